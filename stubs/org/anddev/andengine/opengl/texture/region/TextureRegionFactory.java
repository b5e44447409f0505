// Stand-in for AndEngine GLES1: makes texture regions from assets, sources and atlas rectangles.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class TextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Reads the image's size from the context's assets; a missing or unreadable asset throws. */
	public static TextureRegion createFromAsset(Texture pTexture, Context pContext, String pAssetPath, int pX, int pY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image's bounds are decoded, and no source is added to the texture, so nothing
		// is ever drawn.
		options.inJustDecodeBounds = true;
		try {
			final InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing asset throws here; AndEngine's asset source logs the failure instead.
			throw new IllegalArgumentException("Failed loading asset " + sAssetBasePath + pAssetPath, e);
		}
		if (options.outWidth <= 0) {
			throw new IllegalArgumentException("Not an image: " + sAssetBasePath + pAssetPath);
		}
		return extractFromTexture(pTexture, pX, pY, options.outWidth, options.outHeight);
	}

	public static TextureRegion createFromSource(Texture pTexture, ITextureSource pSource, int pX, int pY) {
		return extractFromTexture(pTexture, pX, pY, pSource.getWidth(), pSource.getHeight());
	}

	/** The region is placed when the texture is built. */
	public static TextureRegion createFromSource(BuildableTexture pTexture, ITextureSource pSource) {
		return pTexture.addTextureSource(pSource, null);
	}

	public static TextureRegion extractFromTexture(Texture pTexture, int pX, int pY, int pWidth, int pHeight) {
		pTexture.checkPosition(pX, pY, pWidth, pHeight);
		return new TextureRegion(pTexture, pX, pY, pWidth, pHeight);
	}
}
