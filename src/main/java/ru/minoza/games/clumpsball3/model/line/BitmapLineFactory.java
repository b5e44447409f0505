package ru.minoza.games.clumpsball3.model.line;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.particle.ColorsFactory;

/**
 * Draws the bitmap of a line: a bar of its type's colour, pLength px long and HEIGHT px thick.
 */
public class BitmapLineFactory {

    private static final int HEIGHT = 8;
    /**
     * Editor lines keep END px clear at each end, which LineEditLevelEntity takes off the length.
     */
    private static final int END = 16;

    private static final BitmapLineFactory INSTANCE = new BitmapLineFactory();

    public static BitmapLineFactory getInstance() {
        return INSTANCE;
    }

    public Bitmap createLine(ElementType pType, int pLength, Context pContext, boolean pEdit) {
        final int color = ColorsFactory.getInstance().createColors(pType).getFirstColor();
        final int end = pEdit ? END : 0;
        // Row-major, pLength by HEIGHT. Cells left unfilled stay 0, which is fully transparent in
        // ARGB_8888.
        final int[] pixels = new int[pLength * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            Arrays.fill(pixels, y * pLength + end, (y + 1) * pLength - end, color);
        }
        return Bitmap.createBitmap(pixels, pLength, HEIGHT, Bitmap.Config.ARGB_8888);
    }
}
