package com.game.adventure;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.EnemyBase;
import com.game.adventure.scene.GameOverScene;
import com.game.adventure.scene.GameScene;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/** Level 2 by the HUD: past the enemies and the pit to the checkpoint, back into the pit, a restart there, the flag. */
public class PlayerProgressTest extends GameTestBase {
	static Player p() {
		return game().player;
	}

	/** Distance to the nearest live enemy ahead. */
	static float enemyAhead() {
		// 1e9 stands for no live enemy ahead.
		float d = 1e9f;
		for (int i = 0; i < game().getChildCount(); i++)
			if (game().getChildByIndex(i) instanceof EnemyBase e && !e.isDead() && e.getX() > p().getX())
				d = Math.min(d, e.getX() - p().getX());
		return d;
	}

	/**
	 * Holds the right arrow until done, jumping (held half a second) at an enemy ahead, at the pit's
	 * edge (x 1088) and at the flag's base box (x 2112, 32 high).
	 */
	void runRight(BooleanSupplier done) {
		touch(ACTION_DOWN, 280, 150);
		// up is the frame at which the held jump is released, 30 frames (0.5 s) after the press;
		// -1 means none.
		for (int f = 0, up = -1; f < 900 && !done.getAsBoolean(); f++) {
			idle(1 / 60f);
			if (f == up)
				touch(ACTION_UP, 1140, 160);
			float x = p().getX();
			// A new jump starts only on the ground and once the previous one is released.
			if (up < f && p().onGround && (enemyAhead() < 150 || x > 1040 && x < 1088 || x > 2040)) {
				touch(ACTION_DOWN, 1140, 160);
				up = f + 30;
			}
		}
		// Both halves are released so the next step starts with nothing held.
		touch(ACTION_UP, 1140, 160);
		touch(ACTION_UP, 280, 150);
	}

	@Test
	public void checkpointPitAndFlag() {
		launch();
		playLevel(2);
		runRight(() -> p().getX() >= 1400);
		assertFalse(p().dead);
		assertTrue(rm().checkpointReached);
		// back left into the pit: the run is lost, whatever lives are left
		touch(ACTION_DOWN, 80, 150);
		for (int f = 0; f < 300 && !p().dead; f++)
			idle(1 / 60f);
		touch(ACTION_UP, 80, 150);
		// Lives left do not matter: the pit ends the run.
		assertTrue(p().dead && p().getLifes() > 0);
		// Time for the death to bring up the game-over scene.
		idle(2.5f);
		assertTrue(game().getChildScene() instanceof GameOverScene);
		// restart begins at the checkpoint (x 1344)
		GameScene first = game();
		tap(480, 102);
		// Waits for a new game scene and for its countdown to end.
		for (int i = 0; i < 100 && (game() == first || !game().gameStarted); i++)
			idle(0.1f);
		assertNotSame(first, game());
		assertEquals(1344, p().getX(), 2);
		// Standing on ground with top 128, the feet 4 px into it.
		assertEquals(128 - 4, p().getY() - p().getHeight() / 2, 2);
		// on to the flag (x 2144): the player walks into the house and the level-complete window opens
		runRight(() -> game().levelFinished);
		assertTrue(game().levelFinished);
		idle(5);
		assertFalse(p().isVisible());
		// The HUD is removed once the level is finished.
		assertNull(rm().camera.getHUD());
		boolean window = false;
		for (int i = 0; i < game().getChildCount(); i++)
			window |= game().getChildByIndex(i) instanceof LevelCompleteWindow;
		assertTrue(window);
	}
}
