// Stand-in for AndEngine (not the real engine): the engine's music manager (master volume).
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager {
}
