package com.game.adventure;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.scene.GameScene;

import java.time.Duration;

import org.andengine.engine.camera.Camera;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches GameActivity once (the game is made for one activity per process) and drives it by time, touch and keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	protected void launch() {
		// setup() runs the activity through create, start and resume.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// 2.5 s for start-up to reach the menu.
		idle(2.5f);
	}

	protected static void idle(float seconds) {
		// Advances the main looper's clock, running delayed tasks that fall due. Seconds are
		// truncated to whole milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected static ResourcesManager rm() {
		return ResourcesManager.getInstance();
	}

	protected static SceneManager.SceneType sceneType() {
		return SceneManager.getInstance().getCurrentSceneType();
	}

	protected static GameScene game() {
		return rm().gameScene;
	}

	/** Touches the screen at camera-relative game units (0..1200 from the left, 0..704 from the bottom). */
	protected void touch(int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Camera camera = rm().camera;
		long now = SystemClock.uptimeMillis();
		// Scales game units to view pixels and flips y, since game y grows upward. Example: with a
		// 600 px wide view, x 300 becomes 150 px.
		MotionEvent event = MotionEvent.obtain(now, now, action, x / camera.getWidth() * view.getWidth(),
				(1 - y / camera.getHeight()) * view.getHeight(), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(0.05f);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0.05f);
	}

	/** Taps a point given in scene coordinates, through the camera's current position. */
	protected void tapScene(float x, float y) {
		// Subtracts the camera's lower corner to get camera-relative units.
		tap(x - rm().camera.getXMin(), y - rm().camera.getYMin());
	}

	protected void key(int keyCode, int action) {
		activity.onKeyDown(keyCode, new KeyEvent(action, keyCode));
	}

	/** Loads a level as the level select does, and waits until its countdown has let the game start. */
	protected void playLevel(int level) {
		SceneManager.getInstance().loadGameScene(rm().engine, level);
		idle(0.5f);
		// Waits up to 10 s more for the countdown.
		for (int i = 0; i < 100 && !game().gameStarted; i++)
			idle(0.1f);
	}
}
