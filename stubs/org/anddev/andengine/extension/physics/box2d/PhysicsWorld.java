// Stand-in for the Box2D extension of AndEngine GLES1: a gdx-box2d World stepped by the elapsed time on each update,
// running posted runnables before the step and moving connected shapes after it.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	static {
		Box2D.init();
	}

	protected static final int VELOCITY_ITERATIONS = 8, POSITION_ITERATIONS = 8;

	protected final World mWorld;
	private final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

	public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
		mWorld = new World(pGravity, pAllowSleep);
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() { return mPhysicsConnectorManager; }
	public void registerPhysicsConnector(PhysicsConnector pConnector) { mPhysicsConnectorManager.add(pConnector); }
	public void unregisterPhysicsConnector(PhysicsConnector pConnector) { mPhysicsConnectorManager.remove(pConnector); }
	public void setGravity(Vector2 pGravity) { mWorld.setGravity(pGravity); }
	public void setContactListener(ContactListener pListener) { mWorld.setContactListener(pListener); }
	public Body createBody(BodyDef pDef) { return mWorld.createBody(pDef); }
	public void destroyBody(Body pBody) { mWorld.destroyBody(pBody); }

	/** Runs pRunnable before the next step. */
	public void postRunnable(Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		runRunnables();
		mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		updateConnectors(pSecondsElapsed);
	}

	protected void runRunnables() {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mRunnables);
		mRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
	}

	protected void updateConnectors(float pSecondsElapsed) {
		for (PhysicsConnector connector : new ArrayList<PhysicsConnector>(mPhysicsConnectorManager)) {
			connector.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Does nothing here; AndEngine's reset also resets the connectors and drops posted runnables.
	 */
	@Override
	public void reset() {
	}
}
