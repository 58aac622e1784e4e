// Stand-in for AndEngine (not the real engine): the master volume of the sounds or of the musics (kept as a value; no audio is output).
package org.andengine.audio;

public abstract class BaseAudioManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return mMasterVolume;
	}

	public void setMasterVolume(float pMasterVolume) {
		mMasterVolume = pMasterVolume;
	}
}
