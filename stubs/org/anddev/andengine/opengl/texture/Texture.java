// Stand-in for AndEngine GLES1: an atlas of a size; regions placed on it must fit.
package org.anddev.andengine.opengl.texture;

public class Texture {
	private final int mWidth, mHeight;
	private final TextureOptions mOptions;

	public Texture(int pWidth, int pHeight, TextureOptions pOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mOptions = pOptions;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }

	public void checkPosition(int pX, int pY, int pWidth, int pHeight) {
		if (pX < 0 || pY < 0 || pX + pWidth > mWidth || pY + pHeight > mHeight) {
			throw new IllegalArgumentException("Region " + pWidth + "x" + pHeight + " at " + pX + "," + pY + " exceeds texture " + mWidth + "x" + mHeight);
		}
	}
}
