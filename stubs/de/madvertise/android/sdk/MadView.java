// Stand-in for the madvertise SDK (de.madvertise.android.sdk): a banner view that has no ads.
// Asked for one, it answers "not loaded" to its listener, posted to the main looper as the SDK
// answers.
package de.madvertise.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MadView extends View {

	public interface MadViewCallbackListener {
		void onLoaded(boolean succeed, MadView madView);
		void onClick();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MadViewCallbackListener mListener;
	private final Runnable mNoFill = new Runnable() {
		@Override
		public void run() {
			if (mListener != null) {
				mListener.onLoaded(false, MadView.this);
			}
		}
	};

	public MadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMadViewCallbackListener(MadViewCallbackListener listener) {
		mListener = listener;
	}

	/**
	 * Always reports a failed load; no request is made.
	 */
	public void startLoadingAd() {
		mHandler.post(mNoFill);
	}

	public void stopLoading() {
		mHandler.removeCallbacks(mNoFill);
	}
}
