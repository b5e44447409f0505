// Stand-in for AndEngine GLES1: fades particles between two ages.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class AlphaModifier extends BaseSpanModifier {
	private final float mFromAlpha, mToAlpha;

	public AlphaModifier(float pFromAlpha, float pToAlpha, float pFromTime, float pToTime) {
		super(pFromTime, pToTime);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValues(Particle pParticle, float pPercent) {
		pParticle.setAlpha(between(mFromAlpha, mToAlpha, pPercent));
	}
}
