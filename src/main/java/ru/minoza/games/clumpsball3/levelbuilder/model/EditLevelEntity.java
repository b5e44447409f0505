/*
 * Base for every object placed in the level editor. Each subclass keeps one main Sprite in mSprite
 * and answers four callbacks: onCreate to build and attach its sprites, onMove to reposition them,
 * onRelease to finish a change, and onDelete to detach and unregister them. The layers, scene,
 * resources and context are passed into each call rather than stored.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

import ru.minoza.games.clumpsball3.resource.Resources;

public abstract class EditLevelEntity {

    /**
     * Main sprite of the entity. It is null until a subclass assigns it; the box, ball and basket
     * do so in onCreate, and the line does so in onRelease.
     */
    protected Sprite mSprite;

    public Sprite getSprite() {
        return mSprite;
    }

    public void setSprite(Sprite pSprite) {
        mSprite = pSprite;
    }

    public abstract void onCreate(IEntity pInfoLayer,
                                  IEntity pMainLayer,
                                  Scene pScene,
                                  Resources pResources,
                                  Context pContext);

    /**
     * pOffsetPoint is how far to shift. Of the subclasses here, only the line uses it, to shift
     * its textured sprite.
     */
    public abstract void onMove(IEntity pInfoLayer,
                                IEntity pMainLayer,
                                Resources pResources,
                                Context pContext,
                                Vector2 pOffsetPoint);

    public abstract void onRelease(Scene pScene,
                                   IEntity pInfoLayer,
                                   IEntity pMainLayer,
                                   Resources pResources,
                                   Context pContext);

    public abstract void onDelete(Scene pScene,
                                  IEntity pInfoLayer,
                                  IEntity pMainLayer,
                                  Resources pResources,
                                  Context pContext);
}
