/*
 * Places a ball in the level editor. onCreate builds a sprite from BallFactory around the center
 * point, attaches it to the main layer and registers it as a touch area. onMove re-centres it on
 * that point, and onDelete removes it from both. The center point must be set before onCreate,
 * since the sprite is built from it.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

import ru.minoza.games.clumpsball3.model.ball.BallFactory;
import ru.minoza.games.clumpsball3.resource.Resources;

public class BallEditLevelEntity extends EditLevelEntity {

    /**
     * Ball center in scene coordinates. onMove reads it but never changes it, so the caller must
     * update it before calling onMove, either with setCenterPoint or by changing the shared
     * vector.
     */
    private Vector2 mCenterPoint;

    @Override
    public void onCreate(IEntity pInfoLayer, IEntity pMainLayer, Scene pScene,
                         Resources pResources, Context pContext) {
        mSprite = BallFactory.getInstance().createBallSprite(mCenterPoint, pResources);
        pMainLayer.attachChild(mSprite);
        pScene.registerTouchArea(mSprite);
    }

    @Override
    public void onMove(IEntity pInfoLayer, IEntity pMainLayer, Resources pResources,
                       Context pContext, Vector2 pOffsetPoint) {
        // Turns the center into the sprite's top-left corner. For example, center (100, 80) with a
        // 40x40 sprite gives (80, 60). The offset point is not used.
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
        // The touch area is dropped as well as the child, so the removed sprite no longer receives
        // touches from the scene.
        pScene.unregisterTouchArea(mSprite);
        pMainLayer.detachChild(mSprite);
    }

    public Vector2 getCenterPoint() {
        return mCenterPoint;
    }

    public void setCenterPoint(Vector2 pCenterPoint) {
        mCenterPoint = pCenterPoint;
    }
}
