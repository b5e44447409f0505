// Stand-in for AndEngine GLES1: sets values between two ages of a particle, going from start to end values.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public abstract class BaseSpanModifier implements IParticleModifier {
	private final float mFromTime, mToTime;

	public BaseSpanModifier(float pFromTime, float pToTime) {
		mFromTime = pFromTime;
		mToTime = pToTime;
	}

	@Override
	public void onUpdateParticle(Particle pParticle) {
		final float time = pParticle.getLifeTime();
		if (time >= mFromTime && time <= mToTime) {
			onSetValues(pParticle, mToTime == mFromTime ? 1 : (time - mFromTime) / (mToTime - mFromTime));
		}
	}

	protected static float between(float pFrom, float pTo, float pPercent) {
		return pFrom + (pTo - pFrom) * pPercent;
	}

	protected abstract void onSetValues(Particle pParticle, float pPercent);
}
