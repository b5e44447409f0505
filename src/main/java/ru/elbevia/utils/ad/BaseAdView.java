package ru.elbevia.utils.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ru.elbevia.utils.ad.wrapperad.BaseWAdView;
import ru.elbevia.utils.ad.wrapperad.IWAdListener;

/**
 * Banner asking its wrappers in the given order: the one asking sits in the banner (an SDK view
 * shows its ad in place), a failure passes on to the next, and with no ad from any the
 * EmptyAdvertising shows. While attached it asks again every secondsToRefresh.
 */
public class BaseAdView extends FrameLayout implements IWAdListener {

	private BaseWAdView[] mWAdViews;
	private int mCurrent;
	private long mRefreshMillis;
	private EmptyAdvertising mEmpty;

	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			ask(0);
		}
	};

	public BaseAdView(Context pContext, AttributeSet pAttrs, BaseWAdView... pWAdViews) {
		super(pContext, pAttrs);
		TypedArray a = pContext.obtainStyledAttributes(pAttrs, R.styleable.BaseAdView);
		// The attribute is in seconds and defaults to 60. The 1000L keeps the product in long: 60
		// gives 60000 ms.
		mRefreshMillis = a.getInt(R.styleable.BaseAdView_secondsToRefresh, 60) * 1000L;
		a.recycle();
		mWAdViews = pWAdViews;
		for (BaseWAdView wAdView : pWAdViews) {
			wAdView.setListener(this);
		}
	}

	private void ask(int pIndex) {
		// Records whose answer is awaited; onLoaded ignores reports from any other wrapper.
		mCurrent = pIndex;
		if (pIndex < mWAdViews.length) {
			mWAdViews[pIndex].start();
			show(mWAdViews[pIndex].getView());
		} else {
			if (mEmpty == null) {
				mEmpty = new EmptyAdvertising(getContext());
			}
			show(mEmpty);
			// Once every wrapper has failed, the whole chain is tried again after the refresh
			// delay.
			postDelayed(mRefresh, mRefreshMillis);
		}
	}

	private void show(View pView) {
		removeAllViews();
		addView(pView);
	}

	@Override
	public void onLoaded(boolean pSucceeded, BaseWAdView pWAdView) {
		// Ignores late reports from a wrapper that is no longer the current one, or any report
		// once the chain has fallen through to the empty view.
		if (mCurrent >= mWAdViews.length || mWAdViews[mCurrent] != pWAdView) {
			return;
		}
		if (pSucceeded) {
			postDelayed(mRefresh, mRefreshMillis);
		} else {
			ask(mCurrent + 1);
		}
	}

	@Override
	public void onClick(BaseWAdView pWAdView) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach restarts the chain from the first wrapper.
		ask(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending refresh so nothing asks again after detaching.
		removeCallbacks(mRefresh);
		for (BaseWAdView wAdView : mWAdViews) {
			wAdView.stop();
		}
		super.onDetachedFromWindow();
	}
}
