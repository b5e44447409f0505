// Stand-in for AndEngine GLES1: an emitter over a rectangle around its centre.
package org.anddev.andengine.entity.particle.emitter;

public abstract class BaseRectangleParticleEmitter extends BaseParticleEmitter {
	protected float mWidthHalf, mHeightHalf;

	public BaseRectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight) {
		super(pCenterX, pCenterY);
		mWidthHalf = pWidth / 2;
		mHeightHalf = pHeight / 2;
	}
}
