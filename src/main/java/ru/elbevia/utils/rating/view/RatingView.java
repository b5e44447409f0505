/*
 * Lays out two tab rows and a scrolling list, and turns each tab tap into a change of the shared
 * FilterRating followed by a reload. start must run first, since it makes the loader that every
 * reload starts. Loader results arrive on the loader's thread and are posted to the UI thread.
 * There they replace the wait message with rows, an empty notice, or an error text with a retry
 * button.
 */
package ru.elbevia.utils.rating.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import ru.elbevia.utils.rating.R;
import ru.elbevia.utils.rating.entity.FilterRating;
import ru.elbevia.utils.rating.entity.ScoreEntity;
import ru.elbevia.utils.rating.loader.ILoadingCompleteListener;
import ru.elbevia.utils.rating.loader.LoaderRatingThread;
import ru.elbevia.utils.rating.utils.Flags;
import ru.elbevia.utils.rating.utils.IRatingInfoGame;
import ru.elbevia.utils.rating.widget.SButton;

/**
 * Tabs for the period (all, month, week) and the fragment (top 100, your score) above the rows
 * that LoaderRatingThread brings; a tab tap reloads with its filter.
 */
public class RatingView extends LinearLayout implements ILoadingCompleteListener {

	/**
	 * The same object is handed to the loader in start, so tab taps change the filter the loader
	 * was given.
	 */
	private FilterRating mFilter = new FilterRating();
	private SButton[] mPeriodTabs, mFragmentTabs;
	private LinearLayout mContent;
	private LoaderRatingThread mLoader;

	public RatingView(Context pContext) {
		super(pContext);
		setOrientation(VERTICAL);
		mPeriodTabs = addTabs(new int[] {R.string.ratingTabPeriodAll, R.string.ratingTabPeriodMonth, R.string.ratingTabPeriodWeek},
				new int[] {R.drawable.btn_n_ld, R.drawable.btn_n_d_left, R.drawable.btn_n_rd},
				new int[] {R.drawable.btn_f_ld, R.drawable.btn_f_d_left, R.drawable.btn_f_rd}, true);
		mFragmentTabs = addTabs(new int[] {R.string.ratingTabFragmentTop100, R.string.ratingTabFragmentYourScore},
				new int[] {R.drawable.btn_n_d_left, R.drawable.btn_n_d_right},
				new int[] {R.drawable.btn_f_d_left, R.drawable.btn_f_d_right}, false);
		mContent = new LinearLayout(pContext);
		mContent.setOrientation(VERTICAL);
		ScrollView scroll = new ScrollView(pContext);
		scroll.addView(mContent);
		addView(scroll);
	}

	private SButton[] addTabs(int[] pTexts, int[] pBackgrounds, int[] pSelectedBackgrounds, final boolean pPeriod) {
		LinearLayout row = new LinearLayout(getContext());
		SButton[] tabs = new SButton[pTexts.length];
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i] = new SButton(getContext(), pTexts[i], pBackgrounds[i], pSelectedBackgrounds[i], Color.WHITE);
			tabs[i].setOnClickListener(v -> {
				// Period tabs map straight to 0..2, while fragments count from 1, so the second
				// fragment tab sets 2.
				if (pPeriod) mFilter.setPeriod(index);
				else mFilter.setFragment(index + 1);
				reload();
			});
			// Zero width with weight 1 splits the row evenly among the tabs.
			row.addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(row);
		return tabs;
	}

	public FilterRating getFilter() {
		return mFilter;
	}

	public void start(IRatingInfoGame pInfoGame) {
		mLoader = new LoaderRatingThread(getContext(), pInfoGame, mFilter, this);
		reload();
	}

	private void reload() {
		for (int i = 0; i < mPeriodTabs.length; i++) {
			// Only the tab matching the filter is marked, so period 1 selects the month tab and
			// clears the other two.
			if (mFilter.getPeriod() == i) mPeriodTabs[i].select();
			else mPeriodTabs[i].unselect();
		}
		for (int i = 0; i < mFragmentTabs.length; i++) {
			if (mFilter.getFragment() == i + 1) mFragmentTabs[i].select();
			else mFragmentTabs[i].unselect();
		}
		// The wait text stays until a listener callback replaces the content.
		showMessage(R.string.ratingDialogPleaseWait);
		mLoader.start();
	}

	private void showMessage(int pText) {
		mContent.removeAllViews();
		TextView text = new TextView(getContext());
		text.setText(pText);
		mContent.addView(text);
	}

	private void addCell(LinearLayout pRow, String pText, float pWeight) {
		TextView cell = new TextView(getContext());
		cell.setText(pText);
		pRow.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, pWeight));
	}

	@Override
	public void onSuccessful(final List<ScoreEntity> pScores) {
		// Callbacks come on the loader's thread, so view changes are posted to the UI thread.
		post(() -> {
			if (pScores.isEmpty()) {
				showMessage(R.string.ratingDialogRatingEmpty);
				return;
			}
			mContent.removeAllViews();
			for (ScoreEntity score : pScores) {
				LinearLayout row = new LinearLayout(getContext());
				// Rank, name and score share the row 1:3:2, and the flag keeps its own width.
				addCell(row, String.valueOf(score.getRank()), 1);
				ImageView flag = new ImageView(getContext());
				// getFlag gives null for an unknown country or before the flags are loaded, which
				// leaves the image blank.
				flag.setImageBitmap(Flags.getFlag(score.getFlagIso()));
				flag.setContentDescription(score.getCountry());
				row.addView(flag);
				addCell(row, score.getName(), 3);
				addCell(row, score.getScore(), 2);
				mContent.addView(row);
			}
		});
	}

	@Override
	public void onError() {
		post(() -> {
			showMessage(R.string.ratingDialogRatingLoadedWithError);
			Button retry = new Button(getContext());
			retry.setText(R.string.ratingButtonRetry);
			// Retry reloads with whatever filter is current.
			retry.setOnClickListener(v -> reload());
			mContent.addView(retry);
		});
	}

}
