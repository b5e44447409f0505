// Stand-in for AndEngine GLES1: ends particles at an age.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class ExpireModifier implements IParticleModifier {
	private final float mLifeTime;

	public ExpireModifier(float pLifeTime) {
		mLifeTime = pLifeTime;
	}

	@Override
	public void onUpdateParticle(Particle pParticle) {
		if (pParticle.getLifeTime() >= mLifeTime) {
			pParticle.setDead(true);
		}
	}
}
