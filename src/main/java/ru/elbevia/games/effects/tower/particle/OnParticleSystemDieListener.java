/*
 * Callback through which a particle system reports that it has expired.
 */
package ru.elbevia.games.effects.tower.particle;

import org.anddev.andengine.entity.particle.ParticleSystem;

public interface OnParticleSystemDieListener {
	void onParticleSystemDie(ParticleSystem pParticleSystem);
}
