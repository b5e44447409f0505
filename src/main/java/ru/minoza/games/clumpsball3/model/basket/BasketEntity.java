package ru.minoza.games.clumpsball3.model.basket;

import com.badlogic.gdx.math.Rectangle;

import java.util.List;

import ru.minoza.games.clumpsball3.model.line.LineEntity;

/**
 * A basket: its side lines, open at the top, and the rectangle they enclose.
 */
public class BasketEntity {

    private final List<LineEntity> mSides;
    private final Rectangle mWinRectangle;

    /**
     * Keeps pSides and pWinRectangle as given, without copies, so later changes by the caller show
     * through the getters.
     */
    public BasketEntity(List<LineEntity> pSides, Rectangle pWinRectangle) {
        mSides = pSides;
        mWinRectangle = pWinRectangle;
    }

    public List<LineEntity> getSides() {
        return mSides;
    }

    public Rectangle getWinRectangle() {
        return mWinRectangle;
    }
}
