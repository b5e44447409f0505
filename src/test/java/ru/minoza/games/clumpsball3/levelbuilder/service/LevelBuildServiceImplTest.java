/*
 * Saves a level through the build service and reads the file back from external storage under the
 * level's name. The text must be kept exactly, trailing spaces included, and saving under an empty
 * name must return false.
 */
package ru.minoza.games.clumpsball3.levelbuilder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelBuildServiceImplTest {

    @Test
    public void savedLevelReadsBackAndAnEmptyNameFails() throws Exception {
        final LevelBuildService service = LevelBuildServiceImpl.getInstance();
        assertTrue(service.save("my level", "B 100 100 ;A 100 300 "));
        assertEquals("B 100 100 ;A 100 300 ", new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "my level").toPath()), "UTF-8"));
        assertFalse(service.save("", "B 100 100 "));
    }
}
