/*
 * Wraps a Madvertise view behind BaseWAdView. Unlike the other wrappers, the view and its callback
 * are created in the constructor, so getView is never null. Madvertise clicks and load results are
 * relayed directly to the IWAdListener.
 */
package ru.elbevia.utils.ad.wrapperad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.madvertise.android.sdk.MadView;

public class MadWAdView extends BaseWAdView {

	private MadView mMad;

	public MadWAdView(Context pContext, AttributeSet pAttrs) {
		super(pContext);
		
		mMad = new MadView(mContext, pAttrs);
		mMad.setMadViewCallbackListener(new MVListener());
	}
	
	@Override
	public View getView() {
		return mMad;
	}
	
	@Override
	public void stop() {
		mMad.stopLoading();
	}
	
	@Override
	public void start() {
		mMad.startLoadingAd();
	}
	
	/**
	 * Same call as start: each refresh simply begins a new ad load.
	 */
	@Override
	public void refresh() {
		mMad.startLoadingAd();
	}
	
	class MVListener implements MadView.MadViewCallbackListener {

		@Override
		public void onClick() {
			if(mListener != null) {
				mListener.onClick(MadWAdView.this);
			}
		}

		@Override
		public void onLoaded(boolean succeed, MadView madView) {
			if(mListener != null) {
				mListener.onLoaded(succeed, MadWAdView.this); 
			}
		}
		
	}
	
}
