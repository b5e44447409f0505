/*
 * Wraps three anti-aliased lines that are coloured, shown and attached together, and also gives
 * the body line on its own.
 */
package ru.minoza.games.clumpsball3.model;

import android.graphics.Color;

import org.anddev.andengine.entity.IEntity;

import ru.minoza.games.clumpsball3.model.engine.AntiAliasingLine;

/**
 * The aiming arrow: a body line and two head lines, all in one colour.
 */
public class Arrow {

    private final AntiAliasingLine mBodyLine;
    private final AntiAliasingLine mHeadLine1;
    private final AntiAliasingLine mHeadLine2;

    public Arrow(AntiAliasingLine pBodyLine, AntiAliasingLine pHeadLine1, AntiAliasingLine pHeadLine2, int pColor) {
        mBodyLine = pBodyLine;
        mHeadLine1 = pHeadLine1;
        mHeadLine2 = pHeadLine2;
        for (AntiAliasingLine line : getLines()) {
            // The packed colour's 0..255 channels become 0..1 floats, and alpha is not set.
            line.setColor(Color.red(pColor) / 255f, Color.green(pColor) / 255f, Color.blue(pColor) / 255f);
        }
    }

    public AntiAliasingLine[] getLines() {
        // A new array on each call, always the body first, then the two head lines.
        return new AntiAliasingLine[] {mBodyLine, mHeadLine1, mHeadLine2};
    }

    public void setVisible(boolean pVisible) {
        for (AntiAliasingLine line : getLines()) {
            line.setVisible(pVisible);
        }
    }

    public void addToLayer(IEntity pLayer) {
        for (AntiAliasingLine line : getLines()) {
            // Each line becomes a direct child of the layer, not of a shared parent.
            pLayer.attachChild(line);
        }
    }

    public AntiAliasingLine getBodyLine() {
        return mBodyLine;
    }
}
