// Stand-in for AndEngine GLES1: a rectangle of a texture.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {
	private final Texture mTexture;
	private int mX, mY;
	private final int mWidth, mHeight;

	public TextureRegion(Texture pTexture, int pX, int pY, int pWidth, int pHeight) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getTexturePositionY() { return mY; }
	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }

	public void setTexturePosition(int pX, int pY) {
		mX = pX;
		mY = pY;
	}
}
