// Stand-in for AndEngine (not the real engine): the engine's sound manager (master volume).
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager {
}
