/*
 * Edits a line element in two stages. onCreate draws a zero-length Line at the start point plus
 * two circle markers on the info layer. onMove stretches the Line and keeps the markers centred on
 * the start and finish points. onRelease builds the textured line sprite from LineFactory and
 * attaches it as mSprite. The start point must be set before onCreate, and both points plus the
 * element type before onRelease.
 */
package ru.minoza.games.clumpsball3.levelbuilder.model;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.line.LineFactory;
import ru.minoza.games.clumpsball3.resource.Resources;

public class LineEditLevelEntity extends EditLevelEntity {

    private Vector2 mStartPoint;
    private Vector2 mFinishPoint;

    /**
     * Plain preview line between the two points. It is also registered as a touch area.
     */
    private Line mLine;
    private ElementType mElementType;
    private Sprite mStartSprite;
    private Sprite mFinishSprite;

    private BuildableTexture mBuildableTexture;

    /**
     * Defaults to true. Only the one-argument constructor changes it, and isEditable reports it.
     */
    private boolean mEditable = true;

    public LineEditLevelEntity() {
    }

    public LineEditLevelEntity(boolean pEditable) {
        mEditable = pEditable;
    }

    @Override
    public void onCreate(IEntity pInfoLayer,
                         IEntity pMainLayer,
                         Scene pScene,
                         Resources pResources,
                         Context pContext) {

        // Both ends are at the start point, so the line has zero length until onMove supplies the
        // finish point.
        mLine = new Line(mStartPoint.x, mStartPoint.y,
                         mStartPoint.x, mStartPoint.y);
        pMainLayer.attachChild(mLine);

        mStartSprite = new Sprite(mStartPoint.x,
                                  mStartPoint.y,
                                  pResources.getEditCircleTexture());
        pInfoLayer.attachChild(mStartSprite);

        // The finish marker begins near the start point, shifted by half its size. onMove later
        // centres it on mFinishPoint.
        mFinishSprite = new Sprite(mStartPoint.x - mStartSprite.getWidthScaled() / 2,
                                   mStartPoint.y - mStartSprite.getHeightScaled() / 2,
                                   pResources.getEditCircleTexture());


        // All three are registered, so touches on the line and on either marker reach the scene's
        // touch handling.
        pScene.registerTouchArea(mLine);
        pScene.registerTouchArea(mStartSprite);
        pScene.registerTouchArea(mFinishSprite);
        pInfoLayer.attachChild(mFinishSprite);
    }

    @Override
    public void onMove(IEntity pInfoLayer, IEntity pMainLayer, Resources pResources,
                       Context pContext, Vector2 pOffsetPoint) {

        // The points are read fresh on every call, so the caller updates them first. mFinishPoint
        // must be set by now.
        mLine.setPosition(mStartPoint.x, mStartPoint.y, mFinishPoint.x, mFinishPoint.y);
        mStartSprite.setPosition(mStartPoint.x - mStartSprite.getWidthScaled() / 2,
                                 mStartPoint.y - mStartSprite.getHeightScaled() / 2);
        mFinishSprite.setPosition(mFinishPoint.x - mFinishSprite.getWidthScaled() / 2,
                                  mFinishPoint.y - mFinishSprite.getHeightScaled() / 2);
        // mSprite exists only after onRelease. It is then shifted by the offset rather than
        // rebuilt; for example, a sprite at (10, 20) with offset (5, -3) moves to (15, 17).
        if (mSprite != null) {
            float x = mSprite.getX() + pOffsetPoint.x;
            float y = mSprite.getY() + pOffsetPoint.y;
            mSprite.setPosition(x, y);
        }
    }

    public void removeSprite(final Scene pScene,
                             final IEntity pInfoLayer,
                             final IEntity pMainLayer,
                             final Resources pResources,
                             final Context pContext,
                             boolean pIsPost) {

        // Copied into a final local because mSprite is cleared below, possibly before the posted
        // runnable runs.
        final Sprite finalSprite = mSprite;
        // When pIsPost is true, removal is deferred through the scene's postRunnable. Otherwise
        // the sprite is detached and unregistered at once, on the caller's thread.
        if (pIsPost) {
            pScene.postRunnable(new Runnable() {
                @Override
                public void run() {
                    pMainLayer.detachChild(finalSprite);
                    pScene.unregisterTouchArea(finalSprite);
                }
            });
        } else {
            pMainLayer.detachChild(finalSprite);
            pScene.unregisterTouchArea(finalSprite);
        }

        // Cleared straight away, so onMove stops shifting it and onRelease can attach a new one.
        mSprite = null;

        if (mBuildableTexture != null) {
            pResources.unloadTexture(mBuildableTexture);
        }
    }

