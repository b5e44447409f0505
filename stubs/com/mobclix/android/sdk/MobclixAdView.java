// Stand-in for the Mobclix SDK (com.mobclix.android.sdk): a banner view that has no ads. It asks
// for one when made and on getAd, and answers "failed" to its listeners, posted to the main looper
// as the SDK answers.
package com.mobclix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends View {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<MobclixAdViewListener> mListeners = new ArrayList<MobclixAdViewListener>();
	private final Runnable mNoFill = new Runnable() {
		@Override
		public void run() {
			for (MobclixAdViewListener listener : mListeners) {
				// Every listener hears a failure, and no ad ever loads.
				listener.onFailedLoad(MobclixAdView.this, -1);
			}
		}
	};

	public MobclixAdView(Context context) {
		super(context);
		getAd();
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		mListeners.add(listener);
	}

	public void getAd() {
		mHandler.post(mNoFill);
	}

	public void pause() {
		mHandler.removeCallbacks(mNoFill);
	}
}
