// Stand-in for AndEngine (not the real engine): ticks on the main Looper at its frame rate (update-thread queue, update handlers, camera, scene) and turns the view's touches into scene touches (HUD first). Nothing is drawn.
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	protected int mFramesPerSecond = 60;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	/**
	 * Ticks and runOnUpdateThread work run here on the main Looper, the thread that also delivers
	 * the view's touches, while the real Engine runs its updates on a separate update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mStartUptime;
	private long mTicks;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
		mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		if (mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		}
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		if (mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		}
		return mMusicManager;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	// Runs at the start of the next tick.
	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public boolean isRunning() {
		return mRunning;
	}

	// Ticks are scheduled at start + n / fps on the uptime clock, so n ticks take n / fps seconds of the host's clock.
	public void start() {
		if (!mRunning) {
			mRunning = true;
			mStartUptime = SystemClock.uptimeMillis();
			mTicks = 0;
			scheduleTick();
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	private void scheduleTick() {
		mTicks++;
		mHandler.postAtTime(mTick, mStartUptime + mTicks * 1000 / mFramesPerSecond);
	}

	private void onTick() {
		// Each tick passes a fixed 1/fps seconds (1/60 by default) rather than the measured time
		// since the last update as the real Engine does, so a late tick never moves the game
		// further.
		onUpdate(1f / mFramesPerSecond);
		if (mRunning) {
			scheduleTick();
		}
	}

	protected void onUpdate(float pSecondsElapsed) {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
		mUpdateThreadRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		mCamera.onUpdate(pSecondsElapsed);
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	// The view shows the whole camera area (fill): sceneX = xMin + x / viewWidth * width; y grows upward.
	@Override
	public boolean onTouch(View pView, MotionEvent pMotionEvent) {
		if (!mRunning) {
			return false;
		}
		final int action = pMotionEvent.getActionMasked();
		final boolean multiTouch = mEngineOptions.getTouchOptions().needsMultiTouch();
		if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
			for (int i = 0; i < (multiTouch ? pMotionEvent.getPointerCount() : 1); i++) {
				onTouchEvent(pView, pMotionEvent, i, action);
			}
		} else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			onTouchEvent(pView, pMotionEvent, pMotionEvent.getActionIndex(), action);
		} else if (multiTouch && (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)) {
			onTouchEvent(pView, pMotionEvent, pMotionEvent.getActionIndex(), action == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN : TouchEvent.ACTION_UP);
		}
		return true;
	}

	private void onTouchEvent(View pView, MotionEvent pMotionEvent, int pPointerIndex, int pAction) {
		final Camera camera = mCamera;
		final float x = camera.getXMin() + pMotionEvent.getX(pPointerIndex) / pView.getWidth() * camera.getWidth();
		final float y = camera.getYMin() + (1 - pMotionEvent.getY(pPointerIndex) / pView.getHeight()) * camera.getHeight();
		final TouchEvent touchEvent = new TouchEvent(x, y, pAction, pMotionEvent.getPointerId(pPointerIndex));
		final HUD hud = camera.getHUD();
		if (hud == null || !hud.onSceneTouchEvent(touchEvent)) {
			if (mScene != null) {
				mScene.onSceneTouchEvent(touchEvent);
			}
		}
	}
}
