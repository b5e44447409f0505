/*
 * Common base for ad provider wrappers. Subclasses expose their provider's view and map start,
 * stop and refresh onto it. Provider events are passed to the single listener set here.
 */
package ru.elbevia.utils.ad.wrapperad;

import android.content.Context;
import android.view.View;

public abstract class BaseWAdView {
	
	protected Context mContext;
	protected IWAdListener mListener = null;
	
	protected BaseWAdView(Context pContext) {
		mContext = pContext;
	}
	
	public abstract View getView();
	
	public abstract void stop();
	public abstract void start();
	public abstract void refresh();
	
	/**
	 * Forwards a click to the listener only if one is set.
	 */
	protected void onClick(BaseWAdView pWAdView) {
		if(mListener != null) {
			mListener.onClick(pWAdView);
		}
	}
	
	public void setListener(IWAdListener pListener) {
		this.mListener = pListener;
	}
}
