/*
 * Maps each element type to a pair of colours; BitmapLineFactory paints line bitmaps in the first
 * colour of the pair.
 */
package ru.minoza.games.clumpsball3.model.particle;

import android.graphics.Color;

import ru.minoza.games.clumpsball3.model.ElementType;

/**
 * One colour pair a type; the first colour is the one its lines and boxes are drawn in.
 */
public class ColorsFactory {

    private static final ColorsFactory INSTANCE = new ColorsFactory();

    public static ColorsFactory getInstance() {
        return INSTANCE;
    }

    public ColorsEntity createColors(ElementType pType) {
        // Each call returns a new ColorsEntity. Any type without its own case, SIMPLE among them,
        // falls to the default pair.
        switch (pType) {
            case ELASTIC:
                return new ColorsEntity(Color.rgb(67, 160, 71), Color.rgb(200, 255, 200));
            case SLIPPERY:
                return new ColorsEntity(Color.rgb(30, 136, 229), Color.rgb(200, 230, 255));
            case BASKET:
                return new ColorsEntity(Color.rgb(141, 110, 99), Color.rgb(255, 180, 120));
            case BALL:
                return new ColorsEntity(Color.rgb(229, 57, 53), Color.rgb(255, 235, 59));
            default:
                return new ColorsEntity(Color.rgb(253, 216, 53), Color.rgb(255, 255, 255));
        }
    }
}
