/*
 * Opens the sound screen by passing a new menu item with id 3 to the main menu's click handler.
 * The test drags both sliders and checks the engine volumes and the "sound" preferences, then taps
 * back to the menu. Pausing then mutes the music, and resuming restores both saved volumes.
 */
package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.game.adventure.extras.SoundAdjustScreen;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.scene.MainMenuScene;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.junit.Test;

public class SoundSettingsTest extends GameTestBase {
	/**
	 * Sends down, move and up events at one y, so the knob follows a single move to toX.
	 */
	private void drag(float fromX, float toX, float y) {
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		touch(MotionEvent.ACTION_MOVE, toX, y);
		touch(MotionEvent.ACTION_UP, toX, y);
		idle(0.05f);
	}

	@Test
	public void slidersSetSaveAndSurviveResume() {
		launch();
		MainMenuScene menu = (MainMenuScene) SceneManager.getInstance().getCurrentScene();
		Scene items = menu.getChildScene();
		menu.onMenuItemClicked((MenuScene) items, new SpriteMenuItem(3, rm().play_region, rm().vbom), 0, 0);
		assertTrue(menu.getChildScene() instanceof SoundAdjustScreen);
		SharedPreferences sound = activity.getSharedPreferences("sound", 0);
		// knobs sit at 400 + volume * 400: effects 1 at x 800 (y 652), music 0.2 at x 480 (y 487)
		drag(800, 500, 652);
		assertEquals(0.25f, rm().engine.getSoundManager().getMasterVolume(), 1e-4);
		assertEquals(0.25f, sound.getFloat("sound_effects", -1), 1e-4);
		// Worked value: the knob moves to x 600, which gives (600 - 400) / 400 = 0.5.
		drag(480, 600, 487);
		assertEquals(0.5f, rm().engine.getMusicManager().getMasterVolume(), 1e-4);
		assertEquals(0.5f, sound.getFloat("sound_music", -1), 1e-4);
		tap(600, 242);
		idle(0.1f);
		// Back returns to the same menu item scene that was the child scene before the sound
		// screen opened.
		assertSame(items, menu.getChildScene());
		// the activity mutes on pause and restores the saved volumes on resume
		controller.pause();
		assertEquals(0f, rm().engine.getMusicManager().getMasterVolume(), 0);
		controller.resume();
		assertEquals(0.5f, rm().engine.getMusicManager().getMasterVolume(), 1e-4);
		assertEquals(0.25f, rm().engine.getSoundManager().getMasterVolume(), 1e-4);
	}
}
