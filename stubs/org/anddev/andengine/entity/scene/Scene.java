// Stand-in for AndEngine GLES1: the root entity: layers, background, touch areas and listeners, posted runnables.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float pX, float pY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private ColorBackground mBackground;

	/** Holds pLayerCount empty layer entities as children 0..pLayerCount-1. */
	public Scene(int pLayerCount) {
		for (int i = 0; i < pLayerCount; i++) {
			attachChild(new Entity());
		}
	}

	public void setBackground(ColorBackground pBackground) { mBackground = pBackground; }
	public void setOnAreaTouchListener(IOnAreaTouchListener pListener) { mOnAreaTouchListener = pListener; }
	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public void clearTouchAreas() { mTouchAreas.clear(); }

	/** No child scene is ever set here, so there is nothing to clear. */
	public void clearChildScene() {
	}

	/** Runs pRunnable at the start of the next update. */
	public void postRunnable(Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mRunnables);
		mRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	/** Areas containing the point, first registered first, then the scene listener. */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		if (mOnAreaTouchListener != null) {
			final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
			for (int i = 0; i < areas.size(); i++) {
				final ITouchArea area = areas.get(i);
				if (area.contains(x, y)) {
					// Local coordinates here only subtract the entity's position, unlike
					// AndEngine, which also undoes the entity's rotation and scale.
					final float localX = area instanceof IEntity ? x - ((IEntity) area).getX() : x;
					final float localY = area instanceof IEntity ? y - ((IEntity) area).getY() : y;
					if (mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, area, localX, localY)) {
						return true;
					}
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
