// Stand-in for the AdMob SDK (com.google.ads): a banner view that has no ads. Asked for one, it
// answers "no fill" to its listener, posted to the main looper as the SDK answers.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mListener;
	private final Runnable mNoFill = new Runnable() {
		@Override
		public void run() {
			if (mListener != null) {
				mListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		}
	};

	/**
	 * Size and unit id are ignored; the SDK uses both.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		mHandler.post(mNoFill);
	}

	public void stopLoading() {
		mHandler.removeCallbacks(mNoFill);
	}
}
