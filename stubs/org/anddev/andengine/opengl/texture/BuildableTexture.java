// Stand-in for AndEngine GLES1: a texture whose sources are placed by a builder.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.builder.ITextureBuilder.TextureSourcePackingException;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.util.Callback;

public class BuildableTexture extends Texture {
	private final ArrayList<TextureRegion> mRegions = new ArrayList<TextureRegion>();
	private final ArrayList<Callback<TextureRegion>> mCallbacks = new ArrayList<Callback<TextureRegion>>();

	public BuildableTexture(int pWidth, int pHeight, TextureOptions pOptions) {
		super(pWidth, pHeight, pOptions);
	}

	/** Returns the source's region; pCallback (may be null) gets it once build() has placed it. */
	public TextureRegion addTextureSource(ITextureSource pSource, Callback<TextureRegion> pCallback) {
		final TextureRegion region = new TextureRegion(this, 0, 0, pSource.getWidth(), pSource.getHeight());
		mRegions.add(region);
		mCallbacks.add(pCallback);
		return region;
	}

	public void clearTextureSources() {
		mRegions.clear();
		mCallbacks.clear();
	}

	/**
	 * Only sets the region positions. Unlike AndEngine, no bitmap is loaded, and the sources stay
	 * listed, so building again repacks them and calls their callbacks again.
	 */
	public void build(ITextureBuilder pBuilder) throws TextureSourcePackingException {
		pBuilder.pack(this, mRegions);
		for (int i = 0; i < mRegions.size(); i++) {
			if (mCallbacks.get(i) != null) {
				mCallbacks.get(i).onCallback(mRegions.get(i));
			}
		}
	}
}
