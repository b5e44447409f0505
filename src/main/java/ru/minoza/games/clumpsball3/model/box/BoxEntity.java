/*
 * A box placed in the world, holding its sprite, its Box2D body and its element type in
 * WorldEntity with nothing added.
 */
package ru.minoza.games.clumpsball3.model.box;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.sprite.Sprite;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.WorldEntity;

public class BoxEntity extends WorldEntity {

    public BoxEntity(Sprite pSprite, Body pBody, ElementType pType) {
        super(pSprite, pBody, pType);
    }
}
