/*
 * Checks GameInfo's storage and score bookkeeping. The first test sets values, saves, and reads
 * them through a new instance, so every assert reflects stored data. The second shows that
 * calcTotalScore adds up the parts' current scores and that resetScore4Send clears the need to
 * send.
 */
package ru.minoza.games.clumpsball3.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minoza.games.clumpsball3.model.PartEntity;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

    @Test
    public void keepsWhatItSavedAcrossANewInstance() {
        GameInfo info = new GameInfo(RuntimeEnvironment.getApplication());
        info.setSound(false);
        info.setNickName("Eve");
        info.setActivePart(3);
        PartEntity part = info.getPartEntity(3);
        part.setTry(2);
        part.setCurrentLevelId(7);
        part.setCurrentScore(40);
        info.calcTotalScore();
        info.save();

        GameInfo again = new GameInfo(RuntimeEnvironment.getApplication());
        assertFalse(again.isSound());
        // Particles were never set and come back true.
        assertTrue(again.isParticles());
        assertEquals("Eve", again.getNickName());
        assertEquals(3, again.getActivePart());
        assertEquals(2, again.getPartEntity(3).getTry());
        assertEquals(7, again.getPartEntity(3).getCurrentLevelId());
        assertEquals(40, again.getPartEntity(3).getCurrentScore());
        // Part 4 was not touched and reads level 1.
        assertEquals(1, again.getPartEntity(4).getCurrentLevelId());
        // The total of 40 was never sent, so it still needs sending after the reload.
        assertTrue(again.isNeedSendScore());
    }

    @Test
    public void calcTotalScoreAddsThePartsAndOnlyANewTotalIsToSend() {
        GameInfo info = new GameInfo(RuntimeEnvironment.getApplication());
        info.getPartEntity(1).setCurrentScore(10);
        info.getPartEntity(5).setCurrentScore(30);
        assertEquals(40, info.calcTotalScore());
        assertTrue(info.isNeedSendScore());

        // After resetScore4Send, the same total, 10 + 30 = 40, is no longer new and does not need
        // sending.
        info.resetScore4Send();
        assertEquals(40, info.calcTotalScore());
        assertFalse(info.isNeedSendScore());
    }
}
