/*
 * Runs the settings screen: sound and effects toggles drawn over a live, self-playing copy of the
 * game level. onCreate loads the stored GameInfo, the engine callbacks then load resources and
 * build a two-layer scene with a fixed-step physics world, and onLoadComplete starts the level.
 * The level's lines are drawn, the screen is grabbed, and the grab callback removes the line
 * sprites and adds particles, basket, box, balls and finally the menu. Menu taps flip a GameInfo
 * flag, save it and rebuild the menu layer on the update thread, while ball-to-barrier contacts
 * spawn burst effects.
 */
package ru.minoza.games.clumpsball3.activity;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.ScreenGrabber;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.level.Level;
import ru.minoza.games.clumpsball3.math.MathFunctions;
import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.PartEntity;
import ru.minoza.games.clumpsball3.model.WorldEntity;
import ru.minoza.games.clumpsball3.model.ball.BallEntity;
import ru.minoza.games.clumpsball3.model.engine.DitherSprite;
import ru.minoza.games.clumpsball3.model.line.LineEntity;
import ru.minoza.games.clumpsball3.model.particle.ColorsEntity;
import ru.minoza.games.clumpsball3.model.particle.ColorsFactory;
import ru.minoza.games.clumpsball3.rating.GameInfo;
import ru.minoza.games.clumpsball3.resource.Resources;
import ru.minoza.games.clumpsball3.utils.GlobalVariables;
import ru.elbevia.games.effects.tower.PerfectDropEffectBuilder;
import ru.elbevia.games.effects.tower.particle.RectangleSideParticleEmitter;

/**
 * Acts as its own scene touch listener for the menu sprites, Box2D contact listener for collision
 * bursts, and gesture listener for flings.
 */
