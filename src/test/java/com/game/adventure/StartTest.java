/*
 * Builds the activity directly. The splash must still show after 1.5 s and give way to the menu,
 * with its music playing, by 2.5 s. The banner setting must keep its "disable" default.
 */
package com.game.adventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.adventure.manager.SceneManager.SceneType;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTestBase {
	@Test
	public void splashThenMenuWithMusic() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Runs the looper's pending tasks so the first scene is set before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SceneType.SCENE_SPLASH, sceneType());
		idle(1.5f);
		assertEquals(SceneType.SCENE_SPLASH, sceneType());
		idle(1f);
		assertEquals(SceneType.SCENE_MENU, sceneType());
		assertTrue(rm().menu_music.isPlaying());
		// with no config server the defaults hold: no banner unit, so no banner
		assertEquals("disable", activity.getBanerAds());
	}
}
