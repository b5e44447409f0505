/*
 * Runs the game's main menu: a physics demo level plays behind the menu buttons, and touching a
 * button opens another screen. onLoadEngine fixes a 480x640 portrait camera, and onLoadResources
 * loads the menu textures and background. onLoadScene builds a two-layer scene with a fixed-step
 * physics world, this activity as contact listener, an explosion effect builder and an update
 * handler that kicks the active ball. onLoadComplete calls startLevel, which creates the lines,
 * requests a screen grab, and only inside the grab callback removes the line sprites and builds
 * the particles, basket, box, balls and menu. mLevel stays null until startLevel runs, which is
 * why the update handler checks it.
 */
package ru.minoza.games.clumpsball3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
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
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.ScreenGrabber;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;

import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.level.Level;
import ru.minoza.games.clumpsball3.math.MathFunctions;
import ru.minoza.games.clumpsball3.model.ElementType;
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
import ru.elbevia.utils.rating.dialog.EnterNickName;

public class MainMenuActivity extends PrtScActivity implements Scene.IOnAreaTouchListener, ContactListener {
    /**
     * Level layout, passed unchanged to Level.initialize in startLevel; entries are separated by
     * semicolons.
     */
    public static final String LEVEL_DESCRIPTION = "B 200 600;X 100 100 SIMPLE;X 400 300 ELASTIC;X 100 500 SLIPPERY;X 300 350 ELASTIC;X 300 200 SLIPPERY;";

    // ===========================================================
    // Constants
    // ===========================================================

    private static final int CAMERA_WIDTH = 480;
    /**
     * Scene size in camera units; also bounds the random jump targets and is passed to the level
     * as its size.
     */
    private static final int CAMERA_HEIGHT = 640;
    /**
     * Vertical gap between consecutive menu buttons.
     */
    private static final float BETWEEN_ELEMENT_BORDER = 10;
    /**
     * LOGO_BORDER is the logo's distance from the top; TOP_BORDER is the extra gap between the
     * logo and the start button.
     */
    private static final float LOGO_BORDER = 50f;
    private static final float TOP_BORDER = 50f;

    // ===========================================================
    // Fields
    // ===========================================================

    private Resources mResources;

    /**
     * Built with two layer children: index 0 is the game layer and index 1 the menu layer (see
     * getGameLayer/getMenuLayer).
     */
    private Scene mScene;

    /**
     * Physics
     */
    private PhysicsWorld mPhysicsWorld;

    /**
     * Game Entities
     */
    private Level mLevel;

    /**
     * Menu Entities
     */
    private DitherSprite mMenuLogoSprite;
    private DitherSprite mMenuStartGameSprite;
    private DitherSprite mMenuExitSprite;
    private DitherSprite mMenuSettingsSprite;
    private DitherSprite mMenuLeaderboardSprite;
    /**
     * Button that reopens the nickname dialog without starting a game.
     */
    private DitherSprite mMenuNewNameSprite;

    /**
     * Effects
     */
    private PerfectDropEffectBuilder mCollideExplodeBuilder;

    /**
     * Particles
     */
    private ParticleSystem mBallParticles;
    /**
     * Its center is moved every frame to follow the active ball by the handler registered in
     * onLoadComplete.
     */
    private CircleOutlineParticleEmitter mBallParticleEmitter;

    /**
     * Attached to the scene in onLoadScene; startLevel requests the grab whose callback finishes
     * building the menu scene.
     */
    private ScreenGrabber screenCapture;

