// Stand-in for AndEngine (not the real engine): play state, looping and volume of a sound or music (no audio is output); released ones ignore calls.
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private final BaseAudioManager mAudioManager;
	private float mVolume = 1;
	private boolean mLooping;
	private boolean mPlaying;
	private boolean mReleased;

	protected BaseAudioEntity(final BaseAudioManager pAudioManager) {
		this.mAudioManager = pAudioManager;
	}

	public void play() {
		this.mPlaying = !this.mReleased;
	}

	public void stop() {
		this.mPlaying = false;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.mPlaying = !this.mReleased;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getActualVolume() {
		return this.mVolume * this.mAudioManager.getMasterVolume();
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public void release() {
		this.mReleased = true;
		this.mPlaying = false;
	}

	public boolean isReleased() {
		return this.mReleased;
	}
}
