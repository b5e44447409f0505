// Stand-in for AndEngine GLES1: emits on a circle around its centre.
package org.anddev.andengine.entity.particle.emitter;

import org.anddev.andengine.util.MathUtils;

public class CircleOutlineParticleEmitter extends BaseParticleEmitter {
	private final float mRadius;

	public CircleOutlineParticleEmitter(float pCenterX, float pCenterY, float pRadius) {
		super(pCenterX, pCenterY);
		mRadius = pRadius;
	}

	@Override
	public void getPositionOffset(float[] pOffset) {
		final double angle = MathUtils.RANDOM.nextFloat() * 2 * Math.PI;
		pOffset[0] = mCenterX + (float) Math.cos(angle) * mRadius;
		pOffset[1] = mCenterY + (float) Math.sin(angle) * mRadius;
	}
}
