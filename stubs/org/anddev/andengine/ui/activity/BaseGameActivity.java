// Stand-in for AndEngine GLES1: an activity running a game: engine on create, the game loaded once the
// render view has its size (or the window gets focus), engine running while resumed.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameLoaded;
	private boolean mResumed;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	protected abstract void onSetContentView();

	public void onGameResumed() {
	}

	public void onGamePaused() {
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		onSetContentView();
		// Unlike AndEngine, which loads the game on its first resume with focus, this stub also
		// loads it once the view is laid out with a size.
		mRenderSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View pView, int pLeft, int pTop, int pRight, int pBottom, int pOldLeft, int pOldTop, int pOldRight, int pOldBottom) {
				if (pView.getWidth() > 0 && pView.getHeight() > 0) {
					loadGame();
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean pHasFocus) {
		super.onWindowFocusChanged(pHasFocus);
		// Only gaining focus matters here; AndEngine also pauses the game when the window loses
		// focus.
		if (pHasFocus) {
			loadGame();
		}
	}

	private void loadGame() {
		if (mGameLoaded) {
			return;
		}
		mGameLoaded = true;
		onLoadResources();
		mEngine.setScene(onLoadScene());
		onLoadComplete();
		if (mResumed) {
			mEngine.start();
			onGameResumed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		if (mGameLoaded) {
			mEngine.start();
			onGameResumed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		if (mGameLoaded) {
			mEngine.stop();
			onGamePaused();
		}
	}

	@Override
	protected void onDestroy() {
		mEngine.stop();
		super.onDestroy();
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
