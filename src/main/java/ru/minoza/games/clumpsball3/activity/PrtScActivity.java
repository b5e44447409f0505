package ru.minoza.games.clumpsball3.activity;

/**
 * Base of the screens that grab their static scenery as a background once loaded.
 */
public abstract class PrtScActivity extends AdsGameActivity {

	/**
	 * Left empty; nothing runs when loading completes unless overridden.
	 */
	@Override
	public void onLoadComplete() {
	}
}
