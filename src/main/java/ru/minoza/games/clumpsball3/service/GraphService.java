package ru.minoza.games.clumpsball3.service;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.minoza.games.clumpsball3.model.Arrow;
import ru.minoza.games.clumpsball3.model.engine.AntiAliasingLine;
import ru.minoza.games.clumpsball3.resource.Resources;

public class GraphService {

    private static final float HEAD_LENGTH = 12;
    private static final float HEAD_ANGLE = 25;

    private static final GraphService INSTANCE = new GraphService();

    public static GraphService getInstance() {
        return INSTANCE;
    }

    /**
     * Lays the arrow from pFrom toward pTo, its length pScale times their distance, with the head
     * at the far end.
     */
    public void redrawArrow(Vector2 pFrom, Vector2 pTo, Arrow pArrow, float pScale) {
        // tip = pFrom + (pTo - pFrom) * pScale, so from (0, 0) to (10, 0) at scale 3 gives (30,
        // 0). A negative scale points the arrow away from pTo.
        final Vector2 tip = new Vector2(pTo).sub(pFrom).scl(pScale).add(pFrom);
        // Index 0 is the shaft and 1 and 2 are the head strokes, so the arrow needs at least three
        // lines.
        final AntiAliasingLine[] lines = pArrow.getLines();
        lines[0].setPosition(pFrom.x, pFrom.y, tip.x, tip.y);
        // A step back along the shaft, HEAD_LENGTH long. When tip equals pFrom the vector stays
        // zero and both strokes shrink to the tip.
        final Vector2 back = new Vector2(pFrom).sub(tip).nor().scl(HEAD_LENGTH);
        // Turning 25 degrees each way gives two 12 px strokes opening back from the tip.
        final Vector2 head1 = new Vector2(back).rotateDeg(HEAD_ANGLE).add(tip);
        final Vector2 head2 = new Vector2(back).rotateDeg(-HEAD_ANGLE).add(tip);
        lines[1].setPosition(tip.x, tip.y, head1.x, head1.y);
        lines[2].setPosition(tip.x, tip.y, head2.x, head2.y);
    }

    /**
     * Lays one symbol sprite a character from pPosition rightwards when pDraw is set, and returns
     * the width of the text either way.
     */
    public int drawText(IEntity pLayer, Resources pResources, Vector2 pPosition, String pText, boolean pDraw) {
        // The width adds up even when pDraw is false, so one call can measure the text before
        // placing it. Empty text gives 0.
        int width = 0;
        for (char symbol : pText.toCharArray()) {
            final TextureRegion region = pResources.getSymbolTexture(symbol);
            if (pDraw) {
                pLayer.attachChild(new Sprite(pPosition.x + width, pPosition.y, region));
            }
            width += region.getWidth();
        }
        return width;
    }
}
