// Stand-in for the Mobclix SDK (com.mobclix.android.sdk): the callbacks of a MobclixAdView.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onSuccessfulLoad(MobclixAdView adView);
	void onFailedLoad(MobclixAdView adView, int errorCode);
	void onAdClick(MobclixAdView adView);
	boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);
	void onCustomAdTouchThrough(MobclixAdView adView, String string);
	String keywords();
	String query();
}
