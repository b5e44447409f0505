/*
 * Ties a level sprite to its Box2D body and element type, all fixed at construction; subclasses
 * such as BallEntity pin the type.
 */
package ru.minoza.games.clumpsball3.model;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * A sprite of the level and the physics body that moves it.
 */
public class WorldEntity {

    private final Sprite mSprite;
    private final Body mBody;
    private final ElementType mType;

    public WorldEntity(Sprite pSprite, Body pBody, ElementType pType) {
        mSprite = pSprite;
        mBody = pBody;
        mType = pType;
    }

    public Sprite getSprite() {
        return mSprite;
    }

    public Body getBody() {
        return mBody;
    }

    public ElementType getType() {
        return mType;
    }
}
