// Stand-in for AndEngine GLES1: gives the position of a new particle.
package org.anddev.andengine.entity.particle.emitter;

public interface IParticleEmitter {
	void getPositionOffset(float[] pOffset);
}
