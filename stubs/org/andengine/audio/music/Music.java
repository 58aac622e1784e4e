// Stand-in for AndEngine (not the real engine): a music track (state only, see BaseAudioEntity); there is no playback clock, so seekTo has nothing to move.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	public void seekTo(int pMilliseconds) {
	}
}
