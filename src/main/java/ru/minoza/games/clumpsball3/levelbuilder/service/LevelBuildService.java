package ru.minoza.games.clumpsball3.levelbuilder.service;

import android.content.Context;

/**
 * load reads the shipped level data; save writes editor levels to external storage.
 */
public interface LevelBuildService {

    /**
     * The text of level pLevelId (1..30) of part pPartId (1..5) from the game's level data.
     */
    String load(Context pContext, int pPartId, int pLevelId);

    /**
     * Writes an editor level to the file pName in the device's storage; false when not written.
     */
    boolean save(String pName, String pText);
}
