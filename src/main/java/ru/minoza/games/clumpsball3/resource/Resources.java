/*
 * Loads the game's images and font into AndEngine texture atlases, registers each atlas with the
 * engine's texture manager, and exposes the resulting regions through getters. The grouped entry
 * points loadLevelEditResources and loadMenuResources both run loadGamesResources first and then
 * add their own atlases; loadBg, loadPartsTextures and loadSettingsResources are called on their
 * own. The asset base path is static state on TextureRegionFactory, so loaders that do not set it
 * themselves rely on an earlier loader having set it to "gfx/". Every getter returns null until
 * the loader that fills its field has run.
 */
package ru.minoza.games.clumpsball3.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

import ru.minoza.games.clumpsball3.level.Level;
import ru.minoza.games.clumpsball3.model.ElementType;
import ru.minoza.games.clumpsball3.model.line.BitmapLineFactory;
import ru.minoza.games.clumpsball3.model.line.LineFactory;

public class Resources {

    /**
     * Each character maps, in this order, to one 64-pixel-wide cell of symbols.png. With 15
     * characters the cells span x 0 to 960, which fits the 1024-wide symbol atlas; a seventeenth
     * character would start past the atlas edge.
     */
    public static final String SYMBOLS = "0123456789+-/()";
    /**
     * Combo text style: opaque red fill, opaque white stroke 2 pixels wide, font size 32. All four
     * values are passed together to the StrokeFont built in loadResources.
     */
    public static final int COMBO_TEXT_COLOR = Color.argb(255, 255, 43, 43);
    public static final int COMBO_TEXT_STROKE_COLOR = Color.argb(255, 255, 255, 255);
    public static final int COMBO_TEXT_STROKE_SIZE = 2;
    public static final int COMBO_TEXT_SIZE = 32;

    /**
     * A 4x4 grid of line regions. Rows are element types (SIMPLE, ELASTIC, SLIPPERY, BASKET) and
     * columns are line lengths 128, 256, 512 and 100 pixels. It is filled only by an edit-mode
     * loadLinesTexture call, and getLineTexture reads it.
     */
    private TextureRegion[][] mLinesTextures;
    private Texture mEditLinesTexture;
    /**
     * Created empty by a non-edit loadLinesTexture call; this class places no regions on it.
     */
    private BuildableTexture mBuildableTexture; //lines
    private TextureRegion mBallTexture;
    private TextureRegion mBasketEditTexture;
    private TextureRegion mEditCircleTexture;
    private TextureRegion mExplodeParticleTexture;
    private TextureRegion mYellowBoxTexture;
    private TextureRegion mGreenBoxTexture;
    private TextureRegion mBlueBoxTexture;
    private TextureRegion mMenuLogoTexture;
    private TextureRegion mMenuNewGameTexture;
    private TextureRegion mMenuNewNameTexture;
    private TextureRegion mMenuContinueTexture;
    private TextureRegion mMenuLeaderboardTexture;
    private TextureRegion mMenuSettingsTexture;
    private TextureRegion mMenuStartGameTexture;
    private TextureRegion mMenuBackTexture;
    private TextureRegion mMenuExitTexture;
    private TextureRegion mLeftArrowTextures;
    private TextureRegion mRightArrowTextures;
    /**
     * Built by loadSymbols. It is keyed by each character of SYMBOLS.
     */
    private HashMap<Character, TextureRegion> mSymbolsMap;
    /**
     * loadPartsTextures writes indexes 0 to 4, so Level.PART_COUNT must be at least 5.
     */
    private TextureRegion[] mPartTextures = new TextureRegion[Level.PART_COUNT];
    private TextureRegion mReplayTexture;
    private Context mContext;
    private Engine mEngine;
    private StrokeFont mStrokeTextFont;
    /**
     * Both background fields are overwritten on each loadBg call.
     */
    private TextureRegion mBgTextureRegion;
    private Texture mBgTexture;
    
//settings textures
    private TextureRegion mSoundTexture;
    /**
     * Settings regions filled only by loadSettingsResources.
     */
    private TextureRegion mOnTexture;
    private TextureRegion mEffectsTexture;
    private TextureRegion mOffTexture;
    private TextureRegion mBackSettingsTexture;
    /**
     * Holds the line bitmap sources from the first row of the edit atlas. Only the SIMPLE row is
     * added, and each edit-mode load clears the list first.
     */
    private List<ITextureSource> mTextureSources = new ArrayList<ITextureSource>();
    
