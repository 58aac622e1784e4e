// Stand-in for AndEngine (not the real engine): a short sound effect (state only, see BaseAudioEntity).
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
