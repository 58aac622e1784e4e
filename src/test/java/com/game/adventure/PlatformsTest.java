package com.game.adventure;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.game.adventure.object.MovingPlatform;
import com.game.adventure.object.Player;
import com.game.adventure.object.StandDestroyableBlock;
import com.game.adventure.object.Trampoline;

import java.util.function.DoubleSupplier;

import org.junit.Test;

/**
 * Jumped onto and stood on, by the keys and the HUD's jump: level 1's block, up to the flower it
 * lets out; level 55's trampoline; level 12's gravity platform; level 6's horizontal platform and
 * stand-destroy block.
 */
public class PlatformsTest extends GameTestBase {
	static Player p() {
		return game().player;
	}

	/**
	 * Returns the first direct child of the scene with that type; fails the test if there is none.
	 */
	static <T> T first(Class<T> type) {
		for (int i = 0; i < game().getChildCount(); i++)
			if (type.isInstance(game().getChildByIndex(i)))
				return type.cast(game().getChildByIndex(i));
		throw new AssertionError(type);
	}

	/** D runs right, A left; A released stops. */
	void runTo(float x) {
		// Capped at 900 frames (15 s) so a blocked player cannot hang the test.
		boolean right = x > p().getX();
		key(right ? KeyEvent.KEYCODE_D : KeyEvent.KEYCODE_A, KeyEvent.ACTION_DOWN);
		for (int i = 0; i < 900 && p().getX() < x == right; i++)
			idle(1 / 60f);
		// Releasing A stops the player whichever key was running.
		key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP);
	}

	/** Runs right with a full jump, stops running once past x, and waits for the landing. */
	void jumpTo(DoubleSupplier x) {
		key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN);
		touch(ACTION_DOWN, 1140, 160);
		// At least 10 frames pass so the take-off is not read as a landing; at most 120 (2 s).
		for (int i = 0; i < 120 && (i < 10 || !p().onGround); i++) {
			idle(1 / 60f);
			// The jump is held for 24 frames, 0.4 s, for a full jump.
			if (i == 24)
				touch(ACTION_UP, 1140, 160);
			if (p().getX() > x.getAsDouble())
				key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP);
		}
		key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP);
	}

	@Test
	public void flowerTrampolineGravityCarryAndBreak() {
		launch();
		// a big player's hit lets a flower out on top of the block (x 800..864, top 192 over the ground)
		activity.getSharedPreferences("levels", 0).edit().putInt("playerState", 1).putInt("playerStateInLevel", 0)
				.commit();
		playLevel(1);
		runTo(820);
		touch(ACTION_DOWN, 1140, 160);
		idle(0.1f);
		touch(ACTION_UP, 1140, 160);
		idle(1);
		runTo(720);
		jumpTo(() -> 832);
		// The flower raises playerState from 1 to 2.
		assertEquals(2, p().playerState);
		// 320 is the block's top; the feet sit 4 px into it, as on the ledge.
		assertEquals(320 - 4, p().getY() - p().getHeight() / 2, 1);

		// the trampoline throws the player who lands on it far up
		game().unloadScene();
		playLevel(55);
		Trampoline trampoline = first(Trampoline.class);
		runTo(560);
		jumpTo(() -> trampoline.getX() - 10);
		float top = 0;
		// Samples a second after the landing for the highest y.
		for (int i = 0; i < 60; i++, idle(1 / 60f))
			top = Math.max(top, p().getY());
		assertTrue(top > 704);

		// the gravity platform turns over under the player, then drops
		game().unloadScene();
		playLevel(12);
		MovingPlatform gravity = first(MovingPlatform.class);
		runTo(930);
		jumpTo(() -> gravity.getX() - 20);
		idle(1);
		assertTrue(gravity.goedUp);
		// A y below 0 means the platform has dropped out of the map.
		assertTrue(gravity.getY() < 0);

		// the horizontal platform carries the player who stands on it
		game().unloadScene();
		playLevel(6);
		MovingPlatform platform = first(MovingPlatform.class);
		runTo(1040);
		// Waits until the platform is moving left and under x 1260, so the jump meets it on its
		// way back.
		for (int i = 0; i < 900 && !(platform.body.getLinearVelocity().x < 0 && platform.getX() < 1260); i++)
			idle(1 / 60f);
		jumpTo(() -> platform.getX() - 30);
		float x = p().getX(), platformX = platform.getX();
		idle(1);
		// Over the second the player moves with the platform within 1 px, and by more than 50 px.
		assertEquals(platform.getX() - platformX, p().getX() - x, 1);
		assertTrue(p().getX() - x > 50);
		// on to the first stand-destroy block: it breaks under the standing player
		for (int i = 0; i < 900 && platform.getX() < 1540; i++)
			idle(1 / 60f);
		runTo(1880);
		StandDestroyableBlock block = first(StandDestroyableBlock.class);
		idle(0.3f);
		// 0.3 s after landing the block still holds the player; 1.2 s later it has broken.
		assertTrue(block.isVisible() && p().onGround);
		idle(1.2f);
		assertFalse(block.isVisible() || block.body.isActive());
		// two hits before the next update advance the last block by one tile only
		StandDestroyableBlock last = null;
		// The last block in child order.
		for (int i = 0; i < game().getChildCount(); i++)
			if (game().getChildByIndex(i) instanceof StandDestroyableBlock b)
				last = b;
		last.afterCollision(game());
		last.afterCollision(game());
		idle(0.5f);
		// Both hits before one update still advance the tile only from 0 to 1.
		assertEquals(1, last.getCurrentTileIndex());
	}
}
