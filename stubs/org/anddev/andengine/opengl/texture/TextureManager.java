// Stand-in for AndEngine GLES1: keeps the loaded textures.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTextures = new HashSet<Texture>();

	/**
	 * Only records the texture; nothing is sent to GL.
	 */
	public boolean loadTexture(Texture pTexture) {
		return mTextures.add(pTexture);
	}

	public void loadTextures(Texture... pTextures) {
		for (Texture texture : pTextures) {
			loadTexture(texture);
		}
	}

	public boolean unloadTexture(Texture pTexture) {
		return mTextures.remove(pTexture);
	}
}
