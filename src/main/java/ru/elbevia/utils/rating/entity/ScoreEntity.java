/*
 * One rating row as RatingView draws it, filled through setters.
 */
package ru.elbevia.utils.rating.entity;

public class ScoreEntity {

	private int mRank;
	/**
	 * The score is kept as display text, mFlagIso is looked up in Flags, which upper-cases it, and
	 * mCountry only serves as the flag's description.
	 */
	private String mName, mScore, mCountry, mFlagIso;

	public int getRank() {
		return mRank;
	}

	public void setRank(int pRank) {
		mRank = pRank;
	}

	public String getName() {
		return mName;
	}

	public void setName(String pName) {
		mName = pName;
	}

	public String getScore() {
		return mScore;
	}

	public void setScore(String pScore) {
		mScore = pScore;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String pCountry) {
		mCountry = pCountry;
	}

	public String getFlagIso() {
		return mFlagIso;
	}

	public void setFlagIso(String pFlagIso) {
		mFlagIso = pFlagIso;
	}

}
