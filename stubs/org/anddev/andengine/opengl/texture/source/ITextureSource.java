// Stand-in for AndEngine GLES1: a source of a texture's pixels.
package org.anddev.andengine.opengl.texture.source;

import android.graphics.Bitmap;

public interface ITextureSource extends Cloneable {
	int getWidth();

	int getHeight();

	Bitmap onLoadBitmap();

	ITextureSource clone();
}
