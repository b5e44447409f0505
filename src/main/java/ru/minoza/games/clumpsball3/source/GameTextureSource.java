/*
 * Serves the last screen capture held in StaticStorage as a texture. Each method reads the static
 * fields when it is called, so StaticStorage.savePixels must run before the texture loads.
 */
package ru.minoza.games.clumpsball3.source;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

import ru.minoza.games.clumpsball3.utils.StaticStorage;

/**
 * The screen capture kept by StaticStorage.savePixels, as a texture source.
 */
public class GameTextureSource implements ITextureSource {

    @Override
    public int getWidth() {
        return StaticStorage.width;
    }

    @Override
    public int getHeight() {
        return StaticStorage.height;
    }

    @Override
    public Bitmap onLoadBitmap() {
        // Builds a new bitmap from the stored pixel array on each load, so the texture can be
        // reloaded.
        return Bitmap.createBitmap(StaticStorage.pixels, StaticStorage.width, StaticStorage.height,
                Bitmap.Config.ARGB_8888);
    }

    @Override
    public GameTextureSource clone() {
        // The clone needs no state of its own because every instance reads the same static fields.
        return new GameTextureSource();
    }
}
