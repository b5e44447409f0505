package ru.minoza.games.clumpsball3.utils;

import android.graphics.Bitmap;

/**
 * Keeps the pixels of the last screen capture for GameTextureSource.
 */
public class StaticStorage {

    public static int[] pixels;
    public static int width;
    public static int height;

    /**
     * Replaces the last capture. Pixels are row-major with stride width, in the ARGB ints
     * getPixels returns.
     */
    public static void savePixels(Bitmap pBitmap) {
        width = pBitmap.getWidth();
        height = pBitmap.getHeight();
        pixels = new int[width * height];
        pBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }
}
