package ru.elbevia.utils.rating.entity;

/** Fragment: 1 top 100, 2 your score. Period: 0 all, 1 month, 2 week. */
public class FilterRating {

	/**
	 * Starts on top 100 for all time.
	 */
	private int mFragment = 1;
	private int mPeriod = 0;

	public int getFragment() {
		return mFragment;
	}

	public void setFragment(int pFragment) {
		mFragment = pFragment;
	}

	public int getPeriod() {
		return mPeriod;
	}

	public void setPeriod(int pPeriod) {
		mPeriod = pPeriod;
	}

}
