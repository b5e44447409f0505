// Stand-in for AndEngine GLES1: one particle: a sprite with an age.
package org.anddev.andengine.entity.particle;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * No built-in velocity here, unlike AndEngine's particles, which move each update.
 */
public class Particle extends Sprite {
	private float mLifeTime;
	private boolean mDead;

	public Particle(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public float getLifeTime() { return mLifeTime; }
	public boolean isDead() { return mDead; }
	public void setDead(boolean pDead) { mDead = pDead; }

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		mLifeTime += pSecondsElapsed;
		super.onManagedUpdate(pSecondsElapsed);
	}
}
