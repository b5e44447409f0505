/*
 * Runs a single level of a ball-shooting physics game on a fixed 720x400 landscape camera. The
 * player drags from the active ball to aim, and releasing fires it with gravity switched on; the
 * level is won when the ball's center stays inside the basket's win rectangle for more than two
 * seconds. onCreate picks the level description, onLoadScene builds a three-layer scene with the
 * physics world, arrows and contact listener, and onLoadComplete calls startLevel, which builds
 * the level, captures the screen as the new background and then adds balls and info texts.
 * onUpdate times the ball in the basket, beginContact plays clicks and sparks, and levelComplete
 * stores the score and either leaves the activity or rebuilds the scene for the next level.
 */
package ru.minoza.games.clumpsball3.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES10;
import android.os.Bundle;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.ScreenGrabber;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.modifier.IModifier;

import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.level.Level;
import ru.minoza.games.clumpsball3.levelbuilder.service.LevelBuildService;
import ru.minoza.games.clumpsball3.levelbuilder.service.LevelBuildServiceImpl;
import ru.minoza.games.clumpsball3.math.MathFunctions;
import ru.minoza.games.clumpsball3.model.Arrow;
import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.PartEntity;
import ru.minoza.games.clumpsball3.model.WorldEntity;
import ru.minoza.games.clumpsball3.model.ball.BallEntity;
import ru.minoza.games.clumpsball3.model.box.BoxEntity;
import ru.minoza.games.clumpsball3.model.engine.AntiAliasingLine;
import ru.minoza.games.clumpsball3.model.engine.DitherSprite;
import ru.minoza.games.clumpsball3.model.line.LineEntity;
import ru.minoza.games.clumpsball3.model.particle.ColorsEntity;
import ru.minoza.games.clumpsball3.model.particle.ColorsFactory;
import ru.minoza.games.clumpsball3.rating.GameInfo;
import ru.minoza.games.clumpsball3.resource.Resources;
import ru.minoza.games.clumpsball3.service.GraphService;
import ru.minoza.games.clumpsball3.source.GameTextureSource;
import ru.minoza.games.clumpsball3.utils.GlobalVariables;
import ru.minoza.games.clumpsball3.utils.StaticStorage;
import ru.elbevia.games.effects.tower.PerfectDropEffectBuilder;
import ru.elbevia.games.effects.tower.particle.RectangleSideParticleEmitter;

/**
 * Registers itself four ways: as scene touch listener, area touch listener, Box2D contact listener
 * of the physics world and scene update handler, so all of its game logic runs in these callbacks.
 */
