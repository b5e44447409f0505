/*
 * Runs a touch-driven level editor on an AndEngine scene. Toolbar image buttons pick a tool
 * (arrow, eraser, line, box) and a material type, and touches on the scene create, select, drag,
 * snap or delete level elements. Each element lives in one typed list, and one group of selection
 * fields records what the current gesture is dragging: onAreaTouched or onSceneTouchEvent fills it
 * on touch-down, moveElement reads it on each move, and releaseElement finishes the gesture before
 * the fields are cleared on touch-up. Seeding in onLoadComplete, eraser deletions and the sprite
 * rebuild in onGameResumed are queued with postRunnable. generateLevelDescription flattens the
 * lists into semicolon-separated text, which is either passed to GameActivity for a test run or
 * saved under a user-entered name.
 */
package ru.minoza.games.clumpsball3.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.levelbuilder.model.BallEditLevelEntity;
import ru.minoza.games.clumpsball3.levelbuilder.model.BasketEditLevelEntity;
import ru.minoza.games.clumpsball3.levelbuilder.model.BoxEditLevelEntity;
import ru.minoza.games.clumpsball3.levelbuilder.model.EditElement;
import ru.minoza.games.clumpsball3.levelbuilder.model.EditLevelEntity;
import ru.minoza.games.clumpsball3.levelbuilder.model.LineCircleEntity;
import ru.minoza.games.clumpsball3.levelbuilder.model.LineCircleType;
import ru.minoza.games.clumpsball3.levelbuilder.model.LineEditLevelEntity;
import ru.minoza.games.clumpsball3.levelbuilder.service.LevelBuildService;
import ru.minoza.games.clumpsball3.levelbuilder.service.LevelBuildServiceImpl;
import ru.minoza.games.clumpsball3.math.MathFunctions;
import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.resource.Resources;

/**
 * Implements AndEngine's scene and area touch listeners plus Android's click listener, so every
 * input for the editor arrives through this one object. The layout supplies both the toolbar views
 * and the render surface.
 */
