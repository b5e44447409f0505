package ru.elbevia.utils.ad.wrapperad;

/**
 * Receives load results and clicks from any ad wrapper.
 */
public interface IWAdListener {
	public void onLoaded(boolean pSucceeded, BaseWAdView pWAdView);
	public void onClick(BaseWAdView pWAdView);
}
