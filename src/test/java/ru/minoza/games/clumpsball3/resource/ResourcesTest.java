/*
 * Loads texture sets on an engine sized like the 720 by 400 landscape screen and checks the
 * regions they give. One test pins where getLineTexture switches regions by line length and how
 * types share regions. The other checks where a settings label sits in its texture.
 */
package ru.minoza.games.clumpsball3.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minoza.games.clumpsball3.model.ElementType;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private static Resources resources() {
        final Engine engine = new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
                new RatioResolutionPolicy(720, 400), new Camera(0, 0, 720, 400)));
        return new Resources(engine, RuntimeEnvironment.getApplication());
    }

    @Test
    public void levelEditResourcesLoadAndLineTextureIsTheNearestLength() {
        final Resources resources = resources();
        resources.loadLevelEditResources();
        assertEquals(20, resources.getBallTexture().getWidth());
        assertEquals(32, resources.getEditCircleTexture().getWidth());

        // Region choice goes by the nearest length. 192 is 64 from both 128 and 256 and stays at
        // 128, while 193 is 65 from 128 and 63 from 256. Likewise, 384 stays at 256, and 900 gets
        // 512.
        assertEquals(128, resources.getLineTexture(ElementType.SIMPLE, 40).getWidth());
        assertEquals(128, resources.getLineTexture(ElementType.SIMPLE, 192).getWidth());
        assertEquals(256, resources.getLineTexture(ElementType.SIMPLE, 193).getWidth());
        assertEquals(256, resources.getLineTexture(ElementType.SIMPLE, 384).getWidth());
        assertEquals(512, resources.getLineTexture(ElementType.SIMPLE, 900).getWidth());
        // SLIPPERY regions start at y 64 of their texture.
        assertEquals(64, resources.getLineTexture(ElementType.SLIPPERY, 300).getTexturePositionY());
        // A BALL line gets the very same region object as a SIMPLE line.
        assertSame(resources.getLineTexture(ElementType.SIMPLE, 100), resources.getLineTexture(ElementType.BALL, 100));
    }

    @Test
    public void settingsLabelsSitInTwoRows() {
        final Resources resources = resources();
        resources.loadSettingsResources();
        // "off" sits right of "effects", on the row below "sound"
        assertEquals(resources.getSoundTexture().getHeight(), resources.getOffTexture().getTexturePositionY());
    }
}
