package com.game.adventure.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.game.adventure.GameTestBase;
import com.game.adventure.manager.SceneManager.SceneType;

import org.junit.Test;

public class PauseTest extends GameTestBase {
	@Test
	public void pauseResumeSelectLevelAndBackground() {
		launch();
		tap(600, 130); // menu: Play
		idle(0.5f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		key(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN);
		idle(0.5f);
		assertEquals(SceneType.SCENE_MENU, sceneType());

		playLevel(21);
		GameScene level = game();
		// D is pressed here and never released, so the player moves whenever the level runs.
		key(KeyEvent.KEYCODE_D, KeyEvent.ACTION_DOWN);
		// This taps the pause button; its y follows the banner padding.
		tap(80, 650 - activity.padYBanner());
		assertTrue(level.getChildScene() instanceof PauseScene);
		assertFalse(level.music.isPlaying());
		float x = level.player.getX();
		idle(1);
		// While paused, the player must stay put even though D is still held.
		assertEquals(x, level.player.getX(), 0.01);

		tap(400, 102); // resume
		assertNull(level.getChildScene());
		assertTrue(level.music.isPlaying());
		idle(0.5f);
		assertTrue(level.player.getX() > x + 50);

		// select level opens the level's world: its first button is level 21
		activity.getSharedPreferences("levels", 0).edit().putBoolean("world_unlocked1", true).commit();
		tap(80, 650 - activity.padYBanner());
		tap(800, 102);
		idle(0.5f);
		assertEquals(SceneType.SCENE_LEVELSELECT, sceneType());
		tap(300, 590);
		idle(0.5f);
		assertEquals(21, rm().currentLevelForLoading);
		assertTrue(game() != level);

		// the app going to the background during the countdown leaves it to start the level
		assertSame(rm().countDownScene, game().getChildScene());
		controller.pause();
		controller.resume();
		assertSame(rm().countDownScene, game().getChildScene());

		// the app going to the background pauses a running level
		idle(3);
		assertTrue(game().gameStarted);
		controller.pause();
		assertTrue(game().getChildScene() instanceof PauseScene);
	}
}
