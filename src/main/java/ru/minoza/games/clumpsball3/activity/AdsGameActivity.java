package ru.minoza.games.clumpsball3.activity;

import org.anddev.andengine.ui.activity.LayoutGameActivity;

import ru.minoza.games.clumpsball3.R;

/**
 * Game screen with the ad banner: the layout holds the render view and the banner, landscape or
 * portrait as the screen says.
 */
public abstract class AdsGameActivity extends LayoutGameActivity {

	public abstract boolean isLandscape();

	@Override
	protected int getLayoutID() {
		// The game layout is for landscape and main for portrait. Both must contain
		// gameRenderSurfaceView.
		return isLandscape() ? R.layout.game : R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameRenderSurfaceView;
	}
}
