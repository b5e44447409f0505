// Stand-in for AndEngine GLES1: a line between two points; touched within half its width.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
	private float mX2, mY2, mLineWidth;

	public Line(float pX1, float pY1, float pX2, float pY2) {
		this(pX1, pY1, pX2, pY2, 1);
	}

	public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth) {
		super(pX1, pY1, 0, 0);
		mLineWidth = pLineWidth;
		setPosition(pX1, pY1, pX2, pY2);
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		mX = pX1;
		mY = pY1;
		mX2 = pX2;
		mY2 = pY2;
		mWidth = pX2 - pX1;
		mHeight = pY2 - pY1;
	}

	public float getX1() { return mX; }
	public float getY1() { return mY; }
	public float getX2() { return mX2; }
	public float getY2() { return mY2; }

	@Override
	public boolean contains(float pX, float pY) {
		final float len2 = mWidth * mWidth + mHeight * mHeight;
		final float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((pX - mX) * mWidth + (pY - mY) * mHeight) / len2));
		final float dx = pX - (mX + t * mWidth), dy = pY - (mY + t * mHeight);
		return dx * dx + dy * dy <= mLineWidth * mLineWidth / 4;
	}
}
