/*
 * Turns a semicolon-separated level string into line, box, ball and basket entities with Box2D
 * bodies, then attaches their sprites to scene layers through separate create calls. initialize
 * allocates every list and map, so it must run before anything else. The create methods store the
 * scene and layer that all later removals use, and they fill the body-to-entity maps used for
 * contact lookups. Ball records are kept as raw tokens so resetBall can rebuild the balls at their
 * starting positions, and calcScore turns a try count into a level score.
 */
package ru.minoza.games.clumpsball3.level;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.builder.ITextureBuilder;

import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.WorldEntity;
import ru.minoza.games.clumpsball3.model.ball.BallEntity;
import ru.minoza.games.clumpsball3.model.ball.BallFactory;
import ru.minoza.games.clumpsball3.model.basket.BasketEntity;
import ru.minoza.games.clumpsball3.model.basket.BasketFactory;
import ru.minoza.games.clumpsball3.model.box.BoxEntity;
import ru.minoza.games.clumpsball3.model.box.BoxFactory;
import ru.minoza.games.clumpsball3.model.line.LineEntity;
import ru.minoza.games.clumpsball3.model.line.LineFactory;
import ru.minoza.games.clumpsball3.resource.Resources;
import ru.minoza.games.clumpsball3.service.GraphService;

public class Level implements ILevel {

    public static final int LEVEL_SCORE = 100;
    private static final int DEC_SCORE_PER_TRY = 5;
    /**
     * Floor for calcScore: 100 / 5 = 20.
     */
    private static final int MIN_LEVEL_SCORE = LEVEL_SCORE / DEC_SCORE_PER_TRY;
    public static final int LEVEL_IN_PART = 30;
    public static final int PART_COUNT = 5;
    private Resources mResources;
    private PhysicsWorld mPhysicsWorld;
    private ArrayList<BasketEntity> mBaskets;
    private ArrayList<BallEntity> mBalls;
    private ArrayList<BoxEntity> mBox;
    private ArrayList<LineEntity> mLines;
    private HashMap<Body, BallEntity> mBallMap;
    private Scene mScene;
    private IEntity mLayer;
    /**
     * Bodies of lines, boxes and basket sides mapped to their entities; initialize leaves it empty
     * and only the create methods fill it.
     */
    private HashMap<Body, WorldEntity> mBarrierMap;
    private Context mContext;
    private GraphService mGraphService = GraphService.getInstance();
    /**
     * Token arrays of each "B" record read by initialize, replayed by resetBall; initialize never
     * clears it, so calling initialize twice on one instance keeps the first level's entries as
     * well.
     */
    private List<String[]> mBallsDescription = new ArrayList<String[]>();

    @Override
    public void initialize(String levelText, Resources resources, PhysicsWorld physicsWorld, Context context,
                           float width, float height) {
        mResources = resources;
        mPhysicsWorld = physicsWorld;
        mContext = context;
        mBaskets = new ArrayList<BasketEntity>();
        mBalls = new ArrayList<BallEntity>();
        mBox = new ArrayList<BoxEntity>();
        mLines = new ArrayList<LineEntity>();
        mBallMap = new HashMap<Body, BallEntity>();
        mBarrierMap = new HashMap<Body, WorldEntity>();

        final LineFactory lineFactory = LineFactory.getInstance();

        // The four edges of the camera rectangle, at y = height, y = 0, x = 0 and x = width. They
        // go into mLines, so createLines also registers them as barriers.
        mLines.add(lineFactory.createLine(new Vector2(0, height), new Vector2(width, height), ElementType.SIMPLE,
                mResources, context, mPhysicsWorld, 2, false));
        mLines.add(lineFactory.createLine(new Vector2(0, 0), new Vector2(width, 0), ElementType.SIMPLE,
                mResources, context, mPhysicsWorld, 2, false));
        mLines.add(lineFactory.createLine(new Vector2(0, 0), new Vector2(0, height), ElementType.SIMPLE,
                mResources, context, mPhysicsWorld, 2, false));
        mLines.add(lineFactory.createLine(new Vector2(width, 0), new Vector2(width, height), ElementType.SIMPLE,
                mResources, context, mPhysicsWorld, 2, false));

        // Objects are separated by ';', parameters by ' '; the first parameter is the object kind
        final String[] objects = levelText.split(";");
        for (String objectLine : objects) {
            // Skips empty segments, for example the middle one in "X 1 2 SIMPLE;;B 3 4"; a
            // trailing ';' produces none because String.split drops trailing empty strings.
            if (objectLine == null || objectLine.length() == 0) {
                continue;
            }
            final String[] objParams = objectLine.split(" ");
            // The first token picks the parser, so "B 120 40" becomes a ball at (120, 40); records
            // with any other kind are ignored.
            if ("X".equals(objParams[0])) {
                parseBox(objParams);
            } else if ("B".equals(objParams[0])) {
                parseBall(objParams, true);
            } else if ("A".equals(objParams[0])) {
                parseBasket(objParams);
            } else if ("L".equals(objParams[0])) {
                parseLine(objParams);
            }
        }

        try {
            // Texture building runs once, after every record has been parsed and its entity
            // created.
            mResources.getBuildableTexture().build(new BlackPawnTextureBuilder(1));
        } catch (ITextureBuilder.TextureSourcePackingException e) {
        }
    }

