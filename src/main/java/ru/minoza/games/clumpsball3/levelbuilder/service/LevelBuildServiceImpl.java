/*
 * Reads game levels from the app's assets and writes editor levels to external storage, and one
 * shared instance serves both.
 */
package ru.minoza.games.clumpsball3.levelbuilder.service;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Levels are kept in assets/levels/<part>.txt, one level text a line, level 1 first.
 */
public class LevelBuildServiceImpl implements LevelBuildService {

    private static final LevelBuildServiceImpl INSTANCE = new LevelBuildServiceImpl();

    public static LevelBuildServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public String load(Context pContext, int pPartId, int pLevelId) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    pContext.getAssets().open("levels/" + pPartId + ".txt")));
            try {
                // Skips the earlier lines, so level 3 skips two and returns the third; past the
                // end readLine gives null, which is returned.
                for (int i = 1; i < pLevelId; i++) {
                    reader.readLine();
                }
                return reader.readLine();
            } finally {
                // Closing in finally releases the asset stream on the early return too.
                reader.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset comes out as an unchecked exception, not as a null.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean save(String pName, String pText) {
        // An empty name names the storage directory itself, which cannot be opened for writing.
        try {
            FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), pName));
            writer.write(pText);
            writer.close();
            // True only after both the write and the close succeed; any IOException gives false.
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
