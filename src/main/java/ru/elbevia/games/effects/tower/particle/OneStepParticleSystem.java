/*
 * Emits one burst of particles and then reports its own expiry. The first update lets the base
 * class spawn particles, after which spawning is switched off for good. Elapsed time accumulates
 * across updates, and past the time limit the listener given at construction is told.
 */
package ru.elbevia.games.effects.tower.particle;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class OneStepParticleSystem extends ParticleSystem {
	private static final float EXISTS_TIME = 5.0f;
	
	private OnParticleSystemDieListener mParticleSystemDieListener;
	
	private float mAliveTime;

	public OneStepParticleSystem(IParticleEmitter pParticleEmitter, float pMinRate, float pMaxRate, int pParticlesMaximum, TextureRegion pTextureRegion, OnParticleSystemDieListener particleSystemDieListener) {
		super(pParticleEmitter, pMinRate, pMaxRate, pParticlesMaximum, pTextureRegion);
		
		mParticleSystemDieListener = particleSystemDieListener;
		
		mAliveTime = 0.0f;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// Spawning stays on only during the first super update, so particles come from that single
		// frame's elapsed time.
		if(isParticlesSpawnEnabled()) {
			setParticlesSpawnEnabled(false);
		}
		
		mAliveTime += pSecondsElapsed;
		
		// Once past five seconds, the listener is called again on every later update until the
		// owner detaches this system.
		if(mAliveTime > EXISTS_TIME) {
			mParticleSystemDieListener.onParticleSystemDie(this);
		}
	}

}