public class EditLevelActivity extends LayoutGameActivity implements Scene.IOnSceneTouchListener,
        Scene.IOnAreaTouchListener, View.OnClickListener {

    // ===========================================================
    // Fields
    // ===========================================================

    private boolean mFirstStart = true;

    /**
     * Built in onLoadScene with two child layers. getMainLayer and getInfoLayer read children 0
     * and 1, so nothing may be inserted ahead of them.
     */
    private Scene mScene;
    /**
     * Created in onLoadResources from the engine. Every entity call receives it, so entities are
     * only built after that callback.
     */
    private Resources mResources;

    /**
     * Material and play buttons. onCreate looks each one up and registers this activity as its
     * listener, and onClick tells them apart by reference.
     */
    private ImageView mPlayImage;
    private ImageView mSimpleImage;
    private ImageView mElasticImage;
    private ImageView mSlipperyImage;

    /**
     * Tool buttons. The one at alpha 255 is the one that matches mEditElement.
     */
    private ImageView mArrowImage;
    private ImageView mEraserImage;
    private ImageView mLineImage;
    private ImageView mBoxImage;

    private ImageView mSaveImage;

    /**
     * Current tool, chosen in onClick. It decides whether a touch-down selects (ARROW), deletes
     * (ERASER) or draws a new line or box.
     */
    private EditElement mEditElement = EditElement.ARROW;

    /**
     * Material given to lines and boxes created after it is chosen. Elements that already exist
     * keep the material they were made with.
     */
    private ElementType mElementType = ElementType.SIMPLE;

    private MathFunctions mMathF = MathFunctions.getInstance();

    /**
     * Endpoint handles: two records per line drawn in the editor, each pairing the line with its
     * start or finish sprite so that ARROW can grab an end. The border lines from onLoadComplete
     * get no handles.
     */
    private List<LineCircleEntity> mLineCircles = new ArrayList<LineCircleEntity>();

    /**
     * Every line, including the four borders built in onLoadComplete. Snapping walks this list, so
     * border ends are snap targets too.
     */
    private List<LineEditLevelEntity> mLines = new ArrayList<LineEditLevelEntity>();

    private List<BoxEditLevelEntity> mBoxList = new ArrayList<BoxEditLevelEntity>();

    /**
     * The eraser only removes from mLines and mBoxList, so balls and baskets stay in these lists
     * for the life of the activity.
     */
    private List<BallEditLevelEntity> mBallList = new ArrayList<BallEditLevelEntity>();

    private List<BasketEditLevelEntity> mBasketList = new ArrayList<BasketEditLevelEntity>();

    // ==================Selected Elements (only one not null!)==========
    private EditElement mSelectedElement;

    /**
     * Which end of mLine is being dragged when the selection kind is LINE_CIRCLE; it is null
     * otherwise.
     */
    private LineCircleType mLineCircleType;
    /**
     * Scene point where a whole-line drag began. moveElement measures the total displacement from
     * this point.
     */
    private Vector2 mStartMovingPoint;
    /**
     * Displacement already applied during the current whole-line drag. It stays null until the
     * first move and is then treated as (0, 0).
     */
    private Vector2 mPrevVector;
    /**
     * Line being edited for both LINE and LINE_CIRCLE selections. resetSelectedElements clears it
     * together with the rest of this group.
     */
    private LineEditLevelEntity mLine;

    /**
     * Set only when mSelectedElement is BALL, just as the basket and box fields below are set only
     * for their own kinds.
     */
    private BallEditLevelEntity mBall;

    private BasketEditLevelEntity mBasket;

    private BoxEditLevelEntity mBox;
    // ==================================================================

    private LevelBuildService mLevelBuildService = LevelBuildServiceImpl.getInstance();

    /**
     * The views are looked up after super.onCreate, which sets the layout through
     * onSetContentView. Each button gets this activity as its listener. Both rows are then dimmed
     * to 100, and the defaults SIMPLE and ARROW are raised to 255 to match the field initialisers.
     */
    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // определим нажатия на кнопки в верхней части
        mPlayImage = this.findViewById(R.id.edit_play);
        mPlayImage.setOnClickListener(this);

        mSimpleImage = this.findViewById(R.id.edit_simple);
        mSimpleImage.setOnClickListener(this);

        mElasticImage = this.findViewById(R.id.edit_elastic);
        mElasticImage.setOnClickListener(this);

        mSlipperyImage = this.findViewById(R.id.edit_slippery);
        mSlipperyImage.setOnClickListener(this);

        normalizeTypeAlpha();
        mSimpleImage.setAlpha(255);
        // ------------------------------------------------

        mArrowImage = this.findViewById(R.id.edit_arrow);
        mArrowImage.setOnClickListener(this);

        mEraserImage = this.findViewById(R.id.edit_eraser);
        mEraserImage.setOnClickListener(this);

        mLineImage = this.findViewById(R.id.edit_line);
        mLineImage.setOnClickListener(this);

        mBoxImage = this.findViewById(R.id.edit_box);
        mBoxImage.setOnClickListener(this);
        // ------------------------------------------------

        mSaveImage = this.findViewById(R.id.edit_save);
        mSaveImage.setOnClickListener(this);

        normalizeInstrumentsAlpha();
        mArrowImage.setAlpha(255);
        // ------------------------------------------------

    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public Engine onLoadEngine() {
        // The 720 by 400 camera defines scene coordinates. The border lines and the default ball
        // and basket positions in onLoadComplete are laid out in this space.
        final Camera camera = new Camera(0, 0, 720, 400);

        // Fullscreen landscape. RatioResolutionPolicy keeps the 720:400 aspect when scaling to the
        // device.
        final EngineOptions engineOptions = new EngineOptions(true,
                EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(720, 400), camera);

        return new Engine(engineOptions);
    }

    @Override
    public void onLoadResources() {
        // Loads the editor's textures. onGameResumed later reloads only the line texture.
        this.mResources = new Resources(mEngine, this);
        this.mResources.loadLevelEditResources();
    }

    @Override
    public Scene onLoadScene() {
        // Two layers: index 0 is returned by getMainLayer and index 1 by getInfoLayer.
        this.mScene = new Scene(2);
        this.mScene.setBackground(new ColorBackground(0, 0, 0));

        // The scene listener handles drawing and dragging across the whole field, while the area
        // listener reacts to touches on registered sprites.
        this.mScene.setOnSceneTouchListener(this);

        this.mScene.setOnAreaTouchListener(this);

        return this.mScene;

    }

    /**
     * Acts only in ARROW or ERASER mode. In ARROW mode, on touch-down, it searches endpoint
     * handles first, then editable lines, boxes, balls and baskets. It selects the first element
     * whose sprite is the touched area and returns true. Because handles are checked first,
     * pressing a line's end grabs that end rather than the whole line.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
            Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (mEditElement == EditElement.ARROW && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
            for (LineCircleEntity e : this.mLineCircles) {
                if (e.getCircle() == pTouchArea) {
                    // select and stop
                    this.resetSelectedElements();

                    // The handle supplies the owning line and which end it is, so moveElement will
                    // move only that point.
                    mSelectedElement = EditElement.LINE_CIRCLE;
                    mLine = e.getLine();
                    mLineCircleType = e.getType();
                    return true;
                }
            }
            for (LineEditLevelEntity e : this.mLines) {
                if (e.getSprite() == pTouchArea && e.isEditable()) {
                    // select and stop
                    this.resetSelectedElements();

                    mSelectedElement = EditElement.LINE;
                    mLine = e;
                    // Start of a whole-line drag. moveElement subtracts this point from each later
                    // touch to get the total displacement.
                    mStartMovingPoint = new Vector2(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                    return true;
                }
            }

            for (BoxEditLevelEntity e : this.mBoxList) {
                if (e.getSprite() == pTouchArea) {
                    // select and stop
                    this.resetSelectedElements();

                    mSelectedElement = EditElement.BOX;
                    mBox = e;
                    return true;
                }
            }

            for (BallEditLevelEntity e : this.mBallList) {
                if (e.getSprite() == pTouchArea) {
                    // select and stop
                    this.resetSelectedElements();

                    mSelectedElement = EditElement.BALL;
                    mBall = e;
                    return true;
                }
            }

            for (BasketEditLevelEntity e : this.mBasketList) {
                if (e.getSprite() == pTouchArea) {
                    // select and stop
                    this.resetSelectedElements();

                    mSelectedElement = EditElement.BASKET;
                    mBasket = e;
                    return true;
                }
            }
        }

        // The eraser reacts to any touch action, not only touch-down, and only lines and boxes can
        // be erased.
        if (mEditElement == EditElement.ERASER) {
            // delete selected element
            List<EditLevelEntity> allObjects = new ArrayList<EditLevelEntity>();
            allObjects.addAll(this.mLines);
            allObjects.addAll(this.mBoxList);
            // The loop runs over the combined copy, so removing the element from mLines or
            // mBoxList here does not disturb it. Removal from the typed list happens at once, so
            // snapping and generateLevelDescription stop seeing the element before its sprite goes
            // away.
            for (final EditLevelEntity e : allObjects) {
                if (e.getSprite() == pTouchArea) {
                    if (e instanceof LineEditLevelEntity) {
                        this.mLines.remove(e);
                    }
                    else if (e instanceof BoxEditLevelEntity) {
                        this.mBoxList.remove(e);
                    }
                    // onDelete runs on the engine's update pass through postRunnable rather than
                    // inside the touch callback.
                    this.mScene.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            e.onDelete(mScene, getInfoLayer(), getMainLayer(), mResources, EditLevelActivity.this);
                        }
                    });
                    this.resetSelectedElements();
                    // Returns false even after a deletion, leaving the event unconsumed.
                    return false;
                }

            }
        }

        return false;
    }

    /**
     * Seeds the level once the scene exists: one basket at (200, 200), one ball at (600, 200) and
     * four lines along the camera edges, all created inside a posted runnable. The ball and basket
     * go through onCreate. The borders are built with constructor argument false and finished
     * directly with onRelease.
     */
    @Override
    public void onLoadComplete() {
        this.mScene.postRunnable(new Runnable() {
            @Override
            public void run() {
                // ==========BASKET
                BasketEditLevelEntity basket = new BasketEditLevelEntity();
                basket.setCenterPoint(new Vector2(200, 200));
                basket.onCreate(getInfoLayer(), getMainLayer(), mScene, mResources, EditLevelActivity.this);
                mBasketList.add(basket);
                // ---------------------------

                // ==========BALL
                BallEditLevelEntity ball = new BallEditLevelEntity();
                ball.setCenterPoint(new Vector2(600, 200));
                ball.onCreate(getInfoLayer(), getMainLayer(), mScene, mResources, EditLevelActivity.this);
                mBallList.add(ball);
                // ---------------------------

                LineEditLevelEntity line;

                // ==========GROUND
                line = new LineEditLevelEntity(false);
                line.setElementType(ElementType.SIMPLE);
                // The ground runs along y = 400, the bottom edge of the 720 by 400 camera. The
                // ceiling, left wall and right wall follow the other three edges.
                line.setStartPoint(new Vector2(0, 400));
                line.setFinishPoint(new Vector2(720, 400));
                line.onRelease(mScene, getInfoLayer(), getMainLayer(), mResources, EditLevelActivity.this);
                mLines.add(line);
                // ---------------------------

                // ==========CEILING
                line = new LineEditLevelEntity(false);
                line.setElementType(ElementType.SIMPLE);
                line.setStartPoint(new Vector2(0, 0));
                line.setFinishPoint(new Vector2(720, 0));
                line.onRelease(mScene, getInfoLayer(), getMainLayer(), mResources, EditLevelActivity.this);
                mLines.add(line);
                // ---------------------------

                // ==========LEFT WALL
                line = new LineEditLevelEntity(false);
                line.setElementType(ElementType.SIMPLE);
                line.setStartPoint(new Vector2(0, 0));
                line.setFinishPoint(new Vector2(0, 400));
                line.onRelease(mScene, getInfoLayer(), getMainLayer(), mResources, EditLevelActivity.this);
                mLines.add(line);
                // ---------------------------

                // ==========RIGHT WALL
                line = new LineEditLevelEntity(false);
                line.setElementType(ElementType.SIMPLE);
                line.setStartPoint(new Vector2(720, 0));
                line.setFinishPoint(new Vector2(720, 400));
                line.onRelease(mScene, getInfoLayer(), getMainLayer(), mResources, EditLevelActivity.this);
                mLines.add(line);
                // ---------------------------

            }
        });

    }

    /**
     * Drives every gesture. A touch-down with LINE or BOX starts a new element, each move drags
     * whatever is selected, and a touch-up snaps and finishes it, then clears the selection. Down
     * returns true to claim the gesture, while move and up return false. In ARROW mode, the
     * selection that onAreaTouched set is what moveElement drags here.
     */
    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                if (mEditElement == EditElement.LINE || mEditElement == EditElement.BOX) {
                    // определяем, что касание в поле и это новая линия или
                    // бокс - тогда рисуем
                    this.resetSelectedElements();

                    // Set to the tool here, but newElementDraw resets it and chooses LINE_CIRCLE
                    // for lines, so the new line's finish end follows the finger.
                    this.mSelectedElement = this.mEditElement;
                    newElementDraw(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                }
                return true;
            case TouchEvent.ACTION_MOVE:
                moveElement(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                break;
            case TouchEvent.ACTION_UP:
                releaseElement();
                // Clearing after release ends the gesture, so further moves do nothing until a new
                // touch-down selects something.
                this.resetSelectedElements();
                break;
        }

        return false;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void resetSelectedElements() {
        // Clears the selection kind and every field tied to it, keeping at most one element
        // selected. It is called before any new selection and after every release.
        mSelectedElement = null;

        mLine = null;
        mLineCircleType = null;
        mStartMovingPoint = null;
        mPrevVector = null;

        mBall = null;

        mBasket = null;

        mBox = null;
    }

    /**
     * Creates a line or box at the touch point and makes it the current selection, so the moves
     * that follow shape it.
     */
    private void newElementDraw(float pX, float pY) {
        // сбрасываем все активные элементы
        mLine = null;
        // ----------------------------------------
        if (this.mEditElement == EditElement.LINE) {
            this.resetSelectedElements();

            this.mSelectedElement = EditElement.LINE_CIRCLE;

            // создаем финишную точку линии при создании

            this.mLineCircleType = LineCircleType.FINISH;
            // Selected as LINE_CIRCLE with the FINISH end, so moves drag the finish point while
            // the start stays where the finger went down.
            mLine = new LineEditLevelEntity();
            // ----------------------------------------
            mLine.setElementType(this.mElementType);
            // ----------------------------------------
                Vector2 startPoint = new Vector2(pX, pY);
                mLine.setStartPoint(startPoint);
            // The finish point starts one pixel right of and below the start. For example, a touch
            // at (100, 50) gives a finish at (101, 51), so a new line never has zero length.
            Vector2 finishPoint = new Vector2(pX + 1, pY + 1);
            mLine.setFinishPoint(finishPoint);
            mLine.onCreate(this.getInfoLayer(), this.getMainLayer(), this.mScene, this.mResources,
                    EditLevelActivity.this);
            this.mLines.add(this.mLine);
            // Two handles are registered so that ARROW can later grab either end of this line.
            this.mLineCircles.add(new LineCircleEntity(this.mLine, this.mLine.getStartSprite(),
                    LineCircleType.START));
            this.mLineCircles.add(new LineCircleEntity(this.mLine, this.mLine.getFinishSprite(),
                    LineCircleType.FINISH));
        }
        else if (this.mEditElement == EditElement.BOX) {
            // создаем бокс в точке старта
            this.resetSelectedElements();
            this.mSelectedElement = EditElement.BOX;

            mBox = new BoxEditLevelEntity();
            // The box is centred on the touch point and takes the current material.
            mBox.setCenterPoint(new Vector2(pX, pY));
            mBox.setType(this.mElementType);
            mBox.onCreate(this.getInfoLayer(), this.getMainLayer(), this.mScene, this.mResources,
                    EditLevelActivity.this);
            this.mBoxList.add(this.mBox);
        }
    }

    /**
     * Applies one move event to the selected element. With no selection, nothing changes.
     */
    private void moveElement(float pX, float pY) {
        if (this.mSelectedElement == EditElement.LINE_CIRCLE) {
            // точка касания с экраном, рассчитанная от угла
            mLine.removeSprite(this.mScene, this.getInfoLayer(), this.getMainLayer(), this.mResources,
                    EditLevelActivity.this, true);

            // The old sprite is removed before the end point changes. onMove then redraws from the
            // new points with no offset.
            Vector2 point = new Vector2(pX, pY);

            if (this.mLineCircleType == LineCircleType.START) {
                mLine.setStartPoint(point);
            }
            else {
                mLine.setFinishPoint(point);
            }

            // в момент перемещения не проверяем коллизию
            mLine.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this, null);
        }
        else if (this.mSelectedElement == EditElement.LINE) {

            // vector is the total displacement since touch-down and mPrevVector is the part
            // already applied, so each move shifts both ends only by their difference. Example:
            // touch-down at (100, 100), then moves to (110, 105) and (112, 108) give shifts of
            // (10, 5) and then (2, 3).
            Vector2 vector = new Vector2(pX - mStartMovingPoint.x, pY - mStartMovingPoint.y);

            if (mPrevVector == null) {
                mPrevVector = new Vector2(0, 0);
            }
            // Writes into the end vectors returned by the line, and onMove also receives the same
            // step as its offset.
            mLine.getStartPoint().x += -mPrevVector.x + vector.x;
            mLine.getStartPoint().y += -mPrevVector.y + vector.y;
            mLine.getFinishPoint().x += -mPrevVector.x + vector.x;
            mLine.getFinishPoint().y += -mPrevVector.y + vector.y;

            mLine.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this, new Vector2(
                    vector.x - mPrevVector.x, vector.y - mPrevVector.y));
            mPrevVector = vector;
        }
        else if (this.mSelectedElement == EditElement.BOX) {
            // точка касания с экраном, рассчитанная от центра
            mBox.setCenterPoint(new Vector2(pX, pY));
            // Box, ball and basket follow the finger by their centre, so on the first move the
            // element jumps to sit centred under the touch point.
            mBox.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this, null);
        }
        else if (this.mSelectedElement == EditElement.BALL) {
            // точка касания с экраном, рассчитанная от центра
            mBall.setCenterPoint(new Vector2(pX, pY));
            mBall.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this, null);
        }
        else if (this.mSelectedElement == EditElement.BASKET) {
            // точка касания с экраном, рассчитанная от центра
            mBasket.setCenterPoint(new Vector2(pX, pY));
            mBasket.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this, null);
        }
    }

    /**
     * Finishes a line gesture by snapping its ends onto nearby ends of other lines. Box, ball and
     * basket selections need nothing on release.
     */
    private void releaseElement() {
        if (this.mSelectedElement == EditElement.LINE_CIRCLE) {
            // в начале проверяем его на пересчечения с существующими
            Vector2 movingPoint = mLine.getStartPoint();
            snapToLineEnd(movingPoint);
            movingPoint = mLine.getFinishPoint();
            snapToLineEnd(movingPoint);
            // onRelease always runs for an endpoint gesture, finalising the line whether or not a
            // snap happened.
            mLine.onRelease(this.mScene, this.getInfoLayer(), this.getMainLayer(), this.mResources,
                    EditLevelActivity.this);
            return;
        }

        // Whole-line drag: the snapping from snapToLineEnd is written out inline here so that
        // wasMoved can record whether either end snapped.
        if (this.mSelectedElement == EditElement.LINE) {
            // в начале проверяем его на пересчечения с существующими
            Vector2 movingPoint = mLine.getStartPoint();
            boolean wasMoved = false;
            for (LineEditLevelEntity e : this.mLines) {
                if (e == mLine) {
                    continue;
                }
                if (mMathF.isCirclesIntersect(movingPoint, 16, e.getStartPoint(), 16)) {
                    movingPoint.x = e.getStartPoint().x;
                    movingPoint.y = e.getStartPoint().y;
                    mLine.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this,
                            new Vector2(0, 0));
                    wasMoved = true;
                    break;
                }
                else if (mMathF.isCirclesIntersect(movingPoint, 16, e.getFinishPoint(), 16)) {
                    movingPoint.x = e.getFinishPoint().x;
                    movingPoint.y = e.getFinishPoint().y;
                    mLine.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this,
                            new Vector2(0, 0));
                    wasMoved = true;
                    break;
                }
            }

            movingPoint = mLine.getFinishPoint();
            for (LineEditLevelEntity e : this.mLines) {
                if (e == mLine) {
                    continue;
                }
                if (mMathF.isCirclesIntersect(movingPoint, 16, e.getStartPoint(), 16)) {
                    movingPoint.x = e.getStartPoint().x;
                    movingPoint.y = e.getStartPoint().y;
                    mLine.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this,
                            new Vector2(0, 0));
                    wasMoved = true;
                    break;
                }
                else if (mMathF.isCirclesIntersect(movingPoint, 16, e.getFinishPoint(), 16)) {
                    movingPoint.x = e.getFinishPoint().x;
                    movingPoint.y = e.getFinishPoint().y;
                    mLine.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this,
                            new Vector2(0, 0));
                    wasMoved = true;
                    break;
                }
            }
            // The line is rebuilt only when an end snapped; otherwise it keeps the sprite placed
            // during the drag.
            if (wasMoved) {
                mLine.removeSprite(this.mScene, this.getInfoLayer(), this.getMainLayer(), this.mResources,
                        EditLevelActivity.this, true);

                mLine.onRelease(this.mScene, this.getInfoLayer(), this.getMainLayer(), this.mResources,
                        EditLevelActivity.this);
            }
            return;
        }
    }

    /**
     * Moves movingPoint in place onto the first end of another line whose 16-radius circle meets
     * the one around movingPoint. It walks mLines in order and checks each line's start before its
     * finish. The line being edited is skipped so it cannot snap to itself, and at most one snap
     * happens per call.
     */
    private void snapToLineEnd(Vector2 movingPoint) {

        for (LineEditLevelEntity e : this.mLines) {
            if (e == mLine) {
                continue;
            }
            if (mMathF.isCirclesIntersect(movingPoint, 16, e.getStartPoint(), 16)) {
                // находим его начало так как начало проверяется первой
                movingPoint.x = e.getStartPoint().x;
                movingPoint.y = e.getStartPoint().y;
                mLine.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this,
                        new Vector2(0, 0));
                break;
            }
            else if (mMathF.isCirclesIntersect(movingPoint, 16, e.getFinishPoint(), 16)) {
                // находим его конец
                movingPoint.x = e.getFinishPoint().x;
                movingPoint.y = e.getFinishPoint().y;
                mLine.onMove(this.getInfoLayer(), this.getMainLayer(), this.mResources, EditLevelActivity.this,
                        new Vector2(0, 0));
                break;
            }
        }
    }

    public IEntity getMainLayer() {
        // Child 0 of the scene created with Scene(2). It is passed to every entity call, alongside
        // the info layer.
        return this.mScene.getChild(0);
    }

    public IEntity getInfoLayer() {
        // Child 1 of the scene, the second layer handed to entities.
        return this.mScene.getChild(1);
    }

    // ================================
    // ВЫХОД ИЗ ИГРЫ

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ================================
    // ДЛЯ РЕАЛИЗАЦИИ LAYOUTGAME
    @Override
    protected int getLayoutID() {
        // Layout holding the toolbar images and the render surface.
        return R.layout.level_edit;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.levelEditRenderSurfaceView;
    }

    /**
     * Sets the editor layout and connects the render surface to the engine.
     * setEGLConfigChooser(false) asks for a configuration without a depth buffer.
     */
    protected void onSetContentView() {
        super.setContentView(this.getLayoutID());
        this.mRenderSurfaceView = this.findViewById(this.getRenderSurfaceViewID());
        this.mRenderSurfaceView.setEGLConfigChooser(false);
        this.mRenderSurfaceView.setRenderer(this.mEngine);
    }

    // ================================

    // ================================
    // ДОБАВЛЕННЫЕ МЕТОДЫ

    private void normalizeTypeAlpha() {
        // Alpha 100 dims each material button, and callers then raise the chosen one to 255.
        mSimpleImage.setAlpha(100);
        mElasticImage.setAlpha(100);
        mSlipperyImage.setAlpha(100);
    }

    private void normalizeInstrumentsAlpha() {
        // Dims every tool button; onClick and onCreate then highlight the active tool.
        mArrowImage.setAlpha(100);
        mEraserImage.setAlpha(100);
        mLineImage.setAlpha(100);
        mBoxImage.setAlpha(100);
    }

    // ================================
    // РЕАЛИЗАЦИЯ IONCLICKLISTENER

    @Override
    public void onClick(View pView) {
        // Dispatches on which toolbar view was clicked. Play serialises the current level and
        // opens GameActivity with it. The material and tool buttons update their state field and
        // move the highlight. Save asks for a file name.
        if (pView == mPlayImage) {
            // Each tap builds a fresh description, so the test run reflects the edits made up to
            // that moment.
            Intent tryGameIntent = new Intent(this, GameActivity.class);
            tryGameIntent.putExtra(GameActivity.EXTRA_LEVEL_DESCRIPTION, this.generateLevelDescription());
            this.startActivity(tryGameIntent);
        }
        else if (pView == mSimpleImage) {
            mElementType = ElementType.SIMPLE;
            this.normalizeTypeAlpha();
            mSimpleImage.setAlpha(255);
        }
        else if (pView == mElasticImage) {
            mElementType = ElementType.ELASTIC;
            this.normalizeTypeAlpha();
            mElasticImage.setAlpha(255);
        }
        else if (pView == mSlipperyImage) {
            mElementType = ElementType.SLIPPERY;
            this.normalizeTypeAlpha();
            mSlipperyImage.setAlpha(255);
        }
        else if (pView == mArrowImage) {
            mEditElement = EditElement.ARROW;
            this.normalizeInstrumentsAlpha();
            mArrowImage.setAlpha(255);
        }
        else if (pView == mEraserImage) {
            mEditElement = EditElement.ERASER;
            this.normalizeInstrumentsAlpha();
            mEraserImage.setAlpha(255);
        }
        else if (pView == mLineImage) {
            mEditElement = EditElement.LINE;
            this.normalizeInstrumentsAlpha();
            mLineImage.setAlpha(255);
        }
        else if (pView == mBoxImage) {
            mEditElement = EditElement.BOX;
            this.normalizeInstrumentsAlpha();
            mBoxImage.setAlpha(255);
        }
        else if (pView == mSaveImage) {
            // The dialog is built on the UI thread. Its first listener saves the description under
            // the entered value and shows a success or failure toast, and its second listener only
            // dismisses the dialog.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    EnterFileNameDialog dialog = new EnterFileNameDialog(EditLevelActivity.this, "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface pDialog, int which) {
                                    // The level is serialised when the user confirms, not when the
                                    // dialog opens.
                                    boolean saveSuccess = mLevelBuildService.save(((EnterFileNameDialog) pDialog)
                                            .getValue(), generateLevelDescription());
                                    Toast.makeText(
                                            EditLevelActivity.this,
                                            saveSuccess ? R.string.levelbuild_save_success
                                                    : R.string.levelbuild_save_fail, Toast.LENGTH_LONG).show();
                                }
                            }, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface pDialog, int which) {
                                    pDialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Writes lines, then balls, then baskets, then boxes, as records separated by ';': 'L x1 y1 x2
     * y2 type', 'B x y ', 'A x y ' and 'X x y type'. Coordinates are cast to int, so 10.7 becomes
     * 10. Lines whose isEditable is false are left out.
     */
    private String generateLevelDescription() {
        StringBuffer sb = new StringBuffer();

        for (LineEditLevelEntity e : this.mLines) {
            if (e.isEditable()) {
                // 0 type - LINE (px)
                sb.append("L ").append((int) e.getStartPoint().x).append(" ")
                        .append((int) e.getStartPoint().y).append(" ");
                // 1 type - start, finish (px)
                sb.append((int) e.getFinishPoint().x).append(" ").append((int) e.getFinishPoint().y).append(" ");
                // 2 element type
                sb.append(e.getElementType()).append(";");
            }
        }

        // Ball and basket records end with a space before the separator and carry no material
        // type.
        for (BallEditLevelEntity e : this.mBallList) {
            sb.append("B ").append((int) e.getCenterPoint().x).append(" ")
                    .append((int) e.getCenterPoint().y).append(" ");
            sb.append(";");
        }

        for (BasketEditLevelEntity e : this.mBasketList) {
            sb.append("A ").append((int) e.getCenterPoint().x).append(" ")
                    .append((int) e.getCenterPoint().y).append(" ");
            sb.append(";");
        }

        for (BoxEditLevelEntity e : this.mBoxList) {
            sb.append("X ").append((int) e.getCenterPoint().x).append(" ")
                    .append((int) e.getCenterPoint().y).append(" ");
            // Every record gets a trailing ';', and the final one is cut off on return. For
            // example, a ball at (600, 200) and a basket at (200, 200) with nothing else give 'B
            // 600 200 ;A 200 200 '. With no records, the result is empty.
            sb.append(e.getType()).append(";");
        }
        // убираем последний разделитель ;
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    // ================================

    // ================================
    // ВОЗВРАТ В ИГРУ

    @Override
    public void onGameResumed() {
        // The first call only clears mFirstStart. Later resumes, such as returning from a test run
        // in GameActivity, reload the line texture and rebuild every line's sprite.
        super.onGameResumed();
        if (!this.mFirstStart) {// обнолвение ресурсов при возворате в активити
            this.mResources.loadLinesTexture(true);
            this.mScene.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Each line, borders included, has its sprite removed and recreated with
                    // onRelease on the update pass, after the texture reload above.
                    for (LineEditLevelEntity line : mLines) {
                        line.removeSprite(mScene, getInfoLayer(), getMainLayer(), mResources,
                                EditLevelActivity.this, false);
                        line.onRelease(mScene, getInfoLayer(), getMainLayer(), mResources, EditLevelActivity.this);
                    }
                }
            });
        }
        else {
            this.mFirstStart = false;
        }
    }
    // ================================
}
