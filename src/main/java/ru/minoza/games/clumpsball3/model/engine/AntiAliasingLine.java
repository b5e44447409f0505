package ru.minoza.games.clumpsball3.model.engine;

import org.anddev.andengine.entity.primitive.Line;

/**
 * A line meant to be drawn smoothed (the aiming arrow).
 */
public class AntiAliasingLine extends Line {

    /**
     * Adds nothing to Line; only the type sets it apart.
     */
    public AntiAliasingLine(float pX1, float pY1, float pX2, float pY2) {
        super(pX1, pY1, pX2, pY2);
    }
}
