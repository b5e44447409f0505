/*
 * Builds a basket as three static BASKET edge lines and a rectangle covering the area they
 * enclose. createBasket sizes the basket from the editor's basket texture and takes corners around
 * pCenter with y growing downward, so "bottom" has the larger y. It draws each side with
 * LineFactory at width 2, not in edit mode, and wraps the sides with the rectangle in a
 * BasketEntity.
 */
package ru.minoza.games.clumpsball3.model.basket;

import android.content.Context;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.line.LineEntity;
import ru.minoza.games.clumpsball3.model.line.LineFactory;
import ru.minoza.games.clumpsball3.resource.Resources;

public class BasketFactory {

    private static final BasketFactory INSTANCE = new BasketFactory();

    public static BasketFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A basket the size of the editor's basket image, centred on pCenter: left, bottom and right
     * BASKET lines, open at the top.
     */
    public BasketEntity createBasket(Vector2 pCenter, Resources pResources, Context pContext, PhysicsWorld pPhysicsWorld) {
        final float width = pResources.getBasketEditTexture().getWidth();
        final float height = pResources.getBasketEditTexture().getHeight();
        // Example: centre (100, 200) and a 60x40 texture give top-left (70, 180), bottom-left (70,
        // 220), bottom-right (130, 220) and top-right (130, 180).
        final Vector2 topLeft = new Vector2(pCenter.x - width / 2, pCenter.y - height / 2);
        final Vector2 bottomLeft = new Vector2(topLeft.x, topLeft.y + height);
        final Vector2 bottomRight = new Vector2(topLeft.x + width, topLeft.y + height);
        final Vector2 topRight = new Vector2(topLeft.x + width, topLeft.y);
        final LineFactory lineFactory = LineFactory.getInstance();
        final ArrayList<LineEntity> sides = new ArrayList<LineEntity>();
        // The sides are added in the order left, bottom, right, and no line joins topLeft to
        // topRight.
        sides.add(lineFactory.createLine(topLeft, bottomLeft, ElementType.BASKET, pResources, pContext, pPhysicsWorld, 2, false));
        sides.add(lineFactory.createLine(bottomLeft, bottomRight, ElementType.BASKET, pResources, pContext, pPhysicsWorld, 2, false));
        sides.add(lineFactory.createLine(bottomRight, topRight, ElementType.BASKET, pResources, pContext, pPhysicsWorld, 2, false));
        // The rectangle spans the whole basket box, which is (70, 180, 60, 40) in the example
        // above.
        return new BasketEntity(sides, new Rectangle(topLeft.x, topLeft.y, width, height));
    }
}
