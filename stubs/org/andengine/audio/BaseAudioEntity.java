// Stand-in for AndEngine (not the real engine): play state of a sound or music (no audio is output).
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private boolean mPlaying;

	public void play() {
		mPlaying = true;
	}

	public void stop() {
		mPlaying = false;
	}

	public void pause() {
		mPlaying = false;
	}

	public void resume() {
		mPlaying = true;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(boolean pLooping) {
	}
}
