/*
 * Creates the ball as a sprite plus a Box2D circle body, linked so the body's motion moves the
 * sprite, through one shared instance.
 */
package ru.minoza.games.clumpsball3.model.ball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

import ru.minoza.games.clumpsball3.resource.Resources;

public class BallFactory {

    private static final BallFactory INSTANCE = new BallFactory();

    public static BallFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A dynamic circle body under the ball sprite centred on pCenter; the bounce comes mostly
     * from what it hits, since Box2D takes the larger restitution of the two.
     */
    public BallEntity createBall(Vector2 pCenter, Resources pResources, PhysicsWorld pPhysicsWorld) {
        final Sprite sprite = createBallSprite(pCenter, pResources);
        // Fixture density 1, elasticity 0.2 and friction 0.5; the circle's size follows the
        // sprite.
        final Body body = PhysicsFactory.createCircleBody(pPhysicsWorld, sprite, BodyDef.BodyType.DynamicBody,
                PhysicsFactory.createFixtureDef(1, 0.2f, 0.5f));
        // Without the connector the sprite would stay put; the two true flags copy both position
        // and rotation from the body.
        pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
        return new BallEntity(sprite, body);
    }

    public Sprite createBallSprite(Vector2 pCenter, Resources pResources) {
        // Offsets by half the texture so that pCenter is the middle, so a centre of (100, 100) and
        // a 32 by 32 ball give (84, 84).
        return new Sprite(pCenter.x - pResources.getBallTexture().getWidth() / 2,
                pCenter.y - pResources.getBallTexture().getHeight() / 2, pResources.getBallTexture());
    }
}
