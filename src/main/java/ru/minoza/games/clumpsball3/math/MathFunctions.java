/*
 * Geometry helpers for sprite centres, point-in-rectangle tests and circle overlap, reached
 * through one shared instance.
 */
package ru.minoza.games.clumpsball3.math;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.sprite.Sprite;

public class MathFunctions {

    private static final MathFunctions INSTANCE = new MathFunctions();

    public static MathFunctions getInstance() {
        return INSTANCE;
    }

    public Vector2 getSpriteCenter(Sprite pSprite) {
        // The centre is the top-left corner plus half the size.
        return new Vector2(pSprite.getX() + pSprite.getWidth() / 2, pSprite.getY() + pSprite.getHeight() / 2);
    }

    public boolean isPointInside(Vector2 pPoint, Rectangle pRectangle) {
        return pRectangle.contains(pPoint.x, pPoint.y);
    }

    public boolean isCirclesIntersect(Vector2 pCenter1, float pRadius1, Vector2 pCenter2, float pRadius2) {
        // Strict less-than: circles that only touch, at a distance equal to the sum of the radii,
        // do not count.
        return pCenter1.dst(pCenter2) < pRadius1 + pRadius2;
    }
}
