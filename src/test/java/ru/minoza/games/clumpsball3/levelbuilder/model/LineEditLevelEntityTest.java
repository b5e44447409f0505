package ru.minoza.games.clumpsball3.levelbuilder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.resource.Resources;

@RunWith(RobolectricTestRunner.class)
public class LineEditLevelEntityTest {

    @Test
    public void releasedLineGetsASpriteAlongItsPoints() {
        final Context context = RuntimeEnvironment.getApplication();
        final Resources resources = new Resources(new Engine(new EngineOptions(true,
                EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(720, 400),
                new Camera(0, 0, 720, 400))), context);
        resources.loadLevelEditResources();
        final Scene scene = new Scene(2);
        final LineEditLevelEntity line = new LineEditLevelEntity();
        line.setStartPoint(new Vector2(100, 100));
        line.setFinishPoint(new Vector2(100, 300));
        line.setElementType(ElementType.ELASTIC);
        line.onCreate(scene.getChild(1), scene.getChild(0), scene, resources, context);
        line.onMove(scene.getChild(1), scene.getChild(0), resources, context, new Vector2());
        line.onRelease(scene, scene.getChild(1), scene.getChild(0), resources, context);

        final Sprite sprite = line.getSprite();
        assertSame(resources.getLineTexture(ElementType.ELASTIC, 200), sprite.getTextureRegion());
        assertSame(sprite, scene.getChild(0).getChild(1));
        // 200 px apart on a 256 px region: each end stretched by 20 * 200 / (256 - 32)
        assertEquals(200 + 40 * 200 / 224f, sprite.getWidth(), 0.01f);
        assertEquals(100, sprite.getX() + sprite.getWidth() / 2, 0.01f);
        assertEquals(200, sprite.getY() + sprite.getHeight() / 2, 0.01f);
        assertEquals(90, sprite.getRotation(), 0.01f);
    }
}
