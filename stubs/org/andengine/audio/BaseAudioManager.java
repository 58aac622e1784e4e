// Stand-in for AndEngine (not the real engine): master volume shared by the sounds or musics of one manager.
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
