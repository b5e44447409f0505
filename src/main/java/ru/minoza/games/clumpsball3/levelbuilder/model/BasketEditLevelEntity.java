/*
 * Places a basket in the level editor using the basket edit texture. onCreate builds a
 * DitherSprite whose top-left corner comes from the center point and the texture size, attaches it
 * to the main layer and registers it for touch. onMove re-centres it on the current center point,
 * onRelease does nothing, and onDelete undoes what onCreate did. setCenterPoint must be called
 * before onCreate.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.minoza.games.clumpsball3.model.engine.DitherSprite;
import ru.minoza.games.clumpsball3.resource.Resources;

public class BasketEditLevelEntity extends EditLevelEntity {

    private Vector2 mCenterPoint;

    @Override
    public void onCreate(IEntity pInfoLayer, IEntity pMainLayer, Scene pScene,
                         Resources pResources, Context pContext) {
        TextureRegion textureRegion = pResources.getBasketEditTexture();
        // Top-left equals the center minus half the texture size, so the sprite's middle lands on
        // the center point. For example, center (200, 300) with a 64x48 region gives (168, 276).
        mSprite = new DitherSprite(mCenterPoint.x - textureRegion.getWidth() / 2,
                                   mCenterPoint.y - textureRegion.getHeight() / 2,
                                   textureRegion);

        pMainLayer.attachChild(mSprite);
        pScene.registerTouchArea(mSprite);
    }

    @Override
    public void onMove(IEntity pInfoLayer, IEntity pMainLayer, Resources pResources,
                       Context pContext, Vector2 pOffsetPoint) {
        // Uses the sprite's own size rather than the region's. It ignores the offset point and
        // relies on mCenterPoint already holding the new position.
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
        pScene.unregisterTouchArea(mSprite);
        pMainLayer.detachChild(mSprite);
    }

    public Vector2 getCenterPoint() {
        return mCenterPoint;
    }

    public void setCenterPoint(Vector2 pCenterPoint) {
        this.mCenterPoint = pCenterPoint;
    }
}
