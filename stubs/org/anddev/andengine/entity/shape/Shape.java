// Stand-in for AndEngine GLES1: a sized entity that can be a touch area.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public abstract class Shape extends Entity implements ITouchArea {
	protected float mWidth, mHeight;

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getWidthScaled() { return mWidth * mScaleX; }
	public float getHeightScaled() { return mHeight * mScaleY; }

	/** The point turned back by the rotation about the shape's centre, tested against its box. */
	@Override
	public boolean contains(float pX, float pY) {
		// Ignores scale and parents, unlike AndEngine, which tests the scene-transformed corners.
		final double a = Math.toRadians(-mRotation);
		final float cx = mX + mWidth / 2, cy = mY + mHeight / 2;
		final float x = cx + (float) ((pX - cx) * Math.cos(a) - (pY - cy) * Math.sin(a));
		final float y = cy + (float) ((pX - cx) * Math.sin(a) + (pY - cy) * Math.cos(a));
		return x >= mX && x <= mX + mWidth && y >= mY && y <= mY + mHeight;
	}
}
