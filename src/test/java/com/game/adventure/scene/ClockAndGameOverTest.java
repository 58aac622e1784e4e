package com.game.adventure.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.game.adventure.GameTestBase;
import com.game.adventure.manager.SceneManager.SceneType;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;

public class ClockAndGameOverTest extends GameTestBase {
	/** Text of the first child of e (or of its first child) whose text starts with prefix. */
	private static String text(IEntity e, String prefix) {
		for (int i = 0; i < e.getChildCount(); i++) {
			IEntity c = e.getChildByIndex(i);
			// Non-Text children are searched one level deeper, and so on down.
			String s = c instanceof Text t ? t.getText().toString() : text(c, prefix);
			if (s != null && s.startsWith(prefix))
				return s;
		}
		return null;
	}

	private GameScene overAfter(GameScene level) {
		// Waits up to 10 s for the game-over scene.
		for (int i = 0; i < 100 && !(level.getChildScene() instanceof GameOverScene); i++)
			idle(0.1f);
		return level;
	}

	private static GameScene restarted(GameScene old) {
		// Waits for a new game scene and for its countdown to end.
		for (int i = 0; i < 100 && (game() == old || !game().gameStarted); i++)
			idle(0.1f);
		return game();
	}

	@Test
	public void keysClockAndGameOver() {
		launch();
		playLevel(1);
		GameScene level = game();

		// D runs right, A runs left, A released stops
		float x = level.player.getX();
		key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN);
		idle(1);
		assertTrue(level.player.getX() > x + 150);
		x = level.player.getX();
		key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_DOWN);
		idle(1);
		assertTrue(level.player.getX() < x - 150);
		key(KeyEvent.KEYCODE_A, KeyEvent.ACTION_UP);

		// the clock: "Hurry up!" first shows with 50 half-second ticks (25 s) left
		IEntity hud = rm().camera.getHUD();
		// Samples every half second, up to 250 s.
		for (int i = 0; i < 500 && text(hud, "Hurry") == null; i++)
			idle(0.5f);
		assertEquals("Time: 50", text(hud, "Time"));
		// The remaining 25 s run the clock out.
		idle(25);
		assertEquals("Time's up!", text(overAfter(level).getChildScene(), "Time"));

		// the app going to the background does not pause a finished level
		controller.pause();
		assertTrue(level.getChildScene() instanceof GameOverScene);
		controller.resume();

		tap(720, 102); // select level
		idle(0.5f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());

		// level 3: run past the checkpoint, then pause and restart: from the start
		playLevel(3);
		level = game();
		key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN);
		for (int i = 0; i < 100 && !rm().checkpointReached; i++)
			idle(0.1f);
		// The pause button's y shifts by the banner's padding.
		tap(80, 650 - activity.padYBanner());
		tap(600, 102);
		level = restarted(level);
		// Back at the start, x 128 within 40 px, although the checkpoint was reached.
		assertEquals(128, level.player.getX(), 40);

		// run on and lose the last life on the turtle
		key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN);
		// Only one life left, so the turtle's hit ends the game.
		level.player.setLifeStart(1);
		assertEquals("Game Over", text(overAfter(level).getChildScene(), "Game"));
		assertEquals(0, level.player.getLifes());
	}
}
