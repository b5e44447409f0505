/*
 * Wraps an AdMob banner behind the BaseWAdView interface. The banner view is created lazily on the
 * first start, which needs the context to be an Activity. Each start or refresh then issues a
 * fresh ad request. Load success or failure goes to the shared IWAdListener as onLoaded; the other
 * AdMob callbacks do nothing, so clicks are not forwarded.
 */
package ru.elbevia.utils.ad.wrapperad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdmobWAdView extends BaseWAdView {
	
	private AdView mAdmob;
	private String mCode;

	public AdmobWAdView(Context pContext, String pCode) {
		super(pContext);
		
		this.mCode = pCode;
	}

	@Override
	public View getView() {
		return mAdmob;
	}
	
	@Override
	public void stop() {
		if(mAdmob != null ) {
			mAdmob.stopLoading();
		}
	}
	
	@Override
	public void start() {
		if(mAdmob == null) {
			mAdmob = new AdView((Activity) mContext, AdSize.BANNER, mCode);
			mAdmob.setAdListener(new AMListener());
		} else {
			// On a later start, any load in progress is stopped before the new request goes out.
			mAdmob.stopLoading();
		}
		
		AdRequest adRequest = new AdRequest();
		
		mAdmob.loadAd(adRequest);
	}
	
	@Override
	public void refresh() {
		start();
	}

	class AMListener implements AdListener {

		@Override
		public void onDismissScreen(Ad ad) {
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			if(mListener != null) {
				mListener.onLoaded(false, AdmobWAdView.this);
			}
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}

		@Override
		public void onReceiveAd(Ad ad) {
			if(mListener != null) {
				mListener.onLoaded(true, AdmobWAdView.this);
			}
		}
		
	}

}