public class GameActivity extends PrtScActivity implements
		Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener, ContactListener,
		IUpdateHandler {

	/**
	 * Callback that flyText fires once its whole modifier sequence has ended; onUpdate uses it to
	 * delay levelComplete until the score text animation is over.
	 */
	private interface OnFlyTextFinishedListener {
		public void onFlyTextFinished();
	}

	public static final String EXTRA_NEW_GAME = "isNewGame";
	/**
	 * Part and level ids default to 1 when the intent lacks them.
	 */
	public static final String EXTRA_PART_ID = "partId";
	public static final String EXTRA_LEVEL_ID = "levelId";
	/**
	 * When this extra is present, the activity plays that description directly in edit mode, with
	 * no tries, level text or saved score.
	 */
	public static final String EXTRA_LEVEL_DESCRIPTION = "levelDescription";

	/**
	 * Set on the world only when the first shot is posted; until then the world has zero gravity,
	 * so the ball does not fall before it is fired.
	 */
	public static final Vector2 GRAVITY_VECTOR = new Vector2(0, 10);
	public static final Vector2 ZERO_VECTOR = new Vector2(0, 0);

	public static final float MIN_VELOCITY = 1f;
	/**
	 * Compared against the squared speed in beginContact, so in plain speed the threshold is about
	 * 1.41, the square root of 2.
	 */
	public static final float MIN_COLLIDE_EFFECT_VELOCITY = 2f;

	/**
	 * Gap in pixels between the retry sprite and the right and bottom screen edges.
	 */
	private static final int RETRY_INDENT = 10;
	/**
	 * Shared y position of the level, try and score texts.
	 */
	private static final float INFO_Y = 10;

	private PhysicsWorld mPhysicsWorld;
	private Resources mResources;
	private Scene mScene;
	private Level mLevel;

	/**
	 * While true, onAreaTouched reports every touch as not handled.
	 */
	private boolean mStopClick = false;
	/**
	 * True from the release of a shot until initVariables clears it; it blocks aiming and a second
	 * shot, enables the basket check, and makes onDestroy count an unfinished try.
	 */
	private volatile boolean mBallRun = false;
	/**
	 * Tracks whether the world still has zero gravity, so the first posted shot switches gravity
	 * on only once.
	 */
	private boolean mZeroGravity;
	/**
	 * Seconds the ball center has spent in the win rectangle without leaving; reset to 0 whenever
	 * it leaves.
	 */
	private float mInBasketTime = 0;
	private static final float MAX_TIME_IN_BASKET = 2;
	/**
	 * Set when the level comes from EXTRA_LEVEL_DESCRIPTION; it disables try counting, level and
	 * try texts, and level completion.
	 */
	private boolean mEdit = false;
	private LevelBuildService mLevelBuildService = LevelBuildServiceImpl
			.getInstance();

	public GraphService mGraphService = GraphService.getInstance();

	private int mLevelId;
	private int mPartId;
	private int mScore;
	private GameInfo mGameInfo;
	private PartEntity mPart;

	private Arrow mActiveArrow;
	private Arrow mPrevArrow;
	private Sprite mRetrySprite;

	private ChangeableText mScoreInfoText;
	private ChangeableText mTryInfoText;
	private ChangeableText mLevelInfoText;
	
	private String mLevelDescription;

	/**
	 * Builds the spark effect drawn at ball-barrier contact points.
	 */
	private PerfectDropEffectBuilder mCollideExplodeBuilder;

	/**
	 * Trailing particles of the ball, created only when particles are enabled; onUpdate moves the
	 * emitter to follow the active ball.
	 */
	private ParticleSystem mBallParticles;
	private CircleOutlineParticleEmitter mBallParticleEmitter;

	/**
	 * Set once the win is detected, so onUpdate does not detect the same win again while the
	 * flying text is still on screen.
	 */
	private boolean mLevelCompleted;

	/**
	 * Five instances of the same click, used round-robin by mClickPosition, so a new collision
	 * takes the next instance instead of restarting one that may still be playing.
	 */
	private Music[] mClickSound = new Music[5];

	/**
	 * Index of the next click instance to play; it wraps back to 0 after the last one.
	 */
	private int mClickPosition = 0;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// onLoadEngine and onLoadResources read mGameInfo.isSound(), so the object must exist
		// before the engine and resources are loaded.
		mGameInfo = new GameInfo(this);
		super.onCreate(pSavedInstanceState);
		mLevelDescription = getIntent().getStringExtra(EXTRA_LEVEL_DESCRIPTION);
		// Normal play: the part and level are taken from the intent, and the description is loaded
		// by id.
		if (mLevelDescription == null) {
			mPartId = getIntent().getIntExtra(EXTRA_PART_ID, 1);
			mPart = mGameInfo.getPartEntity(mPartId);
			mLevelId = getIntent().getIntExtra(EXTRA_LEVEL_ID, 1);

			// Starting a part at its first level clears its try count, current level and running
			// score.
			if (mLevelId == 1) {
				mPart.setTry(0);
				mPart.setCurrentLevelId(1);
				mPart.setCurrentScore(0);
			}
			mLevelDescription = mLevelBuildService.load(this, mPartId, mLevelId);
		} else {
			mEdit = true;
		}
		mGameInfo.setActivePart(mPartId);
		mGameInfo.save();
		GlobalVariables.context = this;
	}

	@Override
	public Engine onLoadEngine() {
		// The 720x400 resolution is repeated as literal numbers throughout the class, for layout
		// and for the scaled capture, so all of them must change together.
		final Camera camera = new Camera(0, 0, 720, 400);
		Engine engine;
		// Music support is only requested when sound is on; click sounds are only created and
		// played under the same check.
		if (mGameInfo.isSound()) {
			engine = new Engine(new EngineOptions(true,
					EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(720, 400),
					camera).setNeedsMusic(true));
		} else {
			engine = new Engine(new EngineOptions(true,
					EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(720, 400),
					camera));
		}
		return engine;
	}

	@Override
	public void onLoadResources() {
		mResources = new Resources(mEngine, this);
		mResources.loadGamesResources(false);
		if (mGameInfo.isSound()) {
			MusicFactory.setAssetBasePath("mfx/");
			try {
				// Each entry is a separate instance of the click asset, so the array can rotate
				// through them in beginContact.
				for (int i = 0; i < mClickSound.length; i++) {
					mClickSound[i] = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,
							"click.ogg");
				}
			} catch (final IOException e) {
			}
		}
	}

	@Override
	public Scene onLoadScene() {

		// Steps the world 25 times per second with zero gravity and sleeping allowed; gravity is
		// switched on by the first shot.
		this.mPhysicsWorld = new FixedStepPhysicsWorld(25, ZERO_VECTOR, true);
		mZeroGravity = true;

		// Creates three child layers: index 0 is the game layer, 1 the balls and arrows, 2 the
		// info texts and retry sprite; the layer getters depend on this order.
		this.mScene = new Scene(3);

		// The grabber is attached after the three layers, so it draws last and its grab in
		// startLevel sees what the layers rendered.
		screenCapture = new ScreenGrabber();
		this.mScene.attachChild(screenCapture);
		this.mScene.setOnSceneTouchListener(this);
		// The physics world is registered before this activity, so each frame steps the physics
		// before onUpdate checks the basket.
		this.mScene.registerUpdateHandler(mPhysicsWorld);
		this.mScene.registerUpdateHandler(this);
		this.mScene.setOnAreaTouchListener(this);

		// The white arrow follows the finger while aiming; the gray arrow keeps the last shot's
		// direction and shows again after a reset.
		mActiveArrow = new Arrow(new AntiAliasingLine(0, 0, 0, 0),
				new AntiAliasingLine(0, 0, 0, 0), new AntiAliasingLine(0, 0, 0,
						0), Color.WHITE);
		mActiveArrow.setVisible(true);
		mActiveArrow.addToLayer(getBallsLayer());

		mPrevArrow = new Arrow(new AntiAliasingLine(0, 0, 0, 0),
				new AntiAliasingLine(0, 0, 0, 0), new AntiAliasingLine(0, 0, 0,
						0), Color.GRAY);
		mPrevArrow.setVisible(false);
		mPrevArrow.addToLayer(getBallsLayer());

		this.mPhysicsWorld.setContactListener(this);

		mCollideExplodeBuilder = new PerfectDropEffectBuilder(mScene,
				mResources.getExplodeParticleTexture());

		return this.mScene;
	}

	private void initializeBallParticles() {
		// Each particle fades in over the first 0.15 s, blends from the first to the second ball
		// color by 0.5 s, then to black, fades out from 0.5 s and expires at 1 s.
		final ColorsEntity colors = ColorsFactory.getInstance().createColors(
				ElementType.BALL);
		int startColor = colors.getFirstColor();
		int middleColor = colors.getSecondColor();

		float startColorTime = 0f;
		float colorTransformTime = 0.5f;
		float maxColorTime = 1f;
		// The center 200,200 is only a starting point; onUpdate moves the emitter, whose circle
		// has a radius of 10.
		mBallParticleEmitter = new CircleOutlineParticleEmitter(200, 200, 10);

		// Emits 45 to 50 particles per second with at most 210 alive; with a 1 s lifetime that is
		// about 50 at once, well under the cap.
		mBallParticles = new ParticleSystem(mBallParticleEmitter, 45, 50, 210,
				mResources.getExplodeParticleTexture());
		// Android color channels are 0..255 while AndEngine expects 0..1, so each is divided by
		// 255; for example, 255 becomes 1.0 and 128 becomes about 0.502.
		mBallParticles.addParticleInitializer(new ColorInitializer(
				Color.red(startColor) * 1.0f / 255.0f, Color.green(startColor)
						* 1.0f / 255.0f, Color.blue(startColor) * 1.0f / 255.0f));
		mBallParticles.addParticleInitializer(new AlphaInitializer(0));
		// Additive blending: overlapping particles add up and brighten instead of covering each
		// other.
		mBallParticles.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);
		mBallParticles.addParticleModifier(new ColorModifier(Color.red(startColor)
				* 1.0f / 255.0f, Color.red(middleColor) * 1.0f / 255.0f,
				Color.green(startColor) * 1.0f / 255.0f, Color.green(middleColor)
						* 1.0f / 255.0f, Color.blue(startColor) * 1.0f / 255.0f,
				Color.blue(middleColor) * 1.0f / 255.0f, startColorTime,
				colorTransformTime));
		mBallParticles.addParticleModifier(new ColorModifier(Color.red(middleColor)
				* 1.0f / 255.0f, Color.red(Color.BLACK) * 1.0f / 255.0f,
				Color.green(middleColor) * 1.0f / 255.0f, Color.green(Color.BLACK)
						* 1.0f / 255.0f, Color.blue(middleColor) * 1.0f / 255.0f,
				Color.blue(Color.BLACK) * 1.0f / 255.0f, colorTransformTime,
				maxColorTime));
		mBallParticles.addParticleModifier(new AlphaModifier(0, 1, startColorTime,
				maxColorTime * 0.15f));
		mBallParticles.addParticleModifier(new AlphaModifier(1, 0,
				colorTransformTime, maxColorTime));
		mBallParticles.addParticleModifier(new ExpireModifier(maxColorTime));
		this.getGameLayer().attachChild(mBallParticles);
	}

	/**
	 * Consumes down and up events on registered touch areas; an up on the retry sprite resets the
	 * ball, but only while the sprite is visible.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		final boolean handled;
		if (mStopClick) {
			handled = false;
		} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			handled = true;
		} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
			if (pTouchArea == mRetrySprite) {
				// A hidden retry sprite returns false, so the touch is not consumed here.
				if (!mRetrySprite.isVisible())
					return false;
				resetBall();
			}
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		boolean stop = false;
		if (mPhysicsWorld != null) {
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN
					|| pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				if (!mBallRun) {
					mActiveArrow.setVisible(true);
					mGraphService.redrawArrow(MathFunctions
							.getInstance().getSpriteCenter(
									mLevel.getActiveBall().getSprite()),
							new Vector2(pSceneTouchEvent.getX(),
									pSceneTouchEvent.getY()), mActiveArrow, 0.6f);
				}
			} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
				if (!mBallRun) {
					mBallRun = true;
					if (mRetrySprite != null)
						mRetrySprite.setVisible(true);
					// The impulse and the gravity change are posted to the physics world, so they
					// run in its update instead of on the touch thread.
					this.mPhysicsWorld.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (mZeroGravity) {
								mZeroGravity = false;
								mPhysicsWorld.setGravity(GRAVITY_VECTOR);
							}
							final BallEntity ball = mLevel.getActiveBall();
							Vector2 ballCenterPoint = MathFunctions
									.getInstance().getSpriteCenter(
											ball.getSprite());
							// Aims from the ball center to the release point; releasing 80 px
							// right of and 40 px above the center gives (80, -40), which jumpBall
							// turns into an impulse of (10, -5).
							jumpBall(ball.getSprite(),
									new Vector2(pSceneTouchEvent.getX()
											- ballCenterPoint.x,
											pSceneTouchEvent.getY()
													- ballCenterPoint.y));
						}
					});
				}
			}
			stop = true;
		}
		return stop;
	}

	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
		startLevel();
	}

	/**
	 * Order matters: static lines and boxes must be drawn before the grab, and balls and info
	 * texts are added only after it, so they stay separate sprites.
	 */
	private void startLevel() {
		mLevelCompleted = false;
		initVariables();
		mPhysicsWorld.setGravity(ZERO_VECTOR);
		mResources.loadBg(true, true);
		mScene.setBackground(new SpriteBackground(new DitherSprite(0, 0,
				mResources.getBgTextureRegion())));
		// Clears the buildable texture's sources before the new Level adds its own.
		mResources.getBuildableTexture().clearTextureSources();
		mLevel = new Level();
		mLevel.initialize(mLevelDescription, mResources, mPhysicsWorld, this, 720, 400);
		mLevel.createBasket(mScene, getGameLayer());
		mLevel.createLines(mScene, getGameLayer(), true);
		mLevel.createBox(mScene, getGameLayer(), true);

		// The grab uses the real surface size, and the callback then scales it to 720x400.
		int width = mRenderSurfaceView.getWidth();
		int height = mRenderSurfaceView.getHeight();
		screenCapture.grab(width, height,
				new ScreenGrabber.IScreenGrabberCallback() {
					@Override
					public void onScreenGrabbed(final Bitmap pBitmap) {
						// The texture work and the detaching are posted to the scene, so they run
						// on its update pass instead of inside the grab callback.
						mScene.postRunnable(new Runnable() {
							@Override
							public void run() {
								Bitmap source = Bitmap.createScaledBitmap(
										pBitmap, 720, 400, true);
								StaticStorage.savePixels(source);
								// 1024x512 is the smallest power-of-two size that holds the
								// 720x400 capture; the previous level's capture is unloaded.
								if (mBgTexture != null) {
									mEngine.getTextureManager().unloadTexture(mBgTexture);
								}
								// 1024x512 is the smallest power-of-two size that holds the
								// 720x400 capture.
								mBgTexture = new Texture(1024, 512,
										TextureOptions.DEFAULT);
								// The new background comes from GameTextureSource after the scaled
								// pixels have been stored through StaticStorage.savePixels.
								TextureRegion texture = TextureRegionFactory
										.createFromSource(mBgTexture,
												new GameTextureSource(), 0, 0);
								mEngine.getTextureManager().loadTexture(
										mBgTexture);
								// Only the line and box sprites leave the game layer; detaching a
								// sprite does not remove a physics body.
								for (LineEntity line : mLevel.getLines()) {
									getGameLayer().detachChild(line.getSprite());
								}
								for (BoxEntity box : mLevel.getBox()) {
									getGameLayer().detachChild(box.getSprite());
								}
								mScene.setBackground(new SpriteBackground(
										new DitherSprite(0, 0, texture)));
								// The captured image takes over as background, so the originally
								// loaded background texture is unloaded.
								mEngine.getTextureManager().unloadTexture(
										mResources.getBgTexture());
								if (mGameInfo.isParticles()) {
									initializeBallParticles();
								}
								mLevel.createBalls(mScene, getBallsLayer());
								createInfoLayer();
							}
						});
					}

					@Override
					public void onScreenGrabFailed(final Exception pException) {}
				});
	}

	/**
	 * The texture with the previous capture; startLevel unloads it before creating the next one.
	 */
	private Texture mBgTexture = null;

	private ScreenGrabber screenCapture;

	/**
	 * mLevelId is increased first, so the level text and the stored current level already name the
	 * next level; the earned score is added from the part's try count, and tries are reset.
	 */
	private void levelComplete() {
		mLevelId++;
		if (!mEdit) {
			if (mLevelId <= Level.LEVEL_IN_PART)
				changeLevelText(mLevelId);
		}
		mPart.setCurrentScore(mPart.getCurrentScore() + Level.calcScore(mPart.getTry()));
		mPart.setTry(0);
		mPart.setCurrentLevelId(mLevelId);
		mGameInfo.calcTotalScore();
		mGameInfo.save();
		// After the last level of a part, for example when mLevelId becomes LEVEL_IN_PART + 1, the
		// next part is made active, or the score table opens after the final part, and the
		// activity finishes.
		if (mLevelId > Level.LEVEL_IN_PART) {
			if (mPartId < Level.PART_COUNT) {
				mGameInfo.setActivePart(mPartId + 1);
				mGameInfo.save();
				PartSelectActivity.changePart = true;
			} else {
				Intent openTableIntent = new Intent(this, TableScoresActivity.class);
				openTableIntent.putExtra("top", false);
				startActivity(openTableIntent);
			}
			finish();
			return;
		}
		mLevelDescription  = mLevelBuildService.load(this, mPartId, mLevelId);
		// Teardown and rebuild are posted to the physics world, so they run on its update instead
		// of in the modifier callback that called levelComplete.
		mPhysicsWorld.postRunnable(new Runnable() {
			@Override
			public void run() {
				mLevel.destroy(getBallsLayer());

				// removeEntity only queues the detaches on the update thread, so the loop sees a
				// stable child list.
				for (int i = getGameLayer().getChildCount() - 1; i >= 0; i--) {
					removeEntity(getGameLayer(), getGameLayer().getChild(i));
				}

				for (int i = getInfoLayer().getChildCount() - 1; i >= 0; i--) {
					removeEntity(getInfoLayer(), getInfoLayer().getChild(i));
				}

				mScene.clearTouchAreas();
				mScene.clearChildScene();


				// onLoadScene replaces both mScene and mPhysicsWorld, and startLevel then builds
				// the next level in the new world.
				mScene = onLoadScene();
				mEngine.setScene(mScene);
				startLevel();

			}
		});
	}

	private void createInfoLayer() {
		final IEntity infoLayer = getInfoLayer();

		// Places the retry sprite in the bottom-right corner; a 64x64 texture lands at (720-64-10,
		// 400-64-10) = (646, 326).
		mRetrySprite = new Sprite(720 - mResources.getReplayTexture().getWidth() - RETRY_INDENT, 400
				- mResources.getReplayTexture().getHeight() - RETRY_INDENT,
				mResources.getReplayTexture());
		mRetrySprite.setVisible(false);
		infoLayer.attachChild(mRetrySprite);
		mScene.registerTouchArea(mRetrySprite);

		if (!mEdit) {
			String levelInitText = getResources().getString(R.string.gameLevel) + " " + mLevelId;
			// The text is created with its initial length plus 4 characters of room; "Level 1" (7
			// characters) allows up to 11.
			mLevelInfoText = new ChangeableText(15, INFO_Y, mResources
					.getStrokeTextFont(), levelInitText, levelInitText.length() + 4);
			changeLevelText(mLevelId);
			infoLayer.attachChild(mLevelInfoText);
		}

		if (!mEdit) {
			String tryInitText = getResources().getString(R.string.gameTry) + " " + mPart.getTry();
			mTryInfoText = new ChangeableText(260, INFO_Y, mResources
					.getStrokeTextFont(), tryInitText, tryInitText.length() + 4);
			changeTryText(mPart.getTry());
			infoLayer.attachChild(mTryInfoText);
		}

		// In edit mode, the score slot shows the FPS title instead of the score title.
		String title = getString(mEdit ? R.string.gameFPS : R.string.gameScore);
		String scoreInitText = title + " " + mScore;
		mScoreInfoText = new ChangeableText(720 - 200, INFO_Y, mResources
				.getStrokeTextFont(), scoreInitText, scoreInitText.length() + 4);
		if (!mEdit)
			changeScoreText(mPart.getCurrentScore());
		getInfoLayer().attachChild(mScoreInfoText);
	}

	/**
	 * Counts a try in play mode, then posts the switch back to zero gravity and the ball reset to
	 * the physics world; the gray arrow then shows the last shot.
	 */
	private void resetBall() {
		initVariables();
		if (!mEdit) {
			mPart.setTry(mPart.getTry() + 1);
			changeTryText(mPart.getTry());
		}
		mPhysicsWorld.postRunnable(new Runnable() {
			@Override
			public void run() {
				mPhysicsWorld.setGravity(ZERO_VECTOR);
				mLevel.resetBall(getBallsLayer());
				mPrevArrow.setVisible(true);
			}
		});
	}

	/**
	 * Returns to the aiming state: no shot in flight, zero-gravity flag set, basket timer cleared
	 * and the retry sprite hidden.
	 */
	private void initVariables() {
		mBallRun = false;
		mZeroGravity = true;
		mInBasketTime = 0;
		if (mRetrySprite != null)
			mRetrySprite.setVisible(false);
	}

	/**
	 * Copies the active arrow's body line into the gray arrow and hides both while the ball flies;
	 * resetBall shows the gray one again.
	 */
	private void startingJump() {
		mGraphService.redrawArrow(new Vector2(mActiveArrow.getBodyLine()
				.getX1(), mActiveArrow.getBodyLine().getY1()),
				new Vector2(mActiveArrow.getBodyLine().getX2(), mActiveArrow
						.getBodyLine().getY2()), mPrevArrow, 1);
		mPrevArrow.setVisible(false);
		mActiveArrow.setVisible(false);
	}

	public IEntity getGameLayer() {
		return mScene.getChild(0);
	}

	public IEntity getInfoLayer() {
		return mScene.getChild(2);
	}

	public IEntity getBallsLayer() {
		return mScene.getChild(1);
	}

	/**
	 * Iterates backwards because each detach happens immediately and shifts the indices of later
	 * children.
	 */
	private void clearLayer(IEntity pLayer) {
		for (int i = pLayer.getChildCount() - 1; i >= 0; i--) {
			pLayer.detachChild(pLayer.getChild(i));
		}
	}

	/**
	 * Redraws the info layer as level on the left, tries centered and score 20 px from the right;
	 * each call with false is used only for its returned width, which positions the call with
	 * true.
	 */
	private void redrawNumbersLayer(boolean post) {
		if (!mEdit) {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					IEntity layer = getInfoLayer();
					clearLayer(layer);
					mGraphService.drawText(layer, mResources, new Vector2(10, 10),
							String.valueOf(mLevelId), true);
					int width = mGraphService.drawText(layer, mResources, new Vector2(
							10, 10), String.valueOf(mPart.getTry()), false);
					mGraphService.drawText(layer, mResources, new Vector2(
							(720 - width) / 2, 10), String.valueOf(mPart
							.getTry()), true);
					width = mGraphService.drawText(layer, mResources, new Vector2(10,
							10), String.valueOf(mPart.getCurrentScore()), false);
					mGraphService.drawText(layer, mResources, new Vector2(
							720 - width - 20, 10), String.valueOf(mPart
							.getCurrentScore()), true);
				}
			};
			// With post, the redraw runs on the scene's next update instead of right away.
			if (post) {
				mScene.postRunnable(run);
			} else {
				run.run();
			}
		}
	}


	/**
	 * Jumps ball with an impulse of one eighth of the given vector.
	 * 
	 * @param sprite
	 *            - ball
	 * @param vector
	 *            - direction point (relative to ball center)
	 */
	private void jumpBall(Sprite sprite, Vector2 vector) {
		// startingJump reads the active arrow before the impulse is applied, so it captures the
		// shot just fired.
		startingJump();
		Vector2 workVector = new Vector2(vector);
		workVector.x = workVector.x / 8;
		workVector.y = workVector.y / 8;
		// The body is found through its sprite in the physics connector manager.
		final Body body = mPhysicsWorld.getPhysicsConnectorManager()
				.findBodyByShape(sprite);
		// Applying the impulse at the world center pushes the ball without spinning it; the last
		// argument wakes a sleeping body.
		body.applyLinearImpulse(workVector, body.getWorldCenter(), true);
	}

	/**
	 * The text is centered on pCenterX and rises at 50 px/s through three 1 s steps: fade in while
	 * growing from half size, hold, then fade out while shrinking. After about 3 s and 150 px, the
	 * listener fires and the text is removed.
	 */
	private void flyText(float pCenterX, float pY, final String pText,
			final OnFlyTextFinishedListener pOnFlyTextFinishedListener) {
		Text text = new Text(pCenterX, pY, mResources.getStrokeTextFont(),
				pText);
		text.setBlendFunction(GLES10.GL_SRC_ALPHA,
				GLES10.GL_ONE_MINUS_SRC_ALPHA);
		text.setPosition(pCenterX - text.getWidth() / 2, pY);

		PhysicsHandler physicsHandler = new PhysicsHandler(text);
		text.registerUpdateHandler(physicsHandler);
		physicsHandler.setVelocity(0, -50);

		text.registerEntityModifier(new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						if (pOnFlyTextFinishedListener != null)
							pOnFlyTextFinishedListener.onFlyTextFinished();
						removeEntity(getInfoLayer(), pItem);
					}
				}, new ParallelEntityModifier(
						new org.anddev.andengine.entity.modifier.AlphaModifier(1, 0, 1),
						new ScaleModifier(1, 0.5f, 1)),
				new DelayModifier(1), new ParallelEntityModifier(
						new org.anddev.andengine.entity.modifier.AlphaModifier(1, 1, 0),
						new ScaleModifier(1, 1, 0.5f))));

		getInfoLayer().attachChild(text);
	}

	/**
	 * Defers the detach to the update thread with runOnUpdateThread instead of detaching at once.
	 */
	private void removeEntity(final IEntity pLayer, final IEntity pShape) {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				pLayer.detachChild(pShape);
			}
		});
	}

	private void changeLevelText(int pLevelId) {
		mLevelInfoText.setText(getResources().getString(R.string.gameLevel) + " " + pLevelId);
	}

	private void changeTryText(int pTry) {
		mTryInfoText.setText(getResources().getString(R.string.gameTry) + " " + pTry);
		// The try text is re-centered after each change; a 100 px wide text goes to x = 310.
		mTryInfoText.setPosition((720 - mTryInfoText
				.getWidth()) / 2, INFO_Y);
	}

	private void changeScoreText(int pScore) {
		String title = getString(mEdit ? R.string.gameFPS : R.string.gameScore);
		mScoreInfoText.setText(title + " " + pScore);
		// The score text is right-aligned, keeping its right edge 20 px from the screen edge.
		mScoreInfoText.setPosition(720 - mScoreInfoText
				.getWidth() - 20, INFO_Y);
	}

	private void setScore(int pScore) {
		mScore = pScore;
		changeScoreText(mScore);
	}

	@Override
	public void onDestroy() {
		// Leaving while a shot is in flight counts as a try; the save is synchronized on
		// GameInfo.class, so it cannot overlap other code that locks the same object.
		if (!mEdit) {
			if (mBallRun) {
				mPart.setTry(mPart.getTry() + 1);
			}
			synchronized (GameInfo.class) {
				mGameInfo.save();
			}
		}
		super.onDestroy();
	}

	@Override
	public void reset() {}

	@Override
	public void beginContact(Contact contact) {
		BallEntity ball = mLevel.getBallByBody(contact.getFixtureA().getBody());
		WorldEntity barrier;
		if (ball == null) {
			ball = mLevel.getBallByBody(contact.getFixtureB().getBody());
			if (ball == null)
				return;
			barrier = mLevel.getBarrierByBody(contact.getFixtureA().getBody());
		} else {
			barrier = mLevel.getBarrierByBody(contact.getFixtureB().getBody());
		}
		if (barrier == null)
			return;
		// The squared speed avoids a square root; it sets both the effect threshold and the click
		// volume.
		float squaredSpeed = ball.getBody().getLinearVelocity().len2();
		if (squaredSpeed > MIN_COLLIDE_EFFECT_VELOCITY) {
			WorldManifold worldManifold = contact.getWorldManifold();
			int count = 0;
			final ColorsEntity colors = ColorsFactory.getInstance()
					.createColors(barrier.getType());
			if (mGameInfo.isSound()) {
				// The volume grows with squared speed and is capped at 1; at speed 3 it is 9/30 =
				// 0.3, and full volume is reached from about 5.48.
				mClickSound[mClickPosition].setVolume(Math.min(1, squaredSpeed / 30));
				mClickSound[mClickPosition].play();
				mClickPosition++;
				if (mClickPosition >= mClickSound.length) mClickPosition = 0;
			}
			if (mGameInfo.isParticles()) {
				// only the first contact point gets an effect
				for (Vector2 vector : worldManifold.getPoints()) {
					// Contact points are in meters; multiplying by the pixel-to-meter ratio turns
					// them into scene pixels.
					mCollideExplodeBuilder.createEffect(getGameLayer(),
							vector.x * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
							vector.y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 2, 2,
							new PerfectDropEffectBuilder.PerfectDropEffectSettings(colors
									.getFirstColor(), colors.getSecondColor(), Color.BLACK, 40, 40, 20, 3,
									new RectangleSideParticleEmitter.EnableSides(true, true, true, true)));
					count++;
					if (count > 0)
						break;
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact) {}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mBallParticleEmitter != null) {
			if (mLevel.getActiveBall() != null) {
				mBallParticleEmitter.setCenter(
						mLevel.getActiveBall().getSprite().getX() + 10, mLevel
								.getActiveBall().getSprite().getY() + 10);
			}
		}
		// mLevelCompleted stops this block from finishing the same level again while the flying
		// text is still on screen.
		if (!mLevelCompleted && mBallRun && mLevel != null
				&& mLevel.getActiveBall() != null) {
			if (MathFunctions.getInstance().isPointInside(
					MathFunctions.getInstance().getSpriteCenter(
							mLevel.getActiveBall().getSprite()),
					mLevel.getActiveBasket().getWinRectangle())) {
				// The time must build up without the ball leaving; at 60 fps, passing 2 s takes
				// 121 consecutive frames inside.
				mInBasketTime += pSecondsElapsed;
				if (mInBasketTime > MAX_TIME_IN_BASKET) {
					// In edit mode, a win only resets the ball, so the level can be replayed.
					if (mEdit) {
						resetBall();
					} else {
						mRetrySprite.setVisible(false);
						mLevelCompleted = true;
						// Shows the score the part will have after this level; levelComplete
						// stores it later.
						changeScoreText(mPart.getCurrentScore() + Level.calcScore(mPart.getTry()));
						// The level is completed only when the rising score text has finished,
						// about 3 s after the win.
						flyText(MathFunctions.getInstance().getSpriteCenter(
								mLevel.getActiveBall().getSprite()).x, mLevel
								.getActiveBall().getSprite().getY(), "+ "
								+ Level.calcScore(mPart.getTry()),
								new OnFlyTextFinishedListener() {
									@Override
									public void onFlyTextFinished() {
										levelComplete();
									}
								});
					}
				}
			} else {
				mInBasketTime = 0;
			}
		}
	}

	@Override
	public boolean isLandscape() {
		return true;
	}

	@Override
	public void onGameResumed() {
		super.onGameResumed();
	}
}