public class SettingsActivity extends AdsGameActivity implements IOnAreaTouchListener, ContactListener,
		GestureDetector.OnGestureListener {

	private static final int CAMERA_WIDTH = 480;

	private static final int CAMERA_HEIGHT = 640;

	/**
	 * Horizontal gap in pixels between a setting's label sprite and its on/off sprite.
	 */
	private static final int MENU_STATE_MARGIN = 30;

	/**
	 * Vertical gap added below each menu row before the next row starts.
	 */
	private static final int MARGIN_BETWEEN_ITEMS = 40;

	/**
	 * Y position of the first menu row, in camera pixels.
	 */
	private static final int MARGIN_TOP = 70;

	/**
	 * Receives only the touch events that the engine's own handling in onTouchEvent leaves
	 * unconsumed.
	 */
	public GestureDetector gestureDetector;

	private GameInfo mGameInfo;

	/**
	 * Part number kept between 1 and Level.PART_COUNT by onFling and used to look up mPart.
	 */
	private int mPartId;

	private PartEntity mPart;

	private Scene mScene;

	private DitherSprite mBackSprite;

	private DitherSprite mEffectsSprite;

	private DitherSprite mEffectsStateSprite;

	private DitherSprite mSoundSprite;

	private DitherSprite mSoundStateSprite;

	private ScreenGrabber screenCapture;

	private Level mLevel;

	private PhysicsWorld mPhysicsWorld;

	private Resources mResources;

	/**
	 * Particle trail for the active ball; both fields are set only once the screen grab has
	 * completed.
	 */
	private ParticleSystem mBallParticles;
	private CircleOutlineParticleEmitter mBallParticleEmitter;

	private PerfectDropEffectBuilder mCollideExplodeBuilder;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		GlobalVariables.context = this;
		gestureDetector = new GestureDetector(this);
		mGameInfo = new GameInfo(this);
		mPartId = 1;
		mPart = mGameInfo.getPartEntity(mPartId);
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// The engine gets the event first, and the gesture detector sees it only when the engine
		// did not consume it.
		boolean res = super.onTouchEvent(event);
		if (!res) res = gestureDetector.onTouchEvent(event);
		return res;
	}

	@Override
	public Engine onLoadEngine() {
		// Fixed 480x640 camera; RatioResolutionPolicy keeps that aspect ratio on any screen,
		// matching the portrait orientation.
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
				CAMERA_WIDTH, CAMERA_HEIGHT), camera));
	}

	@Override
	public void onLoadResources() {
		mResources = new Resources(mEngine, this);
		mResources.loadGamesResources(false);
		mResources.loadSettingsResources();
		mResources.loadBg(false, false);
	}

	@Override
	public Scene onLoadScene() {
		// Physics stepped 25 times per second with gravity of 10 pointing down the screen
		// (positive y), letting bodies sleep.
		mPhysicsWorld = new FixedStepPhysicsWorld(25, new Vector2(0, 10), true);

		// Two layers: child 0 is the game layer and child 1 the menu layer, as read by
		// getGameLayer and getMenuLayer.
		mScene = new Scene(2);

		screenCapture = new ScreenGrabber();
		mScene.attachChild(screenCapture);

		mScene.setBackground(new SpriteBackground(new DitherSprite(0, 0, mResources
				.getBgTextureRegion())));
		mScene.registerUpdateHandler(mPhysicsWorld);
		mScene.setOnAreaTouchListener(this);
		mPhysicsWorld.setContactListener(this);

		mCollideExplodeBuilder = new PerfectDropEffectBuilder(mScene, mResources
				.getExplodeParticleTexture());

		// Keeps the demo moving: once the active ball nearly stops or has flown longer than
		// MAX_FLYING_TIME seconds, it gets a kick toward a random point.
		mScene.registerUpdateHandler(new IUpdateHandler() {

			public static final float MAX_FLYING_TIME = 2;
			private float mTime;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (mLevel != null) {
					final BallEntity ball = mLevel.getActiveBall();
					if (ball != null) {
						// mTime counts seconds since the last kick and is reset only inside the
						// posted runnable.
						mTime += pSecondsElapsed;
						// len2 is the squared speed, so a value below 1 means the ball moves
						// slower than 1 unit per second.
						if (ball.getBody().getLinearVelocity().len2() < 1 || mTime > MAX_FLYING_TIME) {
							mScene.postRunnable(new Runnable() {

								@Override
								public void run() {
									mTime = 0;
									Vector2 ballCenterPoint = MathFunctions.getInstance()
											.getSpriteCenter(ball.getSprite());
									// The target lies in 1..480 by 1..640, i.e. inside the camera
									// view. Example: center (240, 320) and target (400, 100) give
									// the vector (160, -220), which jumpBall scales to an impulse
									// of (20, -27.5).
									int x = GlobalVariables.random.nextInt(CAMERA_WIDTH) + 1;
									int y = GlobalVariables.random.nextInt(CAMERA_HEIGHT) + 1;
									jumpBall(ball.getSprite(), new Vector2(x - ballCenterPoint.x,
											y - ballCenterPoint.y));
								}
							});
						}
					}
				}
			}

			@Override
			public void reset() {
			}

		});

		return mScene;
	}
	
	private void initializeBallParticles()
	{
		// Particles fade from the ball's first color to its second in the first half second, then
		// to black by one second. Alpha rises from 0 to 1 over the first 0.15 seconds, falls back
		// to 0 from 0.5 seconds on, and each particle expires at one second.
		ColorsEntity colors = ColorsFactory.getInstance().createColors(ElementType.BALL);
		int aColor = colors.getFirstColor();
		int bColor = colors.getSecondColor();
		
		float a = 0; // beginning time
		float b = 1 * 0.5f; // middle time
		float c = 1 * 1; // ending time
		
		// Circle of radius 10; its center is moved every frame to follow the ball by the handler
		// registered in onLoadComplete.
		mBallParticleEmitter = new CircleOutlineParticleEmitter(200, 200, 10);
		
		// Emits between 45 and 50 particles per second with at most 250 alive at once.
		mBallParticles = new ParticleSystem(
				mBallParticleEmitter,
				45, 50, 250, mResources.getExplodeParticleTexture());

		// Color channels of 0..255 are scaled to 0..1, e.g. a red of 255 gives 1.0 and 128 gives
		// about 0.502.
		mBallParticles.addParticleInitializer(new ColorInitializer(1.0f * Color.red(aColor)
				/ 0xff, 1.0f * Color.green(aColor) / 0xff, 1.0f * Color.blue(aColor) / 0xff));
		mBallParticles.addParticleInitializer(new AlphaInitializer(0));
		// Source-alpha with ONE is additive blending, so overlapping particles brighten instead of
		// covering one another.
		mBallParticles.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		mBallParticles.addParticleModifier(new ColorModifier(1.0f * Color.red(aColor) / 0xff,
				1.0f * Color.red(bColor) / 0xff, 1.0f * Color.green(aColor) / 0xff,
				1.0f * Color.green(bColor) / 0xff, 1.0f * Color.blue(aColor) / 0xff,
				1.0f * Color.blue(bColor) / 0xff, a, b));
		mBallParticles.addParticleModifier(new ColorModifier(1.0f * Color.red(bColor) / 0xff,
				1.0f * Color.red(Color.BLACK) / 0xff, 1.0f * Color.green(bColor) / 0xff,
				1.0f * Color.green(Color.BLACK) / 0xff, 1.0f * Color.blue(bColor) / 0xff,
				1.0f * Color.blue(Color.BLACK) / 0xff, b, c));

		mBallParticles.addParticleModifier(new AlphaModifier(0, 1, a, a + 0.15f * c));
		mBallParticles.addParticleModifier(new AlphaModifier(1, 0, b, c));

		mBallParticles.addParticleModifier(new ExpireModifier(c));

		getGameLayer().attachChild(mBallParticles);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Acts only on finger release; the method returns true for every touch, so no area touch
		// goes further.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			if (pTouchArea == mSoundSprite || pTouchArea == mSoundStateSprite) {
				// Each setting toggles, is persisted, is announced by a toast, and then the menu
				// is rebuilt so its on/off sprite shows the new value.
				mGameInfo.setSound(!mGameInfo.isSound());
				mGameInfo.save();
				if (!mGameInfo.isSound()) {
					Toast.makeText(this, R.string.settings_sounds_off, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.settings_sounds_on, Toast.LENGTH_SHORT).show();
				}
				refresh();
			} else if (pTouchArea == mEffectsSprite || pTouchArea == mEffectsStateSprite) {
				mGameInfo.setParticles(!mGameInfo.isParticles());
				mGameInfo.save();
				if (!mGameInfo.isParticles()) {
					Toast.makeText(this, R.string.settings_effects_off, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.settings_effects_on, Toast.LENGTH_SHORT).show();
				}
				refresh();
			} else if (pTouchArea == mBackSprite) {
				finish();
			}
		}
		return true;
	}

	private void refresh() {
		// Rebuilding detaches and registers entities, so it is posted to the update thread instead
		// of running on the touch thread.
		mScene.postRunnable(new Runnable() {
			@Override
			public void run() {
				recreateMenuLayer();
			}
		});
	}

	@Override
	public void onLoadComplete() {
		startLevel();
		// Moves the particle emitter along with the active ball's sprite each frame; the +10
		// offsets shift the emitter center 10 pixels right and down from the sprite's top-left
		// corner.
		mLevel.getActiveBall().getSprite().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				mBallParticleEmitter.setCenter(
						mLevel.getActiveBall().getSprite().getX() + 10,
						mLevel.getActiveBall().getSprite().getY() + 10);

			}

		});
	}

	private void startLevel() {
		mLevel = new Level();
		// Builds the level from the main menu's level description at the camera size; only the
		// lines are created here, and the rest waits for the screen grab.
		mLevel.initialize(MainMenuActivity.LEVEL_DESCRIPTION, mResources, mPhysicsWorld, this, CAMERA_WIDTH, CAMERA_HEIGHT);
		mLevel.createLines(mScene, getGameLayer(), false);
		
		int width = mRenderSurfaceView.getWidth();
		int height = mRenderSurfaceView.getHeight();
		
		// The grab is taken at the render surface's pixel size; its callback continues building
		// the level.
		screenCapture.grab(width, height, new ScreenGrabbed(getGameLayer()));
	}

	private void recreateMenuLayer() {
		IEntity menuLayer = getMenuLayer();
		// Walks backward because detaching shifts later children down. Each touch area is
		// unregistered first, so detached sprites stop receiving taps.
		for (int i = menuLayer.getChildCount() - 1; i >= 0; --i) {
			if (menuLayer.getChild(i) instanceof ITouchArea)
				mScene.unregisterTouchArea((ITouchArea) menuLayer.getChild(i));

			menuLayer.detachChild(menuLayer.getChild(i));
		}
		// Fills the menu layer with the sound row, the effects row and the back button, stacked
		// from MARGIN_TOP.
		drawMenu();
	}

	private void drawMenu() {
		Scene scene = mEngine.getScene();
		IEntity layer = getMenuLayer();

		int y = MARGIN_TOP;
		TextureRegion soundsTexture = mResources.getSoundTexture();
		// The state sprite shows the on or off texture according to the value currently held in
		// GameInfo.
		TextureRegion soundsStateTexture = mGameInfo.isSound() ? mResources.getOnTexture()
				: mResources.getOffTexture();
		
		// Centers the label, the gap and the state sprite as one row, then moves it 10 pixels
		// right. Example: label 200 wide and state 80 wide give (480-200-80-30)/2+10 = 95, and the
		// state sprite starts at 95+200+30 = 325.
		mSoundSprite = new DitherSprite((CAMERA_WIDTH
				- soundsTexture.getWidth() - soundsStateTexture.getWidth() - MENU_STATE_MARGIN) / 2 + 10, y,
				soundsTexture);
		mSoundStateSprite = new DitherSprite(mSoundSprite.getX() + mSoundSprite.getWidth() + MENU_STATE_MARGIN,
				y, soundsStateTexture);
		
		scene.registerTouchArea(mSoundSprite);
		scene.registerTouchArea(mSoundStateSprite);
		layer.attachChild(mSoundSprite);
		layer.attachChild(mSoundStateSprite);
		// The next row starts below this row's label height plus MARGIN_BETWEEN_ITEMS.
		y += mSoundSprite.getHeight() + MARGIN_BETWEEN_ITEMS;

		TextureRegion effectsTexture = mResources.getEffectsTexture();
		TextureRegion effectsStateTexture = mGameInfo.isParticles() ? mResources.getOnTexture()
				: mResources.getOffTexture();
		mEffectsSprite = new DitherSprite((CAMERA_WIDTH
				- effectsTexture.getWidth() - effectsStateTexture.getWidth() - MENU_STATE_MARGIN) / 2 + 10, y,
				effectsTexture);
		mEffectsStateSprite = new DitherSprite(mEffectsSprite.getX() + mEffectsSprite.getWidth()
				+ MENU_STATE_MARGIN, y, effectsStateTexture);
		scene.registerTouchArea(mEffectsSprite);
		scene.registerTouchArea(mEffectsStateSprite);
		layer.attachChild(mEffectsSprite);
		layer.attachChild(mEffectsStateSprite);
		y += mEffectsSprite.getHeight() + MARGIN_BETWEEN_ITEMS;

		TextureRegion backSettingsTexture = mResources.getBackSettingsTexture();
		// The back button is centered on its own without the extra 10-pixel shift.
		mBackSprite = new DitherSprite((CAMERA_WIDTH - backSettingsTexture.getWidth()) / 2, y,
				backSettingsTexture);
		scene.registerTouchArea(mBackSprite);
		layer.attachChild(mBackSprite);
	}

	public IEntity getGameLayer() {
		return mScene.getChild(0);
	}

	public IEntity getMenuLayer() {
		return mScene.getChild(1);
	}

	/**
	 * Scales the offset vector down by 8 into an impulse and applies it at the body's center of
	 * mass, waking the body so the push takes effect at once.
	 */
	private void jumpBall(Sprite sprite, Vector2 vector) {
		Vector2 force = new Vector2(vector);
		force.x /= 8;
		force.y /= 8;

		// Finds the Box2D body attached to this sprite through the physics connectors.
		Body body = mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(sprite);
		body.applyLinearImpulse(force, body.getWorldCenter(), true);
	}

	/**
	 * Finishes level setup once the screen with only the lines drawn has been captured.
	 */
	private class ScreenGrabbed implements ScreenGrabber.IScreenGrabberCallback {
		private final IEntity mGameLayer;

		public ScreenGrabbed( IEntity gameLayer ) {
			mGameLayer = gameLayer;
		}

		@Override
		public void onScreenGrabFailed(Exception e) {
		}

		@Override
		public void onScreenGrabbed(final Bitmap pBitmap) {
			mScene.postRunnable(new Runnable() {
				@Override
				public void run() {
					// Line sprites are removed again after the grab, so they stay visible only in
					// the captured frame.
					for (LineEntity line : mLevel.getLines())
						mGameLayer.detachChild(line.getSprite());
					initializeBallParticles();
					mLevel.createBasket(mScene, getGameLayer());
					mLevel.createBox(mScene, getGameLayer(), false);
					mLevel.createBalls(mScene, getGameLayer());
					// The menu is drawn only after the grab, so it is not part of the captured
					// image; one drawn on resume meanwhile is replaced, not doubled.
					recreateMenuLayer();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean isLandscape() {
		return false;
	}

	@Override
	public void beginContact(Contact contact) {
		BallEntity ball = mLevel.getBallByBody(contact.getFixtureA().getBody());
		WorldEntity barrier;
		if (ball == null) {
			ball = mLevel.getBallByBody(contact.getFixtureB().getBody());
			if (ball == null)
				return;
			barrier = mLevel.getBarrierByBody(contact.getFixtureA().getBody());
		} else
			barrier = mLevel.getBarrierByBody(contact.getFixtureB().getBody());

		if (barrier == null)
			return;

		// Only impacts with a squared speed above 2 produce a burst, which filters out resting
		// contacts and slow rolls.
		if (ball.getBody().getLinearVelocity().len2() > 2) {
			WorldManifold worldManifold = contact.getWorldManifold();
			
			ColorsEntity colors = ColorsFactory.getInstance().createColors(barrier.getType());
			
			// Only the first contact point is used; it is converted from physics meters to scene
			// pixels by multiplying by the pixel-to-meter ratio, and the burst takes the barrier
			// type's colors.
			mCollideExplodeBuilder.createEffect(this.getGameLayer(), worldManifold.getPoints()[0].x * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, worldManifold.getPoints()[0].y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 2, 2, new PerfectDropEffectBuilder.PerfectDropEffectSettings(
					colors.getFirstColor(), colors.getSecondColor(), Color.BLACK, 40, 40, 15, 3f, new RectangleSideParticleEmitter.EnableSides(
							true, true, true, true)));
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive horizontal velocity steps to the previous part, anything else to the next.
		// mPartId stays within 1..Level.PART_COUNT and is left unchanged at either end.
		if (velocityX > 0) {
			if (mPartId > 1) {
				mPartId--;
				mPart = mGameInfo.getPartEntity(mPartId);
				mScene.postRunnable(new Runnable() {
					@Override
					public void run() {
						recreateMenuLayer();
					}
				});
			}
		} else {
			if (mPartId < Level.PART_COUNT) {
				mPartId++;
				mPart = mGameInfo.getPartEntity(mPartId);
				mScene.postRunnable(new Runnable() {
					@Override
					public void run() {
						recreateMenuLayer();
					}
				});
			}
		}
		// Every fling counts as handled, even at the ends of the range.
		return true;
	}

	@Override
	public void onGameResumed() {
		super.onGameResumed();
		// GameInfo is reloaded while holding a lock on the GameInfo class, so it is read in one
		// piece. The menu is then rebuilt to show values that may have changed while the game was
		// paused.
		synchronized (GameInfo.class) {
			mGameInfo.load();
			mPart = mGameInfo.getPartEntity(mPartId);
		}
		mScene.postRunnable(new Runnable() {
			@Override
			public void run() {
				recreateMenuLayer();
			}
		});
	}
	
}
