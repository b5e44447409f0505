/*
 * Declares the app's ad view: a BaseAdView built with an AdMob wrapper and a Mobclix wrapper, so
 * it can be placed in layout XML.
 */
package ru.minoza.games.clumpsball3;

import android.content.Context;
import android.util.AttributeSet;

import ru.elbevia.utils.ad.BaseAdView;
import ru.elbevia.utils.ad.wrapperad.AdmobWAdView;
import ru.elbevia.utils.ad.wrapperad.MobclixWAdView;

public class AAdView extends BaseAdView {

	public AAdView(Context context, AttributeSet attrs) {
		super(context, attrs, new AdmobWAdView(context, "YOUR_ADMOB_PUBLISHER_ID") ,
				new MobclixWAdView(context));
	}

}
