// Stand-in for AndEngine GLES1: packs regions, largest first, by splitting free rectangles (a binary tree).
package org.anddev.andengine.opengl.texture.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BlackPawnTextureBuilder implements ITextureBuilder {
	private final int mSpacing;

	public BlackPawnTextureBuilder(int pSpacing) {
		mSpacing = pSpacing;
	}

	@Override
	public void pack(BuildableTexture pTexture, List<TextureRegion> pRegions) throws TextureSourcePackingException {
		final List<TextureRegion> sorted = new ArrayList<TextureRegion>(pRegions);
		Collections.sort(sorted, new Comparator<TextureRegion>() {
			@Override
			public int compare(TextureRegion pA, TextureRegion pB) {
				return pB.getWidth() * pB.getHeight() - pA.getWidth() * pA.getHeight();
			}
		});
		final Node root = new Node(0, 0, pTexture.getWidth() + mSpacing, pTexture.getHeight() + mSpacing);
		for (TextureRegion region : sorted) {
			final Node node = root.insert(region.getWidth() + mSpacing, region.getHeight() + mSpacing);
			if (node == null) {
				throw new TextureSourcePackingException("No room for a " + region.getWidth() + "x" + region.getHeight() + " source");
			}
			region.setTexturePosition(node.mX, node.mY);
		}
	}

	private static class Node {
		private final int mX, mY, mWidth, mHeight;
		private Node mFirst, mSecond;
		private boolean mUsed;

		Node(int pX, int pY, int pWidth, int pHeight) {
			mX = pX;
			mY = pY;
			mWidth = pWidth;
			mHeight = pHeight;
		}

		Node insert(int pWidth, int pHeight) {
			if (mFirst != null) {
				final Node node = mFirst.insert(pWidth, pHeight);
				return node != null ? node : mSecond.insert(pWidth, pHeight);
			}
			if (mUsed || pWidth > mWidth || pHeight > mHeight) {
				return null;
			}
			if (pWidth == mWidth && pHeight == mHeight) {
				mUsed = true;
				return this;
			}
			if (mWidth - pWidth > mHeight - pHeight) {
				mFirst = new Node(mX, mY, pWidth, mHeight);
				mSecond = new Node(mX + pWidth, mY, mWidth - pWidth, mHeight);
			} else {
				mFirst = new Node(mX, mY, mWidth, pHeight);
				mSecond = new Node(mX, mY + pHeight, mWidth, mHeight - pHeight);
			}
			return mFirst.insert(pWidth, pHeight);
		}
	}
}
