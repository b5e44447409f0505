package ru.minoza.games.clumpsball3.model.line;

import android.content.Context;
import android.graphics.Bitmap;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.resource.Resources;

public class LineFactory {

    private static final LineFactory INSTANCE = new LineFactory();

    public static LineFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The fixture of a line or box of pType: ELASTIC bounces the ball back, SLIPPERY has no
     * friction, SIMPLE and BASKET are plain (Box2D takes the larger restitution of the two
     * bodies and the geometric mean of the frictions).
     */
    public FixtureDef createFixtureDef(ElementType pType) {
        // Arguments are density, elasticity and friction. Any type without its own case, SIMPLE
        // among them, takes the default.
        switch (pType) {
            case ELASTIC:
                return PhysicsFactory.createFixtureDef(1, 0.9f, 0.5f);
            case SLIPPERY:
                return PhysicsFactory.createFixtureDef(1, 0.3f, 0);
            case BASKET:
                return PhysicsFactory.createFixtureDef(1, 0.1f, 0.5f);
            default:
                return PhysicsFactory.createFixtureDef(1, 0.3f, 0.5f);
        }
    }

    /**
     * A static edge body from pStart to pEnd, pWidth px wide, under a sprite whose line bitmap is
     * added to the buildable texture (placed when the level builds it).
     */
    public LineEntity createLine(Vector2 pStart, Vector2 pEnd, ElementType pType, Resources pResources,
                                 Context pContext, PhysicsWorld pPhysicsWorld, int pWidth, boolean pEdit) {
        // The bitmap length is the distance cut to whole pixels (70.9 gives 70). createLineSprite
        // stretches it back to the exact length.
        final Bitmap bitmap = BitmapLineFactory.getInstance().createLine(pType, (int) pStart.dst(pEnd), pContext, pEdit);
        // The region has no place on the texture until the buildable texture is built.
        final TextureRegion region = TextureRegionFactory.createFromSource(pResources.getBuildableTexture(),
                new TextureSource(bitmap));
        final Sprite sprite = createLineSprite(pStart, pEnd, region, pResources, pContext);
        // This Line only carries the end points and pWidth into the body; it is not attached to
        // any scene here.
        final Body body = PhysicsFactory.createLineBody(pPhysicsWorld,
                new Line(pStart.x, pStart.y, pEnd.x, pEnd.y, pWidth), createFixtureDef(pType));
        // The static body never moves, and the connector copies neither position nor rotation to
        // the sprite.
        pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, false, false));
        return new LineEntity(sprite, body, pType);
    }

    /**
     * A sprite as long as the two points are apart, centred between them and turned along them.
     */
    public Sprite createLineSprite(Vector2 pStart, Vector2 pEnd, TextureRegion pRegion, Resources pResources,
                                   Context pContext) {
        final float length = pStart.dst(pEnd);
        final float height = pRegion.getHeight();
        // The unrotated sprite is centred on the midpoint. From (0, 0) to (60, 80) the length is
        // 100, and with height 8 the sprite sits at (-20, 36).
        final Sprite sprite = new Sprite((pStart.x + pEnd.x - length) / 2, (pStart.y + pEnd.y - height) / 2,
                length, height, pRegion);
        // Turning about its own centre keeps the sprite's middle on the segment's midpoint.
        sprite.setRotationCenter(length / 2, height / 2);
        // atan2 takes dy first, so from (0, 0) to (60, 80) gives about 53.13 degrees. With y
        // pointing down, a positive angle turns clockwise on screen.
        sprite.setRotation((float) Math.toDegrees(Math.atan2(pEnd.y - pStart.y, pEnd.x - pStart.x)));
        return sprite;
    }

    public static class TextureSource implements ITextureSource {

        private final Bitmap mBitmap;

        public TextureSource(Bitmap pBitmap) {
            mBitmap = pBitmap;
        }

        @Override
        public int getWidth() {
            return mBitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return mBitmap.getHeight();
        }

        /**
         * A copy, since a loaded bitmap is recycled and the texture may be loaded again.
         */
        @Override
        public Bitmap onLoadBitmap() {
            return mBitmap.copy(mBitmap.getConfig(), false);
        }

        @Override
        public TextureSource clone() {
            // Shares the bitmap; each load still gets its own copy from onLoadBitmap.
            return new TextureSource(mBitmap);
        }
    }
}
