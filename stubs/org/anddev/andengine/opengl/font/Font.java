// Stand-in for AndEngine GLES1: a font on a texture; measures text with a Paint.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {
	protected final Paint mPaint = new Paint();
	private final Texture mTexture;

	public Font(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		mTexture = pTexture;
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	/**
	 * Text size here; AndEngine uses ascent plus descent.
	 */
	public int getLineHeight() {
		return (int) Math.ceil(mPaint.getTextSize());
	}

	public int getStringWidth(String pText) {
		return (int) Math.ceil(mPaint.measureText(pText));
	}
}
