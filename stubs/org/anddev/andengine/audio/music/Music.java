// Stand-in for AndEngine GLES1: a music track; keeps its volume and state, no audio device is driven.
package org.anddev.andengine.audio.music;

public class Music {
	private float mVolume = 1;
	private boolean mPlaying;

	public void setVolume(float pVolume) { mVolume = pVolume; }
	public boolean isPlaying() { return mPlaying; }

	public void play() {
		mPlaying = true;
	}
}
