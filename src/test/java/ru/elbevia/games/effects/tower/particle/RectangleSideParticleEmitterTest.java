/*
 * Checks that RectangleSideParticleEmitter places offsets only on the sides its EnableSides flags
 * turn on, and writes nothing when every flag is off. The constructor takes a centre, a width and
 * a height: centre (100, 50) with size 40x20 gives x from 80 to 120 and y from 40 to 60.
 */
package ru.elbevia.games.effects.tower.particle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectangleSideParticleEmitterTest {

    @Test
    public void offsetsFallOnlyOnTheEnabledSides() {
        // Left and bottom sides of the rectangle 80..120 x 40..60.
        RectangleSideParticleEmitter emitter = new RectangleSideParticleEmitter(100, 50, 40, 20,
                new RectangleSideParticleEmitter.EnableSides(true, false, false, true));
        float[] offset = new float[2];
        // 200 draws give each enabled side a chance to show up; the bottom is the side with the
        // larger y, 60.
        for (int i = 0; i < 200; i++) {
            emitter.getPositionOffset(offset);
            boolean left = offset[0] == 80 && offset[1] >= 40 && offset[1] <= 60;
            boolean bottom = offset[1] == 60 && offset[0] >= 80 && offset[0] <= 120;
            assertTrue(offset[0] + "," + offset[1], left || bottom);
        }
    }

    @Test
    public void allSidesDisabledLeavesTheOffset() {
        RectangleSideParticleEmitter emitter = new RectangleSideParticleEmitter(100, 50, 40, 20,
                new RectangleSideParticleEmitter.EnableSides(false, false, false, false));
        // Preset values reveal any write to the array.
        float[] offset = {7, 9};
        emitter.getPositionOffset(offset);
        assertArrayEquals(new float[] {7, 9}, offset, 0);
    }
}
