/*
 * Creates static boxes whose sprite comes from the box texture region of the element type.
 * createBox first lays the sprite, then builds a Box2D box body from that sprite's bounds. The
 * body uses the same fixture a line of that type would get from LineFactory, so an ELASTIC box
 * bounces the ball like an ELASTIC line.
 */
package ru.minoza.games.clumpsball3.model.box;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.line.LineFactory;
import ru.minoza.games.clumpsball3.resource.Resources;

public class BoxFactory {

    private static final BoxFactory INSTANCE = new BoxFactory();

    public static BoxFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A static box body the size of the box sprite centred on pCenter.
     */
    public BoxEntity createBox(Vector2 pCenter, ElementType pType, Resources pResources, PhysicsWorld pPhysicsWorld) {
        final Sprite sprite = createBoxSprite(pCenter, pType, pResources);
        // createBoxBody takes the body's size and place from the sprite, so the sprite has to be
        // positioned before this call.
        final Body body = PhysicsFactory.createBoxBody(pPhysicsWorld, sprite, BodyDef.BodyType.StaticBody,
                LineFactory.getInstance().createFixtureDef(pType));
        // The connector is registered with position and rotation updates both off, so the sprite
        // stays where createBoxSprite put it.
        pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, false, false));
        return new BoxEntity(sprite, body, pType);
    }

    public Sprite createBoxSprite(Vector2 pCenter, ElementType pType, Resources pResources) {
        final TextureRegion region = pResources.getBoxTextureRegion(pType);
        // Shifts the top-left corner by half the region's size; a 32x32 region centred on (50, 50)
        // lands at (34, 34).
        return new Sprite(pCenter.x - region.getWidth() / 2, pCenter.y - region.getHeight() / 2, region);
    }
}