    /**
     * Expects "L x1 y1 x2 y2 TYPE". Coordinates must be integers or parseInt throws, TYPE must
     * match an ElementType constant exactly or valueOf throws, and missing tokens throw
     * ArrayIndexOutOfBoundsException. It is built with the same 2 and false arguments as the
     * border lines.
     */
    private void parseLine(String[] params) {
        final Vector2 p1 = new Vector2(Integer.parseInt(params[1]), Integer.parseInt(params[2]));
        final Vector2 p2 = new Vector2(Integer.parseInt(params[3]), Integer.parseInt(params[4]));
        final ElementType type = ElementType.valueOf(params[5]);
        final LineFactory lineFactory = LineFactory.getInstance();
        mLines.add(lineFactory.createLine(p1, p2, type, mResources, mContext, mPhysicsWorld,
                2, false));
    }

    /**
     * Expects "A x y" with integer coordinates.
     */
    private void parseBasket(String[] params) {
        final Vector2 pos = new Vector2(Integer.parseInt(params[1]), Integer.parseInt(params[2]));
        final BasketFactory factory = BasketFactory.getInstance();
        mBaskets.add(factory.createBasket(pos, mResources, mContext, mPhysicsWorld));
    }

    /**
     * Expects "B x y". Only initialize passes true; resetBall passes false so replaying a
     * description does not add it a second time.
     */
    private void parseBall(String[] params, boolean addToSnapshot) {
        final Vector2 pos = new Vector2(Integer.parseInt(params[1]), Integer.parseInt(params[2]));
        final BallFactory factory = BallFactory.getInstance();
        mBalls.add(factory.createBall(pos, mResources, mPhysicsWorld));
        if (addToSnapshot) {
            mBallsDescription.add(params);
        }
    }

    /**
     * Expects "X x y TYPE", where TYPE is an ElementType constant name.
     */
    private void parseBox(String[] params) {
        final Vector2 pos = new Vector2(Integer.parseInt(params[1]), Integer.parseInt(params[2]));
        final ElementType type = ElementType.valueOf(params[3]);
        final BoxFactory boxFactory = BoxFactory.getInstance();
        mBox.add(boxFactory.createBox(pos, type, mResources, mPhysicsWorld));
    }

    /**
     * Also stores the scene and layer that later removals rely on. Bodies go into the barrier map
     * even when addSprite is false, so contact lookups still work without visible sprites.
     */
    @Override
    public void createLines(Scene scene, IEntity layer, boolean addSprite) {
        mScene = scene;
        mLayer = layer;
        if (mLines != null) {
            for (LineEntity lineEntity : mLines) {
                if (addSprite) {
                    createWorldEntity(lineEntity, false);
                }
                mBarrierMap.put(lineEntity.getBody(), lineEntity);
            }
        }
    }

    /**
     * Same pattern as createLines, for boxes; it is not part of ILevel.
     */
    public void createBox(Scene scene, IEntity layer, boolean addSprite) {
        mScene = scene;
        mLayer = layer;
        if (mBox != null) {
            for (BoxEntity boxEntity : mBox) {
                if (addSprite) {
                    createWorldEntity(boxEntity, false);
                }
                mBarrierMap.put(boxEntity.getBody(), boxEntity);
            }
        }
    }

    /**
     * Only the basket's side lines are attached and mapped here, not a sprite for the basket as a
     * whole.
     */
    @Override
    public void createBasket(Scene scene, IEntity layer) {
        mScene = scene;
        mLayer = layer;
        if (mBaskets != null) {
            for (BasketEntity basketEntity : mBaskets) {
                if (basketEntity.getSides() != null) {
                    for (LineEntity lineEntity : basketEntity.getSides()) {
                        // Basket sides are always attached and mapped as barriers.
                        createWorldEntity(lineEntity, false);
                        mBarrierMap.put(lineEntity.getBody(), lineEntity);
                    }
                }
            }
        }
    }

    /**
     * Unlike the other create methods, this does not set mScene or mLayer. A null layer falls back
     * to the stored mLayer.
     */
    @Override
    public void createBalls(Scene scene, IEntity layer) {
        if (mBalls != null) {
            for (BallEntity ballEntity : mBalls) {
                createWorldEntity(ballEntity, false, layer);
                mBallMap.put(ballEntity.getBody(), ballEntity);
            }
        }
    }

