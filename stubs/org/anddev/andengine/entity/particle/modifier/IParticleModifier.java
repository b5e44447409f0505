// Stand-in for AndEngine GLES1: changes a particle by its age.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public interface IParticleModifier {
	void onUpdateParticle(Particle pParticle);
}
