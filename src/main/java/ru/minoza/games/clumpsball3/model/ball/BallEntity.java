/*
 * The ball element: a WorldEntity whose type is always BALL, made by BallFactory.createBall.
 */
package ru.minoza.games.clumpsball3.model.ball;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.sprite.Sprite;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.WorldEntity;

public class BallEntity extends WorldEntity {

    public BallEntity(Sprite pSprite, Body pBody) {
        super(pSprite, pBody, ElementType.BALL);
    }
}
