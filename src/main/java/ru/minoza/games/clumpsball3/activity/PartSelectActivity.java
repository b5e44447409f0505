/*
 * Shows one part of the game at a time in a portrait menu and starts GameActivity with the chosen
 * part and level. onCreate reads progress from GameInfo. Each resume reloads it, applies a pending
 * changePart and calls selectPart, which swaps mPart and queues drawMenu on the scene's update
 * thread. drawMenu clears the single menu layer and rebuilds the sprites, which onAreaTouched
 * tells apart by identity, so the sprite fields must point at the sprites now on screen.
 */
package ru.minoza.games.clumpsball3.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.level.Level;
import ru.minoza.games.clumpsball3.model.PartEntity;
import ru.minoza.games.clumpsball3.model.engine.DitherSprite;
import ru.minoza.games.clumpsball3.rating.GameInfo;
import ru.minoza.games.clumpsball3.resource.Resources;
import ru.minoza.games.clumpsball3.utils.GlobalVariables;

/**
 * Part selection: the selected part's image between two arrows, then continue, new game and back.
 * A fling or an arrow changes the part within 1..5.
 */
public class PartSelectActivity extends AdsGameActivity implements IOnAreaTouchListener,
		GestureDetector.OnGestureListener {

	/**
	 * Set when a finished part has made the next one active; the next resume shows that part.
	 */
	public static boolean changePart = false;

	/**
	 * The scene is laid out in this 480 by 640 camera space.
	 */
	private static final int CAMERA_WIDTH = 480;

	private static final int CAMERA_HEIGHT = 640;

	/**
	 * Space above the part image and again between the image and the first button.
	 */
	private static final int MARGIN_TOP = 40;

	private static final int MARGIN_BETWEEN_ITEMS = 20;

	public GestureDetector gestureDetector;

	private GameInfo mGameInfo;

	/**
	 * Kept within 1..Level.PART_COUNT by selectPart and by the max with 1.
	 */
	private int mPartId;

	private PartEntity mPart;

	/**
	 * Built with one layer, which getMenuLayer returns.
	 */
	private Scene mScene;

	private Resources mResources;

	private DitherSprite mLeftArrowSprite;

	private DitherSprite mRightArrowSprite;

	private DitherSprite mContinueSprite;

	private DitherSprite mNewGameSprite;

	private DitherSprite mBackSprite;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		GlobalVariables.context = this;
		gestureDetector = new GestureDetector(this, this);
		mGameInfo = new GameInfo(this);
		// The editor's test play saves part 0 as the active one.
		mPartId = Math.max(1, mGameInfo.getActivePart());
		mPart = mGameInfo.getPartEntity(mPartId);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = super.onTouchEvent(event);
		// The gesture detector sees only events the default handling leaves unconsumed.
		if (!res) res = gestureDetector.onTouchEvent(event);
		return res;
	}

	@Override
	public Engine onLoadEngine() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// The ratio policy keeps the 3:4 camera shape on any screen.
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
				CAMERA_WIDTH, CAMERA_HEIGHT), camera));
	}

	@Override
	public void onLoadResources() {
		mResources = new Resources(mEngine, this);
		mResources.loadMenuResources();
		mResources.loadPartsTextures();
		mResources.loadBg(false, false);
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene(1);
		mScene.setBackground(new SpriteBackground(new DitherSprite(0, 0, mResources.getBgTextureRegion())));
		mScene.setOnAreaTouchListener(this);
		return mScene;
	}

	/**
	 * The menu is drawn on resume, which follows the load.
	 */
	@Override
	public void onLoadComplete() {
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Acting only on release counts each tap once.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			if (pTouchArea == mLeftArrowSprite) {
				selectPart(mPartId - 1);
			} else if (pTouchArea == mRightArrowSprite) {
				selectPart(mPartId + 1);
			} else if (pTouchArea == mContinueSprite) {
				// A current level past Level.LEVEL_IN_PART is clamped to it, so continue never
				// starts a level beyond the part.
				startGame(Math.min(mPart.getCurrentLevelId(), Level.LEVEL_IN_PART));
			} else if (pTouchArea == mNewGameSprite) {
				// The warning shows only when there is progress to lose, meaning a level past 1 or
				// a score above 0.
				if (mPart.getCurrentLevelId() > 1 || mPart.getCurrentScore() > 0) {
					// Dialogs are built on the UI thread, so the warning is posted there from the
					// touch callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showNewGameWarning();
						}
					});
				} else {
					startGame(1);
				}
			} else if (pTouchArea == mBackSprite) {
				finish();
			}
		}
		// Every touched area is reported as handled.
		return true;
	}

	private void showNewGameWarning() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.newGame_warning_title)
				.setMessage(R.string.newGame_warning_message)
				.setIcon(R.drawable.icon)
				.setPositiveButton(R.string.newGame_warning_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface pDialog, int pWhich) {
						startGame(1);
					}
				})
				.setNegativeButton(R.string.newGame_warning_no, null)
				.show();
	}

	private void startGame(int pLevelId) {
		Intent intent = new Intent(this, GameActivity.class);
		// GameActivity gets only the part and the level, and the new game path passes level 1.
		intent.putExtra(GameActivity.EXTRA_PART_ID, mPartId);
		intent.putExtra(GameActivity.EXTRA_LEVEL_ID, pLevelId);
		startActivity(intent);
	}

	/**
	 * Parts outside 1..5 are ignored; the menu is rebuilt on the update thread.
	 */
	private void selectPart(int pPartId) {
		if (pPartId < 1 || pPartId > Level.PART_COUNT) {
			return;
		}
		mPartId = pPartId;
		mPart = mGameInfo.getPartEntity(mPartId);
		// The rebuild runs through the scene's runnable queue, so entities are swapped on the
		// engine's update thread and not on the caller's.
		mScene.postRunnable(new Runnable() {
			@Override
			public void run() {
				drawMenu();
			}
		});
	}

	private void drawMenu() {
		IEntity layer = getMenuLayer();
		// Going from the last child down keeps each index valid while children are detached, and
		// unregistering drops the touch areas of sprites that leave the screen.
		for (int i = layer.getChildCount() - 1; i >= 0; --i) {
			if (layer.getChild(i) instanceof ITouchArea)
				mScene.unregisterTouchArea((ITouchArea) layer.getChild(i));
			layer.detachChild(layer.getChild(i));
		}

		int y = MARGIN_TOP;
		// Part textures count from 0, so part 1 uses texture 0.
		TextureRegion partTexture = mResources.getPartTexture(mPartId - 1);
		// Centred on the camera width: a 300 wide image starts at (480 - 300) / 2 = 90.
		DitherSprite partSprite = new DitherSprite((CAMERA_WIDTH - partTexture.getWidth()) / 2, y, partTexture);
		layer.attachChild(partSprite);

		// The arrows sit level with the middle of the image: with an image 200 high and arrows 60
		// high, arrowsY = 40 + 70 = 110.
		float arrowsY = y + (partTexture.getHeight() - mResources.getLeftArrowTextures().getHeight()) / 2;
		mLeftArrowSprite = new DitherSprite(0, arrowsY, mResources.getLeftArrowTextures());
		mRightArrowSprite = new DitherSprite(CAMERA_WIDTH - mResources.getRightArrowTextures().getWidth(), arrowsY,
				mResources.getRightArrowTextures());
		// The next row starts below the image plus the top margin, so 40 + 200 + 40 = 280.
		y += partTexture.getHeight() + MARGIN_TOP;

		mContinueSprite = new DitherSprite((CAMERA_WIDTH - mResources.getMenuContinueTexture().getWidth()) / 2, y,
				mResources.getMenuContinueTexture());
		y += mContinueSprite.getHeight() + MARGIN_BETWEEN_ITEMS;
		mNewGameSprite = new DitherSprite((CAMERA_WIDTH - mResources.getMenuNewGameTexture().getWidth()) / 2, y,
				mResources.getMenuNewGameTexture());
		y += mNewGameSprite.getHeight() + MARGIN_BETWEEN_ITEMS;
		mBackSprite = new DitherSprite((CAMERA_WIDTH - mResources.getMenuBackTexture().getWidth()) / 2, y,
				mResources.getMenuBackTexture());

		// Only these five sprites take touches, and the part image is not a touch area.
		for (DitherSprite sprite : new DitherSprite[] { mLeftArrowSprite, mRightArrowSprite, mContinueSprite,
				mNewGameSprite, mBackSprite }) {
			layer.attachChild(sprite);
			mScene.registerTouchArea(sprite);
		}
	}

	public IEntity getMenuLayer() {
		return mScene.getChild(0);
	}

	@Override
	public boolean isLandscape() {
		return false;
	}

	@Override
	public void onGameResumed() {
		super.onGameResumed();
		// Progress may have changed in the game; a finished part makes the next one active.
		synchronized (GameInfo.class) {
			mGameInfo.load();
			if (changePart) {
				changePart = false;
				// changePart is used once: it is cleared here, and the active part, at least 1,
				// becomes the one shown.
				mPartId = Math.max(1, mGameInfo.getActivePart());
			}
		}
		// This call is what first draws the menu, as onLoadComplete does nothing.
		selectPart(mPartId);
	}

	@Override
	public boolean onDown(MotionEvent pMotionEvent) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent pMotionEvent) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent pMotionEvent) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent pEvent1, MotionEvent pEvent2, float pDistanceX, float pDistanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent pMotionEvent) {
	}

	/**
	 * A fling to the right shows the previous part, to the left the next one.
	 */
	@Override
	public boolean onFling(MotionEvent pEvent1, MotionEvent pEvent2, float pVelocityX, float pVelocityY) {
		// Only the sign of the horizontal speed counts, so a fling with no sideways speed moves to
		// the next part; at either end, a move past the last part is ignored.
		selectPart(pVelocityX > 0 ? mPartId - 1 : mPartId + 1);
		return true;
	}
}
