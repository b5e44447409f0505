package ru.minoza.games.clumpsball3.model.particle;

/**
 * The two colours of an element type: its own and the one its particles turn to.
 */
public class ColorsEntity {

    private final int mFirstColor;
    private final int mSecondColor;

    /**
     * Colours are packed ARGB ints. ColorsFactory makes them with Color.rgb, so they are fully
     * opaque.
     */
    public ColorsEntity(int pFirstColor, int pSecondColor) {
        mFirstColor = pFirstColor;
        mSecondColor = pSecondColor;
    }

    public int getFirstColor() {
        return mFirstColor;
    }

    public int getSecondColor() {
        return mSecondColor;
    }
}