    // ===========================================================
    // Methods from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // Publishes this activity through the shared static field once super.onCreate has
        // returned.
        GlobalVariables.context = this;
    }

    @Override
    public Engine onLoadEngine() {
        Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Fullscreen portrait; RatioResolutionPolicy keeps the 480:640 aspect ratio on any screen.
        return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera));
    }

    @Override
    public void onLoadResources() {
        // Create game resources
        mResources = new Resources(mEngine, this);
        // The menu textures must be loaded here because createMenuLayer reads their sizes to lay
        // out the buttons.
        mResources.loadMenuResources();
        mResources.loadBg(false, false);
    }

    @Override
    public Scene onLoadScene() {
        // Steps physics 25 times per second, with gravity 10 along +y (down the screen); the last
        // argument allows bodies to sleep.
        mPhysicsWorld = new FixedStepPhysicsWorld(25, new Vector2(0, 10), true);

        // Two layers: game content below, menu buttons drawn above it.
        mScene = new Scene(2);
        screenCapture = new ScreenGrabber();
        // Attached as a scene child so it can capture a frame during drawing.
        mScene.attachChild(screenCapture);

        mScene.setBackground(new SpriteBackground(new DitherSprite(0, 0, mResources.getBgTextureRegion())));

        // Registering the world as an update handler makes it step together with the scene.
        mScene.registerUpdateHandler(mPhysicsWorld);
        mScene.setOnAreaTouchListener(this);
        mPhysicsWorld.setContactListener(this);


        // Create effects
        mCollideExplodeBuilder = new PerfectDropEffectBuilder(
                mScene,
                mResources.getExplodeParticleTexture());

        // Accumulates time while an active ball exists; once the ball's squared speed drops below
        // 1 or 2 seconds have passed, it resets the timer and kicks the ball toward a random
        // point.
        mScene.registerUpdateHandler(new IUpdateHandler() {
            private float mTime;
            public static final float MAX_FLYING_TIME = 2.0f;

            @Override
            public void onUpdate(final float pSecondsElapsed) {
                if (mLevel != null) {
                    BallEntity ball = mLevel.getActiveBall();
                    if (ball != null) {
                        mTime += pSecondsElapsed;
                        // Kick the ball towards a random point once it has stopped or flown too long
                        if (ball.getBody().getLinearVelocity().len2() < 1 || mTime > MAX_FLYING_TIME) {
                            // Runs the kick from the scene's runnable queue on a later update
                            // instead of inside this handler.
                            mScene.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    mTime = 0;
                                    Vector2 ballCenterPoint = MathFunctions.getInstance().getSpriteCenter(ball.getSprite());
                                    // x falls in 1..480 and y in 1..640, so the target is always
                                    // inside the camera.
                                    int x = GlobalVariables.random.nextInt(CAMERA_WIDTH) + 1;
                                    int y = GlobalVariables.random.nextInt(CAMERA_HEIGHT) + 1;
                                    // Aim vector runs from the ball center to the target; e.g.
                                    // center (200,600) and target (400,100) give (200,-500), which
                                    // jumpBall scales down to an impulse of (25,-62.5).
                                    jumpBall(ball.getSprite(), new Vector2(x - ballCenterPoint.x, y - ballCenterPoint.y));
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

    /**
     * Builds a ball trail: each particle starts transparent in the ball's first color, fades in
     * over 0.15 s, shifts to the second color by 0.5 s, then darkens to black and fades out until
     * it expires at 1 s.
     */
    private void initializeBallParticles() {
        ColorsEntity ballColors = ColorsFactory.getInstance().createColors(ElementType.BALL);
        int ballBounceColor = ballColors.getFirstColor();
        int activeBallColor = ballColors.getSecondColor();

        float startTime = 0f;
        float middleTime = 0.5f;
        float endTime = 1f;

        // Circle outline of radius 10 at (200,200); the position is only a start value, since
        // onLoadComplete moves it onto the ball.
        mBallParticleEmitter = new CircleOutlineParticleEmitter(200, 200, 10);
        // Emits 45 to 50 particles per second, with at most 250 alive at once.
        mBallParticles = new ParticleSystem(
                mBallParticleEmitter,
                // initial minimum & maximum particles per second
                45, 50,
                // maximum number of particles emmitted
                250,
                mResources.getExplodeParticleTexture()
        );

        // set particles initial color
        mBallParticles.addParticleInitializer(
                new ColorInitializer(
                        1f * Color.red(ballBounceColor) / 255,
                        1f * Color.green(ballBounceColor) / 255,
                        1f * Color.blue(ballBounceColor) / 255
                )
        );
        // Particles begin fully transparent; the first AlphaModifier brings them to full opacity.
        mBallParticles.addParticleInitializer(new AlphaInitializer(0));

        // Particles in GL_ONE mode add their own values to the pixels
        mBallParticles.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

        // set colors modifiers
        mBallParticles.addParticleModifier(
                new ColorModifier(
                        1f * Color.red(ballBounceColor) / 255,
                        1f * Color.red(activeBallColor) / 255,
                        1f * Color.green(ballBounceColor) / 255,
                        1f * Color.green(activeBallColor) / 255,
                        1f * Color.blue(ballBounceColor) / 255,
                        1f * Color.blue(activeBallColor) / 255,
                        startTime,
                        middleTime
                )
        );

        // Second color phase, 0.5 s to 1 s: second ball color to black. Android color channels are
        // 0..255 and are divided by 255 to get GL's 0..1, e.g. 128 becomes about 0.502.
        mBallParticles.addParticleModifier(
                new ColorModifier(
                        1f * Color.red(activeBallColor) / 255,
                        1f * Color.red(Color.BLACK) / 255,
                        1f * Color.green(activeBallColor) / 255,
                        1f * Color.green(Color.BLACK) / 255,
                        1f * Color.blue(activeBallColor) / 255,
                        1f * Color.blue(Color.BLACK) / 255,
                        middleTime,
                        endTime
                )
        );

        // set particles alpha modifiers
        mBallParticles.addParticleModifier(
                new AlphaModifier(
                        0,
                        1f,
                        startTime,
                        0.15f * endTime
                )
        );

        // Fades out over the second half of the lifetime, in step with the darkening to black.
        mBallParticles.addParticleModifier(
                new AlphaModifier(
                        1f,
                        0,
                        middleTime,
                        endTime
                )
        );

        // Removes each particle once it is 1 second old, when both fades are complete.
        mBallParticles.addParticleModifier(
                new ExpireModifier(endTime)
        );

        // On the game layer, so the trail draws beneath the menu layer.
        getGameLayer().attachChild(mBallParticles);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only a finger release triggers a button, so a press and drag does not fire twice.
        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
            if (pTouchArea == mMenuStartGameSprite) {
                final GameInfo gameInfo = new GameInfo(this);
                final String nick = gameInfo.getNickName();
                // nick is tested for null before equals; a missing, empty or "noname" nickname
                // first opens the dialog, and the part selection opens only from its OK callback.
                if (nick == null || gameInfo.isNickNoname() || nick.equals("")) {
                    openDialogEditNickname(this, gameInfo, new Runnable() {
                        @Override
                        public void run() {
                            // Needs the outer instance as Context because this is inside an
                            // anonymous Runnable.
                            startActivity(new Intent(MainMenuActivity.this, PartSelectActivity.class));
                        }
                    }, null);
                } else {
                    startActivity(new Intent(this, PartSelectActivity.class));
                }
            } else if (pTouchArea == mMenuNewNameSprite) {
                final GameInfo gameInfo = new GameInfo(this);
                // Both callbacks are null: the dialog only edits the name and opens nothing
                // afterwards.
                openDialogEditNickname(this, gameInfo, null, null);
            } else if (pTouchArea == mMenuSettingsSprite) {
                startActivity(new Intent(this, SettingsActivity.class));
            } else if (pTouchArea == mMenuLeaderboardSprite) {
                Intent openTableIntent = new Intent(this, TableScoresActivity.class);
                // Boolean extra "top" set to true for the scores screen.
                openTableIntent.putExtra("top", true);
                startActivity(openTableIntent);
            }
        }

        // Always reports the touch as handled, even for areas that match no button.
        return true;
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();

        startLevel();
        // Keeps the particle emitter on the active ball's sprite each frame.
        mLevel.getActiveBall().getSprite().registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Adds 10 to the sprite's top-left coordinates on each axis to place the emitter
                // center.
                mBallParticleEmitter.setCenter(
                        mLevel.getActiveBall().getSprite().getX() + 10,
                        mLevel.getActiveBall().getSprite().getY() + 10
                );
            }

            @Override
            public void reset() {
            }
        });
    }

    /**
     * Creates the level from LEVEL_DESCRIPTION and draws its lines, then grabs the surface; the
     * rest of the scene is built only in the grab callback.
     */
    private void startLevel() {
        mLevel = new Level();
        mLevel.initialize(LEVEL_DESCRIPTION, mResources, mPhysicsWorld, this, CAMERA_WIDTH, CAMERA_HEIGHT);
        mLevel.createLines(mScene, getGameLayer(), false);

        // Size of the render view in device pixels, not camera units.
        int surfaceWidth = mRenderSurfaceView.getWidth();
        int surfaceHeight = mRenderSurfaceView.getHeight();

        screenCapture.grab(surfaceWidth, surfaceHeight, new ScreenGrabber.IScreenGrabberCallback() {

            @Override
            public void onScreenGrabbed(final Bitmap pBitmap) {
                // The grab callback posts its work to the scene so that attaching and detaching
                // happen on the update thread.
                mScene.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // Removes each line's sprite from the game layer; the Level object still
                        // holds the lines.
                        for (LineEntity line : mLevel.getLines()) {
                            getGameLayer().detachChild(line.getSprite());
                        }

                        // Particles are attached before basket, box and balls, so later children
                        // draw over the trail.
                        initializeBallParticles();
                        mLevel.createBasket(mScene, getGameLayer());
                        mLevel.createBox(mScene, getGameLayer(), false);
                        mLevel.createBalls(mScene, getGameLayer());

                        // The menu is built last, so no button exists or receives touches until
                        // the level is complete.
                        createMenuLayer();
                    }

                });
            }


            @Override
            public void onScreenGrabFailed(Exception e) {
            }

        });
    }

    /**
     * Stacks the menu centered horizontally, each item below the previous one; a 200-wide texture
     * gets x = (480-200)/2 = 140, and the start button's y is 50 + logo height + 50.
     */
    private void createMenuLayer() {
        // Create menu
        float yPos = LOGO_BORDER;
        mMenuLogoSprite = new DitherSprite((CAMERA_WIDTH - mResources.getMenuLogoTexture().getWidth())/2, yPos, mResources.getMenuLogoTexture());

        yPos += mMenuLogoSprite.getHeight() + TOP_BORDER;

        mMenuStartGameSprite = new DitherSprite((CAMERA_WIDTH - mResources.getMenuStartGameTexture().getWidth())/2, yPos, mResources.getMenuStartGameTexture());

        yPos += mMenuStartGameSprite.getHeight() + BETWEEN_ELEMENT_BORDER;
        mMenuNewNameSprite = new DitherSprite((CAMERA_WIDTH - mResources.getMenuNewNameTexture().getWidth())/2, yPos, mResources.getMenuNewNameTexture());

        yPos += mMenuNewNameSprite.getHeight() + BETWEEN_ELEMENT_BORDER;
        mMenuLeaderboardSprite = new DitherSprite((CAMERA_WIDTH - mResources.getMenuLeaderboardTexture().getWidth())/2, yPos, mResources.getMenuLeaderboardTexture());

        yPos += mMenuLeaderboardSprite.getHeight() + BETWEEN_ELEMENT_BORDER;
        mMenuSettingsSprite = new DitherSprite((CAMERA_WIDTH - mResources.getMenuSettingsTexture().getWidth())/2, yPos, mResources.getMenuSettingsTexture());

        yPos += mMenuSettingsSprite.getHeight() + BETWEEN_ELEMENT_BORDER;

        IEntity menuLayer = getMenuLayer();
        // Attach order does not change the layout, because each sprite's position is already set.
        menuLayer.attachChild(mMenuLogoSprite);
        menuLayer.attachChild(mMenuStartGameSprite);
        menuLayer.attachChild(mMenuLeaderboardSprite);
        menuLayer.attachChild(mMenuSettingsSprite);
        menuLayer.attachChild(mMenuNewNameSprite);

        // The logo is not registered, so touching it does nothing.
        mScene.registerTouchArea(mMenuStartGameSprite);
        mScene.registerTouchArea(mMenuLeaderboardSprite);
        mScene.registerTouchArea(mMenuSettingsSprite);
        mScene.registerTouchArea(mMenuNewNameSprite);
    }

    public IEntity getGameLayer() {
        // Layer 0 of the scene, holding level sprites and particles.
        return mScene.getChild(0);
    }

    public IEntity getMenuLayer() {
        // Layer 1 of the scene, holding the menu sprites drawn above the game.
        return mScene.getChild(1);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void jumpBall(Sprite face, Vector2 vector) {
        // Works on a copy so the caller's vector is not changed, then divides both components by 8
        // to get the impulse.
        Vector2 workVector = new Vector2(vector);
        workVector.x /= 8;
        workVector.y /= 8;
        // Finds the body linked to the sprite through the physics connectors.
        final Body faceBody = mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(face);
        // Applies the impulse at the center of mass, so it adds no spin; true wakes a sleeping
        // body.
        faceBody.applyLinearImpulse(workVector, faceBody.getWorldCenter(), true);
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
        // The ball may be either fixture: A is tried first, then B, and the barrier is looked up
        // on the other fixture; a contact with no ball returns at once.
        BallEntity ball = mLevel.getBallByBody(contact.getFixtureA().getBody());
        WorldEntity barrier;
        if (ball == null) {
            ball = mLevel.getBallByBody(contact.getFixtureB().getBody());
            if (ball == null) {
                return;
            }
            barrier = mLevel.getBarrierByBody(contact.getFixtureA().getBody());
        } else {
            barrier = mLevel.getBarrierByBody(contact.getFixtureB().getBody());
        }

        // Only ball-barrier contacts with squared speed above 2 (speed above about 1.41) make an
        // effect, so slow touches stay silent.
        if (barrier != null) {
            if (ball.getBody().getLinearVelocity().len2() > 2f) {
                WorldManifold worldManifold = contact.getWorldManifold();
                // Effect colors come from the barrier's element type; the first manifold point is
                // multiplied by the pixel-to-meter ratio to get scene pixels.
                ColorsEntity colorEntity = ColorsFactory.getInstance().createColors(barrier.getType());
                // Contact point is in physics units; scale to pixels
                mCollideExplodeBuilder.createEffect(
                        getGameLayer(),
                        worldManifold.getPoints()[0].x * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
                        worldManifold.getPoints()[0].y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT,
                        2,
                        2,
                        new PerfectDropEffectBuilder.PerfectDropEffectSettings(
                                colorEntity.getFirstColor(),
                                colorEntity.getSecondColor(),
                                Color.rgb(0, 0, 0),
                                40,
                                40,
                                15,
                                3f,
                                new RectangleSideParticleEmitter.EnableSides(true, true, true, true)
                        )
                );
            }
        }
    }

    /**
     * endContact, preSolve and postSolve are empty; only beginContact reacts.
     */
    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    /**
     * Static so other screens can call it; context must be an Activity because of the cast. Loads
     * the saved info and then shows the dialog on the UI thread, since touch callbacks run on the
     * engine's update thread.
     */
    public static void openDialogEditNickname(final Context context, final GameInfo infoGame, final Runnable runOk, final Runnable runCancel) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoGame.load();

                EnterNickName enterNickName = new EnterNickName(context, R.drawable.icon, infoGame, runOk, runCancel);
                enterNickName.show();
            }
        });
    }
}
