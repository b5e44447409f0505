/*
 * Places a box in the level editor. The box's ElementType and its center point both go to
 * BoxFactory when onCreate builds the sprite, so both setters must run first. The sprite stays on
 * the main layer and is a scene touch area until onDelete removes it. onMove re-centres it on
 * mCenterPoint, and onRelease does nothing.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.box.BoxFactory;
import ru.minoza.games.clumpsball3.resource.Resources;

public class BoxEditLevelEntity extends EditLevelEntity {

    private Vector2 mCenterPoint;
    /**
     * Box kind, read only in onCreate, so changing it afterwards does not alter a sprite that
     * already exists.
     */
    private ElementType mType;

    @Override
    public void onCreate(IEntity pInfoLayer, IEntity pMainLayer, Scene pScene,
                         Resources pResources, Context pContext) {

        mSprite = BoxFactory.getInstance().createBoxSprite(mCenterPoint,
                                                           mType,
                                                           pResources);
        pMainLayer.attachChild(mSprite);
        pScene.registerTouchArea(mSprite);
    }

    @Override
    public void onMove(IEntity pInfoLayer, IEntity pMainLayer, Resources pResources,
                       Context pContext, Vector2 pOffsetPoint) {
        // Half the sprite's size is subtracted so its middle sits on mCenterPoint. For example, a
        // 50x50 box at center (10, 10) goes to (-15, -15).
        mSprite.setPosition(mCenterPoint.x - mSprite.getWidth() / 2,
                            mCenterPoint.y - mSprite.getHeight() / 2);
    }

    @Override
    public void onRelease(Scene pScene, IEntity pInfoLayer, IEntity pMainLayer,
                          Resources pResources, Context pContext) {

    }

    @Override
    public void onDelete(Scene pScene, IEntity pInfoLayer, IEntity pMainLayer,
                         Resources pResources, Context pContext) {
        // Both calls use the sprite made in onCreate, so onCreate must have run before onDelete.
        pScene.unregisterTouchArea(mSprite);
        pMainLayer.detachChild(mSprite);
    }

    public Vector2 getCenterPoint() {
        return mCenterPoint;
    }

    public void setCenterPoint(Vector2 pCenterPoint) {
        mCenterPoint = pCenterPoint;
    }

    public ElementType getType() {
        return mType;
    }

    public void setType(ElementType pType) {
        mType = pType;
    }
}
