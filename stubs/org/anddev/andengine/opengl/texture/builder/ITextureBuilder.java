// Stand-in for AndEngine GLES1: places the regions of a buildable texture.
package org.anddev.andengine.opengl.texture.builder;

import java.util.List;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public interface ITextureBuilder {
	void pack(BuildableTexture pTexture, List<TextureRegion> pRegions) throws TextureSourcePackingException;

	class TextureSourcePackingException extends Exception {
		public TextureSourcePackingException(String pMessage) {
			super(pMessage);
		}
	}
}
