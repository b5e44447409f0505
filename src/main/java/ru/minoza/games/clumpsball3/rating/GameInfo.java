/*
 * Keeps the game's settings, nickname, per-part progress and the rating score in the
 * SharedPreferences file PREFS. The constructor loads them into fields, and setters change only
 * those fields until save writes all of them back. calcTotalScore sums the parts' scores and
 * raises mNeedSendScore when the sum differs from the stored total. While the flag is up,
 * getParams4URL adds the score to the rating query, and resetScore4Send lowers the flag. The flag
 * survives a restart only if save runs after it changes.
 */
package ru.minoza.games.clumpsball3.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Locale;

import ru.elbevia.utils.rating.entity.FilterRating;
import ru.elbevia.utils.rating.utils.IRatingInfoGame;
import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.level.Level;
import ru.minoza.games.clumpsball3.model.PartEntity;

/**
 * Settings, nickname, the five parts' progress and the score to send, kept in the app's
 * SharedPreferences file PREFS. The rating server's address is that file's PREF_URL value.
 */
public class GameInfo implements IRatingInfoGame {

	public static final String PREFS = "gameinfo";
	public static final String PREF_URL = "ratingUrl";
	/**
	 * Used by getURL whenever the preferences hold no PREF_URL value.
	 */
	private static final String DEFAULT_URL = "http://localhost:8080/rating";

	private SharedPreferences mPrefs;
	private String mNoname, mGameId;
	private boolean mSound, mParticles, mNeedSendScore;
	private String mNickName;
	private int mActivePart, mTotalScore;
	/**
	 * Filled by load and indexed from 0, while getPartEntity takes part ids from 1.
	 */
	private PartEntity[] mParts = new PartEntity[Level.PART_COUNT];

	public GameInfo(Context pContext) {
		mPrefs = pContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The localized default nickname, used when none is stored and compared against by
		// isNickNoname.
		mNoname = pContext.getString(R.string.noname);
		mGameId = pContext.getPackageName();
		load();
	}

	/** Reads what was saved; the parts become new PartEntity instances. */
	public void load() {
		mSound = mPrefs.getBoolean("sound", true);
		mParticles = mPrefs.getBoolean("particles", true);
		mNickName = mPrefs.getString("nickName", mNoname);
		// Both the active part and each part's level start from 1.
		mActivePart = mPrefs.getInt("activePart", 1);
		mTotalScore = mPrefs.getInt("totalScore", 0);
		mNeedSendScore = mPrefs.getBoolean("needSendScore", false);
		for (int i = 0; i < mParts.length; i++) {
			mParts[i] = new PartEntity();
			// Keys carry the zero-based index, so part 1 is saved as "try0", "level0" and
			// "score0".
			mParts[i].setTry(mPrefs.getInt("try" + i, 0));
			mParts[i].setCurrentLevelId(mPrefs.getInt("level" + i, 1));
			mParts[i].setCurrentScore(mPrefs.getInt("score" + i, 0));
		}
	}

	@Override
	public void save() {
		SharedPreferences.Editor editor = mPrefs.edit()
				.putBoolean("sound", mSound)
				.putBoolean("particles", mParticles)
				.putString("nickName", mNickName)
				.putInt("activePart", mActivePart)
				.putInt("totalScore", mTotalScore)
				.putBoolean("needSendScore", mNeedSendScore);
		for (int i = 0; i < mParts.length; i++) {
			editor.putInt("try" + i, mParts[i].getTry())
					.putInt("level" + i, mParts[i].getCurrentLevelId())
					.putInt("score" + i, mParts[i].getCurrentScore());
		}
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}

	/** Adds the parts' scores; a total that changed becomes the score to send. */
	public int calcTotalScore() {
		int total = 0;
		for (PartEntity part : mParts) total += part.getCurrentScore();
		// Example: part scores 10, 20, 0, 0, 0 with a stored total of 25 give 30, which is stored
		// and flagged. An unchanged sum leaves the flag as it was.
		if (total != mTotalScore) {
			mTotalScore = total;
			mNeedSendScore = true;
		}
		return total;
	}

	/** pPartId runs from 1 to 5. */
	public PartEntity getPartEntity(int pPartId) {
		// An id of 0, or one above the part count, throws ArrayIndexOutOfBoundsException.
		return mParts[pPartId - 1];
	}

	public int getActivePart() {
		return mActivePart;
	}

	public void setActivePart(int pActivePart) {
		mActivePart = pActivePart;
	}

	public boolean isSound() {
		return mSound;
	}

	public void setSound(boolean pSound) {
		mSound = pSound;
	}

	public boolean isParticles() {
		return mParticles;
	}

	public void setParticles(boolean pParticles) {
		mParticles = pParticles;
	}

	@Override
	public String getNickName() {
		return mNickName;
	}

	@Override
	public void setNickName(String pNickName) {
		mNickName = pNickName;
	}

	@Override
	public boolean isNickNoname() {
		// A nickname never changed from the default counts as having no name.
		return mNoname.equals(mNickName);
	}

	@Override
	public String getURL() {
		// Read on every call, so a PREF_URL value written later takes effect without calling load.
		return mPrefs.getString(PREF_URL, DEFAULT_URL);
	}

	/** The request's query; it carries the total score and the country while one is to send. */
	@Override
	public String getParams4URL(FilterRating pFilter) {
		// Only the game id and nick are Uri-encoded; a nick "A B" becomes "A%20B", while fragment
		// and period are appended as they are.
		String params = "?game=" + Uri.encode(mGameId) + "&nick=" + Uri.encode(mNickName)
				+ "&fragment=" + pFilter.getFragment() + "&period=" + pFilter.getPeriod();
		// The country can be an empty string when the default locale names none.
		if (mNeedSendScore) params += "&score=" + mTotalScore + "&country=" + Locale.getDefault().getCountry();
		return params;
	}

	@Override
	public String getGameId() {
		return mGameId;
	}

	@Override
	public boolean isNeedSendScore() {
		return mNeedSendScore;
	}

	@Override
	public void resetScore4Send() {
		// Only lowers the flag and leaves mTotalScore as it is, so calcTotalScore raises the flag
		// again only when the sum next changes.
		mNeedSendScore = false;
	}

}
