/*
 * Wraps a Mobclix banner behind BaseWAdView. The first start only creates the view and attaches
 * the callback without requesting an ad. Later starts and refresh call getAd. Stop pauses the
 * view. Clicks and load success or failure are forwarded to the IWAdListener; the keyword, query
 * and allocation hooks supply null or false.
 */
package ru.elbevia.utils.ad.wrapperad;

import android.content.Context;
import android.view.View;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class MobclixWAdView extends BaseWAdView {

	private MobclixMMABannerXLAdView mMobclix;

	public MobclixWAdView(Context pContext) {
		super(pContext);
	}

	@Override
	public View getView() {
		// Returns null until the first start.
		return mMobclix;
	}
	
	@Override
	public void stop() {
		if(mMobclix != null) {
			mMobclix.pause();
		}
	}
	
	@Override
	public void start() {
		if(mMobclix == null) {
			mMobclix = new MobclixMMABannerXLAdView(mContext);
			mMobclix.addMobclixAdViewListener(new MAListener());
		} else {
			mMobclix.getAd();
		}
	}
	
	@Override
	public void refresh() {
		// Uses mMobclix without a null check, so start must have run first.
		mMobclix.getAd();
	}

	class MAListener implements MobclixAdViewListener {

		@Override
		public void onAdClick(MobclixAdView adView) {
			if(mListener != null) {
				mListener.onClick(MobclixWAdView.this);
			}
		}

		@Override
		public void onCustomAdTouchThrough(MobclixAdView adView, String string) { }

		@Override
		public void onFailedLoad(MobclixAdView adView, int errorCode) {
			if(mListener != null) {
				mListener.onLoaded(false, MobclixWAdView.this); 
			}
		}

		@Override
		public String keywords() {
			return null;
		}

		@Override
		public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
			return false;
		}

		@Override
		public String query() {
			return null;
		}

		@Override
		public void onSuccessfulLoad(MobclixAdView adView) {
			if(mListener != null) {
				mListener.onLoaded(true, MobclixWAdView.this); 
			}
		}
		
	}
}
