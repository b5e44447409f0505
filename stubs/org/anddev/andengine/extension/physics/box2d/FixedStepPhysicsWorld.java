// Stand-in for the Box2D extension of AndEngine GLES1: a physics world stepping in fixed steps of 1/stepsPerSecond s as time accrues.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
	private final float mStepLength;
	private float mSecondsAccrued;

	public FixedStepPhysicsWorld(int pStepsPerSecond, Vector2 pGravity, boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		mStepLength = 1.0f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		runRunnables();
		mSecondsAccrued += pSecondsElapsed;
		while (mSecondsAccrued >= mStepLength) {
			mWorld.step(mStepLength, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
			mSecondsAccrued -= mStepLength;
		}
		updateConnectors(pSecondsElapsed);
	}
}
