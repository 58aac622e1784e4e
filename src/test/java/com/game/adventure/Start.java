package com.game.adventure;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.adventure.manager.SceneManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game in its host, Android under Robolectric, runs three seconds of game time and prints the scene reached. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		// Exit code 0 on success, 1 on any failure.
		System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		Robolectric.buildActivity(GameActivity.class).setup();
		// Runs the main looper through three seconds of game time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Scene: " + SceneManager.getInstance().getCurrentSceneType());
	}
}
