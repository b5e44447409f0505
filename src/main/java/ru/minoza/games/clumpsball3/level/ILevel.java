/*
 * Defines the contract for a game level: build its physics-backed lines, balls, baskets and boxes
 * from a text description, attach them to scene layers, tear them down, and map Box2D bodies back
 * to level entities. The method set implies an order of use: initialize first, then the create
 * methods, with the body lookups used while the level runs.
 */
package ru.minoza.games.clumpsball3.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

import ru.minoza.games.clumpsball3.model.WorldEntity;
import ru.minoza.games.clumpsball3.model.ball.BallEntity;
import ru.minoza.games.clumpsball3.model.basket.BasketEntity;
import ru.minoza.games.clumpsball3.model.box.BoxEntity;
import ru.minoza.games.clumpsball3.resource.Resources;

public interface ILevel {
    /**
     * Takes the raw level description plus the physics world and camera size the level's objects
     * are built against.
     */
    void initialize(String levelText, Resources resources, PhysicsWorld physicsWorld,
                    Context context, float cameraWidth, float cameraHeight);

    void createLines(Scene scene, IEntity layer, boolean addSprite);

    void createBalls(Scene scene, IEntity layer);

    void createBasket(Scene scene, IEntity layer);

    void destroy(IEntity layer);

    void addBox(BoxEntity boxEntity);

    void removeBox(BoxEntity boxEntity);

    BallEntity getActiveBall();

    BasketEntity getActiveBasket();

    boolean isBallInside(BallEntity ballEntity);

    /**
     * Resolves a Box2D body, such as one reported in a contact, to the ball entity it belongs to.
     */
    BallEntity getBallByBody(Body body);

    WorldEntity getBarrierByBody(Body body);
}
