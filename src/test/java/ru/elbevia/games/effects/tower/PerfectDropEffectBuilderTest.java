/*
 * Checks that a perfect-drop burst spawns its particles only at the start and then removes itself
 * from the layer after about five seconds. The test assumes that idling the Robolectric main
 * looper advances the started engine's updates. It steps time forward and checks the burst's child
 * count and the layer's first child at each step.
 */
package ru.elbevia.games.effects.tower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import java.time.Duration;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.elbevia.games.effects.tower.particle.RectangleSideParticleEmitter;

@RunWith(RobolectricTestRunner.class)
public class PerfectDropEffectBuilderTest {

    @Test
    public void burstSpawnsOnceAndLeavesTheLayerAfterFiveSeconds() {
        Scene scene = new Scene(1);
        // Scene(1) creates one layer child, and the effect is attached to that layer.
        IEntity layer = scene.getChild(0);
        Engine engine = new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
                new RatioResolutionPolicy(480, 640), new Camera(0, 0, 480, 640)));
        // The scene is set before start so the engine updates it from its first tick.
        engine.setScene(scene);
        TextureRegion region = new TextureRegion(new Texture(32, 32, TextureOptions.DEFAULT), 0, 0, 8, 8);
        new PerfectDropEffectBuilder(scene, region).createEffect(layer, 100, 100, 2, 2,
                new PerfectDropEffectBuilder.PerfectDropEffectSettings(Color.RED, Color.GREEN, Color.BLACK,
                        40, 40, 15, 3f, new RectangleSideParticleEmitter.EnableSides(true, true, true, true)));
        // The effect is expected to attach its burst as the layer's only child.
        IEntity burst = layer.getChild(0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        engine.start();

        // After 20 ms, at least one particle must have spawned.
        looper.idleFor(Duration.ofMillis(20));
        int spawned = burst.getChildCount();
        assertTrue(spawned > 0);
        // 49 steps of 100 ms bring the time to 4920 ms. A count that never rises above the first
        // reading shows that nothing spawns after the first burst.
        for (int i = 0; i < 49; i++) {
            looper.idleFor(Duration.ofMillis(100));
            assertTrue(burst.getChildCount() <= spawned);
            assertSame(burst, layer.getChild(0));
        }
        // At 5120 ms, the burst must be gone and the layer empty.
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(0, layer.getChildCount());
    }
}
