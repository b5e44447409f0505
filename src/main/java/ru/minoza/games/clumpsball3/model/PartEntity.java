package ru.minoza.games.clumpsball3.model;

/** Progress in one part: tries on the current level, the current level and the score so far. */
public class PartEntity {

	private int mTry = 0;
	/**
	 * A fresh part is at level 1 with no score. PartSelectActivity treats anything else as
	 * progress, while tries are not counted.
	 */
	private int mCurrentLevelId = 1;
	private int mCurrentScore = 0;

	public int getTry() {
		return mTry;
	}

	public void setTry(int pTry) {
		mTry = pTry;
	}

	public int getCurrentLevelId() {
		return mCurrentLevelId;
	}

	public void setCurrentLevelId(int pCurrentLevelId) {
		mCurrentLevelId = pCurrentLevelId;
	}

	public int getCurrentScore() {
		return mCurrentScore;
	}

	public void setCurrentScore(int pCurrentScore) {
		mCurrentScore = pCurrentScore;
	}

}
