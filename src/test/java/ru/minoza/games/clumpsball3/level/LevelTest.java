/*
 * Builds levels from their text form on a physics world and checks where the physics takes the
 * ball. setUp loads the game resources for each test. load makes a fresh world with gravity 10
 * along +y, a three-layer scene and a Level. It then creates basket, lines, box and balls, with
 * barriers in layer 0 and balls in layer 1. step advances the world in fixed ticks of 1/25 s
 * rather than in real time.
 */
package ru.minoza.games.clumpsball3.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minoza.games.clumpsball3.levelbuilder.service.LevelBuildServiceImpl;
import ru.minoza.games.clumpsball3.math.MathFunctions;
import ru.minoza.games.clumpsball3.model.ball.BallEntity;
import ru.minoza.games.clumpsball3.model.box.BoxEntity;
import ru.minoza.games.clumpsball3.resource.Resources;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private Resources mResources;
    private PhysicsWorld mWorld;
    private Scene mScene;
    private Level mLevel;

    @Before
    public void setUp() {
        // The engine matches a 720 by 400 landscape screen, the same size passed to the level in
        // load.
        mResources = new Resources(new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
                new RatioResolutionPolicy(720, 400), new Camera(0, 0, 720, 400))), mContext);
        mResources.loadGamesResources(false);
    }

    private void load(String pText) {
        // Texture sources are cleared first so each load starts from an empty buildable texture,
        // which matters when one test loads many levels.
        mResources.getBuildableTexture().clearTextureSources();
        mWorld = new PhysicsWorld(new Vector2(0, 10), true);
        mScene = new Scene(3);
        mLevel = new Level();
        mLevel.initialize(pText, mResources, mWorld, mContext, 720, 400);
        mLevel.createBasket(mScene, mScene.getChild(0));
        mLevel.createLines(mScene, mScene.getChild(0), true);
        mLevel.createBox(mScene, mScene.getChild(0), true);
        mLevel.createBalls(mScene, mScene.getChild(1));
    }

    private void step(float pSeconds) {
        // Runs pSeconds * 25 ticks: step(3) makes 75, and step(0.04f) makes one.
        for (int i = 0; i < pSeconds * 25; i++) {
            mWorld.onUpdate(1 / 25f);
        }
    }

    private Vector2 ballCenter() {
        return MathFunctions.getInstance().getSpriteCenter(mLevel.getActiveBall().getSprite());
    }

    @Test
    public void droppedBallRestsInTheBasket() {
        load("B 300 100;A 302 300;L 500 200 650 250 ELASTIC;X 100 200 SLIPPERY");
        step(3);
        final BallEntity ball = mLevel.getActiveBall();
        // After 3 s of simulated time, the ball's center must be inside the basket's win rectangle
        // and its speed below 0.01.
        assertTrue(MathFunctions.getInstance().isPointInside(ballCenter(), mLevel.getActiveBasket().getWinRectangle()));
        assertEquals(0, ball.getBody().getLinearVelocity().len(), 0.01f);
        // Body lookups return the entity of the right kind only: a ball body is no barrier, and
        // the line at index 4 of the lines list is no ball.
        assertSame(ball, mLevel.getBallByBody(ball.getBody()));
        assertNull(mLevel.getBarrierByBody(ball.getBody()));
        assertSame(mLevel.getBox().get(0), mLevel.getBarrierByBody(mLevel.getBox().get(0).getBody()));
        assertSame(mLevel.getLines().get(4), mLevel.getBarrierByBody(mLevel.getLines().get(4).getBody()));
        assertNull(mLevel.getBallByBody(mLevel.getLines().get(4).getBody()));
    }

    /**
     * y grows downward, so the first loop steps until the ball moves up after hitting the line,
     * and the second until it stops rising. The center's y at that point is the top of the first
     * rebound.
     */
    private float reboundTop(String pType) {
        load("B 300 100;A 600 300;L 200 300 400 300 " + pType);
        while (mLevel.getActiveBall().getBody().getLinearVelocity().y >= 0) {
            step(0.04f);
        }
        while (mLevel.getActiveBall().getBody().getLinearVelocity().y < 0) {
            step(0.04f);
        }
        return ballCenter().y;
    }

    @Test
    public void elasticLineBouncesHigherThanSimple() {
        // Smaller y is higher on screen, so the elastic bounce must peak more than 100 px above
        // the simple one.
        assertTrue(reboundTop("ELASTIC") < reboundTop("SIMPLE") - 100);
    }

    @Test
    public void resetBallAndRemoveBox() {
        load("B 500 100;X 500 200 SIMPLE");
        step(2);
        // After 2 s the ball rests on the box, with its center near y 170.
        assertEquals(170, ballCenter().y, 1);
        // resetBall returns the ball to (500, 100) and leaves one ball in layer 1, whose body
        // still maps back to it.
        mLevel.resetBall(mScene.getChild(1));
        assertEquals(new Vector2(500, 100), ballCenter());
        assertEquals(1, mScene.getChild(1).getChildCount());
        assertSame(mLevel.getActiveBall(), mLevel.getBallByBody(mLevel.getActiveBall().getBody()));

        final BoxEntity box = mLevel.getBox().get(0);
        // removeBox takes the box out of the list, the body lookup and the physics connectors, and
        // leaves four children in the game layer.
        mLevel.removeBox(box);
        assertTrue(mLevel.getBox().isEmpty());
        assertNull(mLevel.getBarrierByBody(box.getBody()));
        assertNull(mWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(box.getSprite()));
        assertEquals(4, mScene.getChild(0).getChildCount());
        // with its body gone the ball falls past where the box stood
        step(2);
        assertTrue(ballCenter().y > 300);
    }

    @Test
    public void everyShippedLevelHasOneBallAndOneBasket() {
        // Every part and level the build service provides is loaded in turn through the same load
        // helper.
        for (int part = 1; part <= Level.PART_COUNT; part++) {
            for (int level = 1; level <= Level.LEVEL_IN_PART; level++) {
                load(LevelBuildServiceImpl.getInstance().load(mContext, part, level));
                assertEquals(1, mScene.getChild(1).getChildCount());
                // the game layer holds the lines, the boxes and the three sides of one basket
                assertEquals(mLevel.getLines().size() + mLevel.getBox().size() + 3,
                        mScene.getChild(0).getChildCount());
            }
        }
    }
}
