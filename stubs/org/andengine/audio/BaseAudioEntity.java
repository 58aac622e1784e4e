// Stand-in for AndEngine (not the real engine): play state, looping and volume of a sound or music (no audio is output); released ones ignore calls.
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private final BaseAudioManager mAudioManager;
	private float mVolume = 1;
	private boolean mLooping;
	private boolean mPlaying;
	private boolean mReleased;

	protected BaseAudioEntity(BaseAudioManager pAudioManager) {
		mAudioManager = pAudioManager;
	}

	public void play() {
		mPlaying = !mReleased;
	}

	public void stop() {
		mPlaying = false;
	}

	public void pause() {
		mPlaying = false;
	}

	public void resume() {
		mPlaying = !mReleased;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public float getVolume() {
		return mVolume;
	}

	public void setVolume(float pVolume) {
		mVolume = pVolume;
	}

	public float getActualVolume() {
		return mVolume * mAudioManager.getMasterVolume();
	}

	public boolean isLooping() {
		return mLooping;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}

	public void release() {
		mReleased = true;
		mPlaying = false;
	}

	public boolean isReleased() {
		return mReleased;
	}
}
