/*
 * Builds a one-burst particle system on chosen sides of a rectangle and attaches it to a layer the
 * caller gives, with its look taken from a PerfectDropEffectSettings. Each particle starts in the
 * first colour, blends to the second over the first half of the lifetime and to the third over the
 * second half, while fading from opaque to clear and expiring at the end. The builder keeps the
 * scene only to queue the detach when the system dies, so one builder can serve many bursts on
 * different layers.
 */
package ru.elbevia.games.effects.tower;

import android.graphics.Color;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.elbevia.games.effects.tower.particle.OnParticleSystemDieListener;
import ru.elbevia.games.effects.tower.particle.OneStepParticleSystem;
import ru.elbevia.games.effects.tower.particle.RectangleSideParticleEmitter;

/**
 * Makes one-burst particle effects on a rectangle's sides; a burst takes itself off its layer
 * once it dies.
 */
public class PerfectDropEffectBuilder {
	/**
	 * Used only to queue the detach of a finished system.
	 */
	private final Scene mScene;
	private final TextureRegion mTextureRegion;

	public PerfectDropEffectBuilder(Scene pScene, TextureRegion pTextureRegion) {
		mScene = pScene;
		mTextureRegion = pTextureRegion;
	}

	public void createEffect(final IEntity pLayer, float pX, float pY, float pWidth, float pHeight, PerfectDropEffectSettings pSettings) {
		// Split point of the two colour stages: a lifetime of 2 gives the stages 0..1 and 1..2.
		final float half = pSettings.mLifetime / 2;
		final ParticleSystem system = new OneStepParticleSystem(
				new RectangleSideParticleEmitter(pX, pY, pWidth, pHeight, pSettings.mEnableSides),
				pSettings.mMinRate, pSettings.mMaxRate, pSettings.mMaximum, mTextureRegion,
				new OnParticleSystemDieListener() {
					@Override
					public void onParticleSystemDie(final ParticleSystem pParticleSystem) {
						// The detach is queued through the scene rather than done inside the die
						// callback, so the layer's children change as a separate step of the
						// scene's update.
						mScene.postRunnable(new Runnable() {
							@Override
							public void run() {
								pLayer.detachChild(pParticleSystem);
							}
						});
					}
				});
		final int first = pSettings.mFirstColor, second = pSettings.mSecondColor, third = pSettings.mThirdColor;
		// Color.red and its siblings give 0..255; dividing by 255 maps that to the engine's 0..1
		// range, so a green of 128 becomes about 0.5.
		system.addParticleInitializer(new ColorInitializer(Color.red(first) / 255f, Color.green(first) / 255f, Color.blue(first) / 255f));
		system.addParticleModifier(createColorModifier(first, second, 0, half));
		system.addParticleModifier(createColorModifier(second, third, half, pSettings.mLifetime));
		system.addParticleModifier(new AlphaModifier(1, 0, 0, pSettings.mLifetime));
		system.addParticleModifier(new ExpireModifier(pSettings.mLifetime));
		pLayer.attachChild(system);
	}

	private static ColorModifier createColorModifier(int pFrom, int pTo, float pFromTime, float pToTime) {
		return new ColorModifier(Color.red(pFrom) / 255f, Color.red(pTo) / 255f, Color.green(pFrom) / 255f,
				Color.green(pTo) / 255f, Color.blue(pFrom) / 255f, Color.blue(pTo) / 255f, pFromTime, pToTime);
	}

	public static class PerfectDropEffectSettings {
		private final int mFirstColor, mSecondColor, mThirdColor;
		private final float mMinRate, mMaxRate;
		private final int mMaximum;
		private final float mLifetime;
		private final RectangleSideParticleEmitter.EnableSides mEnableSides;

		public PerfectDropEffectSettings(int pFirstColor, int pSecondColor, int pThirdColor, float pMinRate,
				float pMaxRate, int pMaximum, float pLifetime, RectangleSideParticleEmitter.EnableSides pEnableSides) {
			mFirstColor = pFirstColor;
			mSecondColor = pSecondColor;
			mThirdColor = pThirdColor;
			mMinRate = pMinRate;
			mMaxRate = pMaxRate;
			mMaximum = pMaximum;
			mLifetime = pLifetime;
			mEnableSides = pEnableSides;
		}
	}
}
