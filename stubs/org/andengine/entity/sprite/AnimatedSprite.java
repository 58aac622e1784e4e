// Stand-in for AndEngine (not the real engine): a tiled sprite stepping through frames by their durations (ms) as update time passes.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	public static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private long[] mFrameEnds;
	private int mLoopCount;
	private int mRemainingLoopCount;
	private int mCurrentFrameIndex;
	private double mAnimationProgress;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public void animate(long pFrameDurationEach) {
		animate(pFrameDurationEach, true);
	}

	public void animate(long pFrameDurationEach, boolean pLoop) {
		final long[] durations = new long[getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		animate(durations, pLoop);
	}

	public void animate(long[] pFrameDurations) {
		animate(pFrameDurations, true);
	}

	public void animate(long[] pFrameDurations, boolean pLoop) {
		animate(pFrameDurations, pLoop, null);
	}

	public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pAnimationListener) {
		animate(pFrameDurations, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	// pLoopCount is the number of repeats after the first run (0 = play once).
	public void animate(long[] pFrameDurations, int pLoopCount, IAnimationListener pAnimationListener) {
		mFrameEnds = new long[pFrameDurations.length];
		long end = 0;
		for (int i = 0; i < pFrameDurations.length; i++) {
			end += pFrameDurations[i];
			mFrameEnds[i] = end;
		}
		mLoopCount = pLoopCount;
		mRemainingLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationProgress = 0;
		mCurrentFrameIndex = 0;
		mAnimationStartedFired = false;
		mAnimationRunning = true;
		setCurrentTileIndex(0);
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(int pTileIndex) {
		mAnimationRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimationRunning) {
			onAnimationUpdate(pSecondsElapsed);
		}
	}

	// Frames with a duration of 0 are never shown; a frame change reports frame indices, not tile indices.
	private void onAnimationUpdate(float pSecondsElapsed) {
		final IAnimationListener listener = mAnimationListener;
		if (!mAnimationStartedFired) {
			mAnimationStartedFired = true;
			if (listener != null) {
				listener.onAnimationStarted(this, mLoopCount);
			}
		}
		final int frameCount = mFrameEnds.length;
		final long duration = mFrameEnds[frameCount - 1];
		mAnimationProgress += pSecondsElapsed * 1000d;
		while (duration > 0 && mAnimationProgress > duration) {
			mAnimationProgress -= duration;
			if (mLoopCount != LOOP_CONTINUOUS && --mRemainingLoopCount < 0) {
				break;
			} else if (listener != null) {
				listener.onAnimationLoopFinished(this, mRemainingLoopCount, mLoopCount);
			}
		}
		if (mLoopCount == LOOP_CONTINUOUS || mRemainingLoopCount >= 0) {
			int frame = 0;
			while (frame < frameCount - 1 && mFrameEnds[frame] <= mAnimationProgress) {
				frame++;
			}
			if (frame != mCurrentFrameIndex) {
				final int oldFrame = mCurrentFrameIndex;
				mCurrentFrameIndex = frame;
				setCurrentTileIndex(frame);
				if (listener != null) {
					listener.onAnimationFrameChanged(this, oldFrame, frame);
				}
			}
		} else {
			mAnimationRunning = false;
			if (listener != null) {
				listener.onAnimationFinished(this);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