    /**
     * Lines, basket sides and boxes are removed from the stored mLayer and balls from the given
     * layer. Each removal goes through removeWorldEntity, which uses mScene, so a create method
     * that sets the scene must have run first. The four lists are cleared; the body maps are not
     * touched here.
     */
    @Override
    public void destroy(IEntity layer) {
        if (mLines != null) {
            for (LineEntity lineEntity : mLines) {
                removeWorldEntity(lineEntity);
            }
            mLines.clear();
        }

        if (mBaskets != null) {
            for (BasketEntity basketEntity : mBaskets) {
                if (basketEntity.getSides() != null) {
                    for (LineEntity lineEntity : basketEntity.getSides()) {
                        removeWorldEntity(lineEntity);
                    }
                }
            }
            mBaskets.clear();
        }

        if (mBalls != null) {
            for (BallEntity ballEntity : mBalls) {
                removeWorldEntity(ballEntity, layer);
            }
            mBalls.clear();
        }

        if (mBox != null) {
            for (BoxEntity boxEntity : mBox) {
                removeWorldEntity(boxEntity);
            }
            mBox.clear();
        }
    }

    @Override
    public void addBox(BoxEntity box) {
    }

    /**
     * Detaches the sprite and destroys the box's body, then drops it from the list and the barrier
     * map.
     */
    @Override
    public void removeBox(BoxEntity box) {
        removeWorldEntity(box);
        mBox.remove(box);
        mBarrierMap.remove(box.getBody());
    }

    @Override
    public BallEntity getActiveBall() {
        // First ball in parse order; throws IndexOutOfBoundsException when the level has no balls
        // or after destroy.
        return mBalls.get(0);
    }

    @Override
    public BasketEntity getActiveBasket() {
        // First basket in parse order, with the same failure when the list is empty.
        return mBaskets.get(0);
    }

    @Override
    public boolean isBallInside(BallEntity ballEntity) {
        return false;
    }

    @Override
    public BallEntity getBallByBody(Body body) {
        // Returns null for bodies that were never mapped, such as ones added only by initialize
        // without a create call.
        return mBallMap.get(body);
    }

    @Override
    public WorldEntity getBarrierByBody(Body body) {
        return mBarrierMap.get(body);
    }

    private void createWorldEntity(WorldEntity worldEntity, boolean touchable) {
        createWorldEntity(worldEntity, touchable, mLayer);
    }


    /**
     * All calls in this class pass touchable as false, so no touch areas are registered from here.
     */
    private void createWorldEntity(WorldEntity worldEntity, boolean touchable, IEntity layer) {
        if (layer == null) {
            layer = mLayer;
        }
        layer.attachChild(worldEntity.getSprite());
        if (touchable) {
            mScene.registerTouchArea(worldEntity.getSprite());
        }
    }

    private void removeWorldEntity(WorldEntity worldEntity) {
        removeWorldEntity(worldEntity, mLayer);
    }

    /**
     * The body is found through the physics connector registered for the sprite. If there is none,
     * only the sprite is removed and no body is destroyed.
     */
    private void removeWorldEntity(WorldEntity worldEntity, IEntity layer) {
        if (layer == null) {
            layer = mLayer;
        }
        mScene.unregisterTouchArea(worldEntity.getSprite());
        layer.detachChild(worldEntity.getSprite());
        final PhysicsConnector physicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(
                worldEntity.getSprite());
        if (physicsConnector != null) {
            mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
            mPhysicsWorld.destroyBody(physicsConnector.getBody());
        }
    }

    /**
     * Removes the current balls together with their bodies, then replays the saved "B" records to
     * build fresh balls at their original positions. The new balls are attached to ballsLayer and
     * their new bodies are added to mBallMap.
     */
    public void resetBall(IEntity ballsLayer) {
        if (mBalls != null) {
            for (BallEntity ballEntity : mBalls) {
                removeWorldEntity(ballEntity, ballsLayer);
            }
            mBalls.clear();
        }
        // Recreate the balls from the descriptions saved on first parse
        for (String[] params : mBallsDescription) {
            parseBall(params, false);
        }
        if (mBalls != null) {
            for (BallEntity ballEntity : mBalls) {
                createWorldEntity(ballEntity, false, ballsLayer);
                mBallMap.put(ballEntity.getBody(), ballEntity);
            }
        }
    }

    /**
     * Loses 5 points per try with a floor of 20: tryCount 3 gives 100 - 15 = 85, while tryCount 16
     * or 30 gives 20. A negative tryCount scores above 100, so -1 gives 105.
     */
    public static int calcScore(int tryCount) {
        return Math.max(MIN_LEVEL_SCORE, LEVEL_SCORE - tryCount * DEC_SCORE_PER_TRY);
    }

    /**
     * Returns the internal list itself, so a caller's changes affect this level.
     */
    public ArrayList<LineEntity> getLines() {
        return mLines;
    }

    public ArrayList<BoxEntity> getBox() {
        return mBox;
    }
}
