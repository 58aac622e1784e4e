package com.game.adventure;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.DestroyableBlock;
import com.game.adventure.object.Player;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;

/** Level 1 by the HUD and keys: run, a ledge, the hidden block over it, a coin, the blocks and the mushroom; level 5's pipe. */
public class PlayerMovesTest extends GameTestBase {
	static Player p() {
		return game().player;
	}

	/** Holds the dpad's left or right half until the player passes x. */
	void runTo(float x) {
		// The dpad's left half is pressed at x 80, its right at 280; hx > 100 below means running
		// right.
		float hx = x > p().getX() ? 280 : 80;
		touch(ACTION_DOWN, hx, 150);
		for (int i = 0; i < 600 && (hx > 100) == p().getX() < x; i++)
			idle(1 / 60f);
		touch(ACTION_UP, hx, 150);
		// Lets the player come to a stop after the release.
		idle(0.1f);
	}

	/** Presses the jump arrow for hold seconds; returns the highest top of the player's sprite. */
	float jump(float hold) {
		touch(ACTION_DOWN, 1140, 160);
		float top = 0;
		for (int i = 0; i < 80; i++) {
			// Released after hold * 60 frames: 0.5 s is frame 30, 0.1 s frame 6, of 80 in all.
			if (i == (int) (hold * 60))
				touch(ACTION_UP, 1140, 160);
			idle(1 / 60f);
			// Top of the sprite at any scale: at scale 1 and height 64 it is y + 32.
			top = Math.max(top, p().getY() + p().getHeight() * (p().getScaleY() - 0.5f));
		}
		return top;
	}

	static int score() {
		IEntity hud = rm().camera.getHUD();
		for (int i = 0; i < hud.getChildCount(); i++)
			if (hud.getChildByIndex(i) instanceof Text t && t.getText().toString().startsWith("Score:"))
				return Integer.parseInt(t.getText().toString().substring(7));
		throw new AssertionError("no score");
	}

	/**
	 * Matches x exactly; fails the test if no such child exists.
	 */
	static <T extends IEntity> T at(Class<T> type, float x) {
		for (int i = 0; i < game().getChildCount(); i++)
			if (type.isInstance(game().getChildByIndex(i)) && game().getChildByIndex(i).getX() == x)
				return type.cast(game().getChildByIndex(i));
		throw new AssertionError(type + " at " + x);
	}

	@Test
	public void runJumpLedgeCoinBlocksMushroom() {
		launch();
		playLevel(1);
		runTo(240);
		assertTrue(p().getX() >= 240 && !p().isFlippedHorizontal());
		// A runs left; a held jump lands on the ledge (x 0..96, top 256)
		key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_DOWN);
		for (int i = 0; i < 60 && p().getX() > 200; i++)
			idle(1 / 60f);
		jump(0.5f);
		key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP);
		idle(0.2f);
		assertTrue(p().isFlippedHorizontal());
		assertTrue(p().getX() < 96 && p().onGround);
		assertEquals(256 - 4, p().getY() - p().getHeight() / 2, 1); // the sprite's feet 4 px into it

		// the hidden block over the ledge (x 64..128, y 416..480) lets a jump beside its centre through
		BlockBonus hidden = at(BlockBonus.class, 96);
		runTo(62);
		// A top above 450 means the sprite rose through the block's span (416..480) without being
		// stopped.
		assertTrue(jump(0.5f) > 450);
		assertFalse(hidden.isVisible());
		// one under its centre reveals it (a coin), and then it stops the same jump beside the centre
		int score = score();
		runTo(85);
		jump(0.5f);
		assertTrue(hidden.isVisible());
		assertEquals(score + 50, score());
		runTo(68);
		// Below 425: the revealed block now stops the head.
		assertTrue(jump(0.5f) < 425);

		// a coin over the ground (320, 224) pays 50
		runTo(320);
		jump(0.1f);
		// 50 from the hidden block's coin plus 50 from this one.
		assertEquals(score + 100, score());
		// the coin block pays a coin and shows its spent tile
		BlockBonus coinBlock = at(BlockBonus.class, 640);
		runTo(640);
		jump(0.1f);
		assertEquals(2, game().coinsCollected); // with the hidden block's
		assertEquals(score + 150, score());
		assertEquals(3, coinBlock.getCurrentTileIndex());
		// the mushroom block lets out a mushroom that walks off; catching it makes the player big
		runTo(832);
		jump(0.1f);
		assertEquals(0, p().playerState);
		runTo(1150);
		// Time for the mushroom to walk into the player.
		idle(0.5f);
		assertEquals(1, p().playerState);
		// a big player breaks a destroyable block from below
		DestroyableBlock brick = at(DestroyableBlock.class, 1024);
		runTo(1024);
		jump(0.1f);
		assertFalse(brick.isVisible() || brick.body.isActive());
		assertEquals(1, game().blockDestroyed);

		// level 5: dropped onto its pipe (x 1120), the player goes down it by the HUD down arrow into
		// the bonus room (x 3104..), and down the exit pipe (x 4160) back out at the spawn pipe (x 1376)
		playLevel(5);
		// The body works in units of 32 px: 1120 / 32 is 35.
		p().getBody().setTransform(1120 / 32f, 400 / 32f, 0);
		idle(1);
		tap(180, 110); // the down arrow
		idle(2);
		// Inside the bonus room the camera's left bound moves to its start.
		assertEquals(3104, rm().camera.getBoundsXMin(), 0);
		assertTrue(game().bonusBackEntity.isVisible() && p().getX() > 3104);
		p().getBody().setTransform(4160 / 32f, 400 / 32f, 0);
		idle(1);
		tap(180, 110);
		idle(2);
		// Back outside, the camera's right bound ends where the bonus room begins.
		assertEquals(3104, rm().camera.getBoundsXMax(), 0);
		assertFalse(game().bonusBackEntity.isVisible());
		assertEquals(1376, p().getX(), 40);
	}
}
