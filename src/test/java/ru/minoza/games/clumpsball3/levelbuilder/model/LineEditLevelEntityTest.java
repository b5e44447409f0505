/*
 * Checks how an editor line becomes a sprite and that deleting it clears its touch area.
 * releasedLine loads edit resources on a 720 by 400 landscape engine and drives one
 * LineEditLevelEntity through the editor calls in order. It sets both points and the type, then
 * calls onCreate, onMove with a zero vector, and onRelease, all on the layers of one shared scene.
 * The tests then read the sprite's texture, size, center and angle, or delete the line and touch
 * the spot where it was.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.resource.Resources;

@RunWith(RobolectricTestRunner.class)
public class LineEditLevelEntityTest {

    private final Scene mScene = new Scene(2);
    private Context mContext;
    private Resources mResources;

    /** An elastic line from (100, 100) to (100, 300), drawn and released. */
    private LineEditLevelEntity releasedLine() {
        mContext = RuntimeEnvironment.getApplication();
        mResources = new Resources(new Engine(new EngineOptions(true,
                EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(720, 400),
                new Camera(0, 0, 720, 400))), mContext);
        mResources.loadLevelEditResources();
        final LineEditLevelEntity line = new LineEditLevelEntity();
        line.setStartPoint(new Vector2(100, 100));
        line.setFinishPoint(new Vector2(100, 300));
        line.setElementType(ElementType.ELASTIC);
        line.onCreate(mScene.getChild(1), mScene.getChild(0), mScene, mResources, mContext);
        line.onMove(mScene.getChild(1), mScene.getChild(0), mResources, mContext, new Vector2());
        line.onRelease(mScene, mScene.getChild(1), mScene.getChild(0), mResources, mContext);
        return line;
    }

    @Test
    public void releasedLineGetsASpriteAlongItsPoints() {
        final Sprite sprite = releasedLine().getSprite();
        // A 200 px elastic line uses the region the resources give for length 200, the 256 px
        // region the width check below relies on.
        assertSame(mResources.getLineTexture(ElementType.ELASTIC, 200), sprite.getTextureRegion());
        // The new sprite is the second child of layer 0.
        assertSame(sprite, mScene.getChild(0).getChild(1));
        // 200 px apart on a 256 px region: each end stretched by 20 * 200 / (256 - 32)
        assertEquals(200 + 40 * 200 / 224f, sprite.getWidth(), 0.01f);
        // The sprite's center lands on the segment's midpoint, (100, 200).
        assertEquals(100, sprite.getX() + sprite.getWidth() / 2, 0.01f);
        assertEquals(200, sprite.getY() + sprite.getHeight() / 2, 0.01f);
        // A line running straight down from (100, 100) to (100, 300) is rotated 90 degrees.
        assertEquals(90, sprite.getRotation(), 0.01f);
    }

    @Test
    public void deletedLineLeavesNoTouchArea() {
        final LineEditLevelEntity line = releasedLine();
        // The listener is set after deletion to record any area that still answers a touch at
        // (100, 150), a point on the old line.
        line.onDelete(mScene, mScene.getChild(1), mScene.getChild(0), mResources, mContext);
        final List<Scene.ITouchArea> touched = new ArrayList<Scene.ITouchArea>();
        mScene.setOnAreaTouchListener((pEvent, pArea, pX, pY) -> {
            touched.add(pArea);
            return false;
        });
        mScene.onSceneTouchEvent(new TouchEvent(100, 150, TouchEvent.ACTION_DOWN));
        assertEquals(0, touched.size());
    }
}