    public TiledTextureRegion mSymbolsTexture;

    /**
     * Only stores the engine and context. Nothing is loaded until one of the load methods runs.
     */
    public Resources(Engine pEngine, Context pContext) {
        mEngine = pEngine;
        mContext = pContext;
    }

    /**
     * Puts each image on its own small atlas, sized to a power of two that holds it. It then
     * registers all five atlases and the font in one pass, so these regions become usable
     * together.
     */
    public void loadResources() {
        Texture ballTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The base path is static on TextureRegionFactory. loadLevelEditStuffs, loadMenuTextures,
        // loadSymbols, loadPartsTextures and loadBg never set it, so they depend on this value
        // still being in place.
        TextureRegionFactory.setAssetBasePath("gfx/");
        mBallTexture = TextureRegionFactory.createFromAsset(ballTexture, mContext, "ball.png", 0, 0);
        Texture toolsTexture = new Texture(128, 64, TextureOptions.DEFAULT);
        mBasketEditTexture = TextureRegionFactory.createFromAsset(toolsTexture, mContext, "editor/basket.png", 0, 0);
        Texture replayTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mReplayTexture = TextureRegionFactory.createFromAsset(replayTexture, mContext, "replay.png", 0, 0);
        //explode particles
        Texture explodeParticleTexture = new Texture(32, 32, TextureOptions.DEFAULT);
        mExplodeParticleTexture = TextureRegionFactory.createFromAsset(explodeParticleTexture, mContext, "particle_point.png", 0, 0);
        //fonts
        FontFactory.setAssetBasePath("font/");
        Texture strokeTextFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The font is built from the system default typeface in bold, not from a file under
        // "font/". Its arguments are size 32, antialiasing on, red fill, a 2-pixel stroke and a
        // white stroke colour.
        mStrokeTextFont = new StrokeFont(strokeTextFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), COMBO_TEXT_SIZE, true, COMBO_TEXT_COLOR, COMBO_TEXT_STROKE_SIZE, COMBO_TEXT_STROKE_COLOR);
        // Creating regions only reserves places on an atlas. Passing the atlases to the texture
        // manager is what gets them uploaded for drawing.
        mEngine.getTextureManager().loadTextures(ballTexture, toolsTexture, explodeParticleTexture, strokeTextFontTexture, replayTexture);
        mEngine.getFontManager().loadFonts(mStrokeTextFont);

    }

    /**
     * In edit mode it draws 16 line bitmaps (four element types by four lengths) onto one 1024x512
     * atlas. Rows sit at y 0, 32, 64 and 96, and columns at x 0, 128, 384 and 898. Outside edit
     * mode it only creates and registers an empty BuildableTexture, and mLinesTextures is left as
     * it was.
     */
    public void loadLinesTexture(boolean pEdit) {
        if (pEdit) {
            // Repeated edit loads replace the atlas. Unloading the old one first keeps the
            // previous atlas from staying registered with the texture manager.
            if (mEditLinesTexture != null) {
                mEngine.getTextureManager().unloadTexture(mEditLinesTexture);
            }
            // Clearing first means the list holds only the sources of this load.
            mTextureSources.clear();
            mEditLinesTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            // Four element types by four lengths.
            int size = 4;
                mLinesTextures = new TextureRegion[size][size];
                Bitmap line = null;
                ITextureSource txsrc = null;
                // The length argument matches the cell width on the atlas: 128 here fills x 0 to
                // 128.
                line = BitmapLineFactory.getInstance().createLine(ElementType.SIMPLE, 128, mContext, true);
                txsrc = new LineFactory.TextureSource(line);
                mTextureSources.add(txsrc);
                mLinesTextures[0][0] = TextureRegionFactory.createFromSource(mEditLinesTexture, txsrc, 0, 0);
                line = BitmapLineFactory.getInstance().createLine(ElementType.SIMPLE, 256, mContext, true);
                txsrc = new LineFactory.TextureSource(line);
                mTextureSources.add(txsrc);
                // 256-pixel line placed right after the 128 cell: 128 + 128 = 256 would collide,
                // so it starts at 128 and ends at 384.
                mLinesTextures[0][1] = TextureRegionFactory.createFromSource(mEditLinesTexture, txsrc, 128, 0);
                line = BitmapLineFactory.getInstance().createLine(ElementType.SIMPLE, 512, mContext, true);
                txsrc = new LineFactory.TextureSource(line);
                mTextureSources.add(txsrc);
                // The 512-pixel line runs from x 384 to 896.
                mLinesTextures[0][2] = TextureRegionFactory.createFromSource(mEditLinesTexture, txsrc, 384, 0);
                line = BitmapLineFactory.getInstance().createLine(ElementType.SIMPLE, 100, mContext, true);
                txsrc = new LineFactory.TextureSource(line);
                mTextureSources.add(txsrc);
                // 512 + 386 = 898. The 100-pixel line therefore spans x 898 to 998, leaving a
                // 2-pixel gap after the 512 cell and staying inside the 1024-wide atlas.
                mLinesTextures[0][3] = TextureRegionFactory.createFromSource(mEditLinesTexture, txsrc, 512 + 386, 0);

                // The ELASTIC row sits 32 pixels down. From this row on, the sources are not added
                // to mTextureSources.
                line = BitmapLineFactory.getInstance().createLine(ElementType.ELASTIC, 128, mContext, true);
                mLinesTextures[1][0] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 0, 32);
                line = BitmapLineFactory.getInstance().createLine(ElementType.ELASTIC, 256, mContext, true);
                mLinesTextures[1][1] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 128, 32);

                line = BitmapLineFactory.getInstance().createLine(ElementType.ELASTIC, 512, mContext, true);
                mLinesTextures[1][2] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 384, 32);
                line = BitmapLineFactory.getInstance().createLine(ElementType.ELASTIC, 100, mContext, true);
                mLinesTextures[1][3] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 512 + 386, 32);

                line = BitmapLineFactory.getInstance().createLine(ElementType.SLIPPERY, 128, mContext, true);
                mLinesTextures[2][0] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 0, 64);
                line = BitmapLineFactory.getInstance().createLine(ElementType.SLIPPERY, 256, mContext, true);
                mLinesTextures[2][1] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 128, 64);
                line = BitmapLineFactory.getInstance().createLine(ElementType.SLIPPERY, 512, mContext, true);
                mLinesTextures[2][2] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 384, 64);
                line = BitmapLineFactory.getInstance().createLine(ElementType.SLIPPERY, 100, mContext, true);
                mLinesTextures[2][3] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 512 + 386, 64);

                line = BitmapLineFactory.getInstance().createLine(ElementType.BASKET, 128, mContext, true);
                mLinesTextures[3][0] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 0, 96);
                line = BitmapLineFactory.getInstance().createLine(ElementType.BASKET, 256, mContext, true);
                mLinesTextures[3][1] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 128, 96);

                line = BitmapLineFactory.getInstance().createLine(ElementType.BASKET, 512, mContext, true);
                mLinesTextures[3][2] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 384, 96);
                line = BitmapLineFactory.getInstance().createLine(ElementType.BASKET, 100, mContext, true);
                mLinesTextures[3][3] = TextureRegionFactory.createFromSource(mEditLinesTexture, new LineFactory.TextureSource(line), 512 + 386, 96);


            // Registered once, after all 16 regions have been placed.
            mEngine.getTextureManager().loadTextures(mEditLinesTexture);
        } else {
            // This atlas is 1024x256 and is left without regions here.
            mBuildableTexture = new BuildableTexture(1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            mEngine.getTextureManager().loadTextures(mBuildableTexture);
        }
    }

    /**
     * Uses a 128x128 atlas as a 2x2 grid of 64-pixel cells. Yellow goes top-left, green top-right
     * and blue bottom-left; the bottom-right cell is left empty.
     */
    private void loadBoxesTexture() {
        Texture boxTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegionFactory.setAssetBasePath("gfx/");

        mYellowBoxTexture = TextureRegionFactory.createFromAsset(boxTexture, mContext, "objects/box_yellow.png", 0, 0);
        mGreenBoxTexture = TextureRegionFactory.createFromAsset(boxTexture, mContext, "objects/box_green.png", 64, 0);
        mBlueBoxTexture = TextureRegionFactory.createFromAsset(boxTexture, mContext, "objects/box_blue.png", 0, 64);
        mEngine.getTextureManager().loadTextures(boxTexture);
    }

    /**
     * The row comes from the element type; any other type keeps row 0. The column is the closest
     * of 128, 256 and 512 by absolute distance, and since the comparison is strict, a tie keeps
     * the shorter column. For example, width 200 gives distances 72, 56 and 312, so column 1 is
     * chosen; width 192 ties at 64 and stays in column 0; width 100 is 28 from 128, so it gets
     * column 0. Requires an earlier edit-mode loadLinesTexture call.
     */
    public TextureRegion getLineTexture(ElementType pElementType, int pWidth) {
        int row = 0, column = 0;
        switch (pElementType) {
            case SIMPLE:
                row = 0;
                break;
            case ELASTIC:
                row = 1;
                break;
            case SLIPPERY:
                row = 2;
                break;
            case BASKET:
                row = 3;
                break;
        }
        // different holds the smallest distance found so far. Each later candidate must beat it
        // strictly.
        int different = Math.abs(pWidth - 128);
        if (Math.abs(pWidth - 256) < different) {
            column = 1;
            different = Math.abs(pWidth - 256);
        }
        if (Math.abs(pWidth - 512) < different) {
            column = 2;
            different = Math.abs(pWidth - 512);
        }
        return mLinesTextures[row][column];
    }

    /**
     * Called after loadGamesResources, so the "gfx/" base path set by loadResources still applies
     * to "editor/line_circle.png".
     */
    private void loadLevelEditStuffs() {
        Texture editCircleTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mEditCircleTexture = TextureRegionFactory.createFromAsset(editCircleTexture, mContext, "editor/line_circle.png", 0, 0);
        mEngine.getTextureManager().loadTextures(editCircleTexture);
    }

    /**
     * Stacks the menu images down the left edge of a 512x1024 atlas. Each image's y is the sum of
     * the heights above it, so reordering these calls moves every later image. The combined height
     * must stay within 1024.
     */
    private void loadMenuTextures() {
        Texture menuTextures = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        int top = 0;
        mMenuLogoTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/logo.png", 0, top);
        top += mMenuLogoTexture.getHeight();
        mMenuNewGameTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/new_game.png", 0, top);
        top += mMenuNewGameTexture.getHeight();
        mMenuContinueTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/continue.png", 0, top);
        top += mMenuContinueTexture.getHeight();
        mMenuLeaderboardTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/leaderboard.png", 0, top);
        top += mMenuLeaderboardTexture.getHeight();
        mMenuSettingsTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/settings.png", 0, top);
        top += mMenuSettingsTexture.getHeight();
        mMenuStartGameTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/start_game.png", 0, top);
        top += mMenuStartGameTexture.getHeight();
        mMenuBackTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/back.png", 0, top);
        top += mMenuBackTexture.getHeight();
        mMenuExitTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/exit.png", 0, top);
        top += mMenuExitTexture.getHeight();
        mMenuNewNameTexture = TextureRegionFactory.createFromAsset(menuTextures, mContext, "menu/new_name.png", 0, top);
        top += mMenuNewNameTexture.getHeight();
        mEngine.getTextureManager().loadTextures(menuTextures);
    }

    /**
     * symbols.png is drawn once at the origin. The region it returns is not kept, because the map
     * is built from 64x64 slices cut from the same atlas. For example, '+' is the eleventh
     * character, index 10, so its slice starts at x 640.
     */
    private void loadSymbols() {
        Texture symbolTexture = new Texture(1024, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegionFactory.createFromAsset(symbolTexture, mContext, "symbols.png", 0, 0);
        int left = 0;
        mSymbolsMap = new HashMap<Character, TextureRegion>();
        for (char symbol : SYMBOLS.toCharArray()) {
            // extractFromTexture only marks out a sub-rectangle of the atlas already holding
            // symbols.png; it loads no new image.
            mSymbolsMap.put(symbol, TextureRegionFactory.extractFromTexture(symbolTexture, left, 0, 64, 64));
            left += 64;
        }
        mEngine.getTextureManager().loadTextures(symbolTexture);
    }

    /**
     * The first four part images are stacked on one 512x512 atlas, the fifth goes on a second
     * atlas, and the two arrows sit side by side at x 0 and 128 on a 256x128 atlas. No grouped
     * loader calls this method, and it relies on the "gfx/" base path set earlier.
     */
    public void loadPartsTextures() {
        Texture partsTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        int top = 0;
        mPartTextures[0] = TextureRegionFactory.createFromAsset(partsTexture, mContext, "menu/part1.png", 0, top);
        top += mPartTextures[0].getHeight();
        mPartTextures[1] = TextureRegionFactory.createFromAsset(partsTexture, mContext, "menu/part2.png", 0, top);
        top += mPartTextures[1].getHeight();
        mPartTextures[2] = TextureRegionFactory.createFromAsset(partsTexture, mContext, "menu/part3.png", 0, top);
        top += mPartTextures[2].getHeight();
        mPartTextures[3] = TextureRegionFactory.createFromAsset(partsTexture, mContext, "menu/part4.png", 0, top);
        top += mPartTextures[3].getHeight();
        // top is reset to 0 because part5 starts a fresh atlas.
        Texture partsTexture2 = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        top = 0;
        mPartTextures[4] = TextureRegionFactory.createFromAsset(partsTexture2, mContext, "menu/part5.png", 0, top);
        top += mPartTextures[4].getHeight();

        mEngine.getTextureManager().loadTextures(partsTexture, partsTexture2);
        Texture arrowTextures = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mLeftArrowTextures = TextureRegionFactory.createFromAsset(arrowTextures, mContext, "menu/left_arrow.png", 0, 0);
        mRightArrowTextures = TextureRegionFactory.createFromAsset(arrowTextures, mContext, "menu/right_arrow.png", 128, 0);
        mEngine.getTextureManager().loadTextures(arrowTextures);

    }

    /**
     * Landscape uses a 1024 wide by 512 high atlas with bg.png; portrait swaps the sizes and uses
     * bg_port.png. pBilinear selects bilinear premultiplied-alpha filtering instead of the default
     * options. Each call creates a new atlas; the earlier one stays registered unless it is passed
     * to unloadTexture.
     */
    public void loadBg(boolean pLandscape, boolean pBilinear) {
        mBgTexture = new Texture(pLandscape ? 1024 : 512, pLandscape ? 512 : 1024, pBilinear ? TextureOptions.BILINEAR_PREMULTIPLYALPHA : TextureOptions.DEFAULT);
        mBgTextureRegion = TextureRegionFactory.createFromAsset(mBgTexture, mContext, pLandscape ? "bg.png" : "bg_port.png", 0, 0);
        mEngine.getTextureManager().loadTextures(mBgTexture);
    }

    /**
     * loadResources runs first because it sets the "gfx/" base path and the shared font. pEdit
     * decides between the 4x4 line atlas and the empty BuildableTexture. Every call builds and
     * registers fresh atlases.
     */
    public void loadGamesResources(boolean pEdit) {
        loadResources();
        loadBoxesTexture();
        loadLinesTexture(pEdit);
    }

    /**
     * Editor set: game resources with the line atlas, plus the editor circle.
     */
    public void loadLevelEditResources() {
        loadGamesResources(true);
        loadLevelEditStuffs();
    }

    /**
     * Menu set: game resources with the empty BuildableTexture, plus the stacked menu images and
     * the symbol slices.
     */
    public void loadMenuResources() {
        loadGamesResources(false);
        loadMenuTextures();
        loadSymbols();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public void setEngine(Engine pEngine) {
        mEngine = pEngine;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context pContext) {
        mContext = pContext;
    }

    public TextureRegion getBallTexture() {
        return mBallTexture;
    }

    public void setBallTexture(TextureRegion pBallTexture) {
        mBallTexture = pBallTexture;
    }

    public TextureRegion getExplodeParticleTexture() {
        return mExplodeParticleTexture;
    }

    public void setExplodeParticleTexture(TextureRegion pExplodeParticleTexture) {
        mExplodeParticleTexture = pExplodeParticleTexture;
    }

    public StrokeFont getStrokeTextFont() {
        return mStrokeTextFont;
    }

    public void setStrokeTextFont(StrokeFont pStrokeTextFont) {
        mStrokeTextFont = pStrokeTextFont;
    }

    public TextureRegion getBasketEditTexture() {
        return mBasketEditTexture;
    }

    public TextureRegion getEditCircleTexture() {
        return mEditCircleTexture;
    }

    /**
     * Passes the atlas straight to the engine's texture manager, for example one returned by
     * getBgTexture.
     */
    public void unloadTexture(Texture pTexture) {
        mEngine.getTextureManager().unloadTexture(pTexture);
    }

    /**
     * BASKET and any other unlisted type return null. The box regions stay null until
     * loadBoxesTexture has run through loadGamesResources.
     */
    public TextureRegion getBoxTextureRegion(ElementType pElementType) {
        TextureRegion tx = null;
        switch (pElementType) {
            case SIMPLE:
                tx = mYellowBoxTexture;
                break;
            case ELASTIC:
                tx = mGreenBoxTexture;
                break;
            case SLIPPERY:
                tx = mBlueBoxTexture;
                break;
        }
        return tx;
    }

    public TextureRegion getMenuLogoTexture() {
        return mMenuLogoTexture;
    }

    public TextureRegion getMenuNewGameTexture() {
        return mMenuNewGameTexture;
    }

    public TextureRegion getMenuContinueTexture() {
        return mMenuContinueTexture;
    }

    public TextureRegion getMenuLeaderboardTexture() {
        return mMenuLeaderboardTexture;
    }

    public TextureRegion getMenuSettingsTexture() {
        return mMenuSettingsTexture;
    }

    /**
     * Set only when loadLinesTexture ran with pEdit false, as in loadMenuResources.
     */
    public BuildableTexture getBuildableTexture() {
        return mBuildableTexture;
    }

    public TextureRegion getReplayTexture() {
        return mReplayTexture;
    }

    public TextureRegion getMenuBackTexture() {
        return mMenuBackTexture;
    }

    public TextureRegion getMenuStartGameTexture() {
        return mMenuStartGameTexture;
    }

    public TextureRegion getMenuExitTexture() {
        return mMenuExitTexture;
    }

    /**
     * Indexes 0 to 4 are filled by loadPartsTextures. Indexes from 5 up to PART_COUNT - 1 return
     * null, and anything outside the array throws ArrayIndexOutOfBoundsException.
     */
    public TextureRegion getPartTexture(int pPartId) {
        return mPartTextures[pPartId];
    }

    /**
     * The char is boxed to look up the map. Characters not in SYMBOLS return null, and the map
     * itself is null until loadSymbols has run.
     */
    public TextureRegion getSymbolTexture(char pSymbol) {
        return mSymbolsMap.get(pSymbol);
    }

    public TextureRegion getLeftArrowTextures() {
        return mLeftArrowTextures;
    }

    public TextureRegion getRightArrowTextures() {
        return mRightArrowTextures;
    }

    public TextureRegion getBgTextureRegion() {
        return mBgTextureRegion;
    }

    public void setBgTextureRegion(TextureRegion pBgTextureRegion) {
        mBgTextureRegion = pBgTextureRegion;
    }

    public Texture getBgTexture() {
        return mBgTexture;
    }

    public void setBgTexture(Texture pBgTexture) {
        mBgTexture = pBgTexture;
    }

	/**
	 * Lays four labels out as a 2x2 grid on a 512x512 atlas; the back label goes on its own
	 * 512x128 atlas. It sets the "gfx/" base path itself, so it does not depend on another loader
	 * running first.
	 */
	public void loadSettingsResources() {
        Texture texture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TextureRegionFactory.setAssetBasePath("gfx/");
        mSoundTexture = TextureRegionFactory.createFromAsset(texture, mContext, "settings/sound.png", 0, 0);
        // x is the width of sound.png, so "on" sits directly to its right in the first row.
        mOnTexture = TextureRegionFactory.createFromAsset(texture, mContext, "settings/on.png", mSoundTexture.getWidth(), 0);
        // y is the height of sound.png, which starts the second row.
        mEffectsTexture = TextureRegionFactory.createFromAsset(texture, mContext, "settings/effects.png", 0, mSoundTexture.getHeight());
        // "off" sits right of effects in the second row, so both rows must stay within 512 pixels
        // in width.
        mOffTexture = TextureRegionFactory.createFromAsset(texture, mContext, "settings/off.png", mEffectsTexture.getWidth(), mSoundTexture.getHeight());
        mEngine.getTextureManager().loadTexture(texture);
        
        Texture backSettingsTexture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mBackSettingsTexture = TextureRegionFactory.createFromAsset(backSettingsTexture, mContext, "settings/back.png", 0, 0);
        mEngine.getTextureManager().loadTexture(backSettingsTexture);
		
	}

    public TextureRegion getSoundTexture() {
        return mSoundTexture;
    }

    public void setSoundTexture(TextureRegion pSoundTexture) {
        mSoundTexture = pSoundTexture;
    }

    public TextureRegion getOnTexture() {
        return mOnTexture;
    }

    public void setOnTexture(TextureRegion pOnTexture) {
        mOnTexture = pOnTexture;
    }

    public TextureRegion getEffectsTexture() {
        return mEffectsTexture;
    }

    public void setEffectsTexture(TextureRegion pEffectsTexture) {
        mEffectsTexture = pEffectsTexture;
    }

    public TextureRegion getOffTexture() {
        return mOffTexture;
    }

    public void setOffTexture(TextureRegion pOffTexture) {
        mOffTexture = pOffTexture;
    }
    
    /**
     * Null until loadSettingsResources runs.
     */
    public TextureRegion getBackSettingsTexture() {
        return mBackSettingsTexture;
    }

    /**
     * The last image in the loadMenuTextures stack, placed below the exit image.
     */
    public TextureRegion getMenuNewNameTexture() {
        return mMenuNewNameTexture;
    }
}
