package ru.minoza.games.clumpsball3.model.engine;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite meant to be drawn with dithering (backgrounds and menu images).
 */
public class DitherSprite extends Sprite {

    /**
     * Adds nothing to Sprite; only the type sets it apart for drawing.
     */
    public DitherSprite(float pX, float pY, TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
    }
}