    @Override
    public void onRelease(Scene pScene,
                          IEntity pInfoLayer,
                          IEntity pMainLayer,
                          Resources pResources,
                          Context pContext) {

        // The texture is chosen by element type and by the line length truncated to whole pixels.
        TextureRegion textureRegion = pResources.getLineTexture(mElementType,
                                                                (int) mStartPoint.dst(mFinishPoint));

        // Scale from texture to scene, taken as the length over the region width less 32. For
        // example, length 200 with a 232-wide region gives 1.
        float factor = mStartPoint.dst(mFinishPoint) / (textureRegion.getWidth() - 32);

        Vector2 vector = new Vector2(mFinishPoint.x - mStartPoint.x, mFinishPoint.y - mStartPoint.y);
        // Unit direction times 20 times factor; each end is pushed outward by this vector. For
        // example, start (0, 0), finish (200, 0) and factor 1 give ends at (-20, 0) and (220, 0).
        // If the points coincide, nor leaves the zero vector and nothing is added.
        vector = vector.nor().scl(20 * factor);

        // Copies are taken so mStartPoint and mFinishPoint keep the points that were chosen.
        Vector2 finalPoint = new Vector2(mFinishPoint);
        finalPoint.x += vector.x;
        finalPoint.y += vector.y;

        Vector2 startPoint = new Vector2(mStartPoint);
        startPoint.x -= vector.x;
        startPoint.y -= vector.y;

        Sprite sprite = LineFactory.getInstance().createLineSprite(startPoint,
                                                                   finalPoint,
                                                                   textureRegion,
                                                                   pResources, pContext);

        // Overwrites mSprite. An earlier sprite stays attached unless removeSprite ran first.
        setSprite(sprite);

        // Markers are re-centred on the points, using the same rule as onMove.
        if (mStartSprite != null) {
            mStartSprite.setPosition(mStartPoint.x - mStartSprite.getWidthScaled() / 2,
                                     mStartPoint.y - mStartSprite.getHeightScaled() / 2);
        }

        if (mFinishSprite != null) {
            mFinishSprite.setPosition(mFinishPoint.x - mFinishSprite.getWidthScaled() / 2,
                                      mFinishPoint.y - mFinishSprite.getHeightScaled() / 2);
        }

        pMainLayer.attachChild(getSprite());
        pScene.registerTouchArea(getSprite());
    }

    @Override
    public void onDelete(Scene pScene, IEntity pInfoLayer, IEntity pMainLayer,
                         Resources pResources, Context pContext) {

        // Each part is unregistered from touch and then detached from the layer it was added to:
        // the Line and mSprite from the main layer, the markers from the info layer.
        pScene.unregisterTouchArea(mLine);
        pMainLayer.detachChild(mLine);

        pScene.unregisterTouchArea(mStartSprite);
        pInfoLayer.detachChild(mStartSprite);

        pScene.unregisterTouchArea(mFinishSprite);
        pInfoLayer.detachChild(mFinishSprite);

        pScene.unregisterTouchArea(mSprite);
        pMainLayer.detachChild(mSprite);
    }

    public Vector2 getStartPoint() {
        return mStartPoint;
    }

    public void setStartPoint(Vector2 pStartPoint) {
        mStartPoint = pStartPoint;
    }

    public Vector2 getFinishPoint() {
        return mFinishPoint;
    }

    public void setFinishPoint(Vector2 pFinishPoint) {
        mFinishPoint = pFinishPoint;
    }

    public ElementType getElementType() {
        return mElementType;
    }

    public void setElementType(ElementType pElementType) {
        mElementType = pElementType;
    }

    public Sprite getStartSprite() {
        return mStartSprite;
    }

    public void setStartSprite(Sprite pStartSprite) {
        mStartSprite = pStartSprite;
    }

    public Sprite getFinishSprite() {
        return mFinishSprite;
    }

    public void setFinishSprite(Sprite pFinishSprite) {
        mFinishSprite = pFinishSprite;
    }

    public boolean isEditable() {
        return mEditable;
    }
}
