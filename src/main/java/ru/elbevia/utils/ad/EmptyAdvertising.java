/*
 * View shown in place of a real advertisement. It paints a black box with a gray outline and draws
 * a logo bitmap, decoded once from resources, centred inside it.
 */
package ru.elbevia.utils.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

public class EmptyAdvertising extends View {

	private Bitmap logo = null;
	
	private Paint mEmptyPaint;
	private Paint mBodyAd;
	private Paint mBorderAd;

	public EmptyAdvertising(Context context) {
		super(context);
		
		mEmptyPaint = new Paint();
		mBodyAd = new Paint();
		mBorderAd = new Paint();
		
		logo = BitmapFactory.decodeResource(context.getResources(), ru.elbevia.utils.rating.R.drawable.logo_for_ad);
		// set paint to draw the border
		mBorderAd.setColor(Color.GRAY);
		mBorderAd.setStyle(Style.STROKE);
		// set paint to fill the background
		mBodyAd.setColor(Color.BLACK);
		mBodyAd.setStyle(Style.FILL);
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), mBodyAd);
		// The outline goes one pixel short of the width and height so the stroked edge stays
		// inside the view's bounds.
		canvas.drawRect(0.0f, 0.0f, getWidth()-1, getHeight()-1, mBorderAd);
		
		// The logo is centred by integer division. A 320 wide view with a 100 wide logo puts its
		// left edge at x 110.
		canvas.drawBitmap(logo, (getWidth() - logo.getWidth())/2, (getHeight() - logo.getHeight())/2, mEmptyPaint);
	}
}
