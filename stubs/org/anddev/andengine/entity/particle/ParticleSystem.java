// Stand-in for AndEngine GLES1: spawns particles (its children) at the emitter's positions at a rate up to a maximum,
// initializes and modifies them over their life, and drops dead ones.
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

/**
 * Particles are ordinary children built anew on each spawn, unlike AndEngine, which holds them in
 * its own array and reuses dead ones.
 */
public class ParticleSystem extends Entity {
	private final IParticleEmitter mEmitter;
	private final float mMinRate, mMaxRate;
	private final int mParticlesMaximum;
	private final TextureRegion mTextureRegion;
	private final ArrayList<IParticleInitializer> mInitializers = new ArrayList<IParticleInitializer>();
	private final ArrayList<IParticleModifier> mModifiers = new ArrayList<IParticleModifier>();
	private final float[] mPosition = new float[2];
	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDue;

	public ParticleSystem(IParticleEmitter pEmitter, float pMinRate, float pMaxRate, int pParticlesMaximum, TextureRegion pTextureRegion) {
		mEmitter = pEmitter;
		mMinRate = pMinRate;
		mMaxRate = pMaxRate;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
	}

	public void addParticleInitializer(IParticleInitializer pInitializer) { mInitializers.add(pInitializer); }
	public void addParticleModifier(IParticleModifier pModifier) { mModifiers.add(pModifier); }
	public boolean isParticlesSpawnEnabled() { return mParticlesSpawnEnabled; }
	public void setParticlesSpawnEnabled(boolean pEnabled) { mParticlesSpawnEnabled = pEnabled; }

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final Particle particle = (Particle) getChild(i);
			modify(particle);
			if (particle.isDead()) {
				detachChild(particle);
			}
		}
		if (mParticlesSpawnEnabled) {
			// A particle is spawned as soon as any part of it is due; the rest is owed.
			mParticlesDue += (mMinRate + MathUtils.RANDOM.nextFloat() * (mMaxRate - mMinRate)) * pSecondsElapsed;
			// Rounding up spawns a particle for any fraction due, unlike AndEngine, which spawns
			// only whole particles (the floor) and keeps the remainder.
			final int due = (int) Math.ceil(mParticlesDue);
			final int count = Math.min(mParticlesMaximum - getChildCount(), due);
			for (int i = 0; i < count; i++) {
				spawn();
			}
			mParticlesDue = count < due ? 0 : mParticlesDue - count;
		}
	}

	private void spawn() {
		mEmitter.getPositionOffset(mPosition);
		final Particle particle = new Particle(mPosition[0], mPosition[1], mTextureRegion);
		for (IParticleInitializer initializer : mInitializers) {
			initializer.onInitializeParticle(particle);
		}
		modify(particle);
		attachChild(particle);
	}

	private void modify(Particle pParticle) {
		for (IParticleModifier modifier : mModifiers) {
			modifier.onUpdateParticle(pParticle);
		}
	}
}
