/*
 * Plays GameActivity levels under Robolectric. Each activity is started either with part and level
 * extras or with a level-description string, and the ball and buttons are tapped through the
 * Screens helper while Screens.play lets the scene run. Private fields such as mBgTexture, mEngine
 * and mClickSound are read by reflection on the class that declares them. Saved progress is
 * checked through fresh GameInfo objects, and what follows a finished level is checked through the
 * next started intent and the static PartSelectActivity.changePart flag.
 */
package ru.minoza.games.clumpsball3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.reflect.Field;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.elbevia.games.effects.tower.particle.OneStepParticleSystem;
import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.model.PartEntity;
import ru.minoza.games.clumpsball3.rating.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity mActivity;
    private View mView;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private void start(Intent pIntent) {
        mActivity = Robolectric.buildActivity(GameActivity.class, pIntent).setup().get();
        mView = mActivity.findViewById(R.id.gameRenderSurfaceView);
        Screens.play(100);
    }

    private void start(int pPart, int pLevel) {
        start(new Intent(app(), GameActivity.class).putExtra(GameActivity.EXTRA_PART_ID, pPart)
                .putExtra(GameActivity.EXTRA_LEVEL_ID, pLevel));
    }

    /** The first child of the layer that is of the class, not a Line (the arrows are lines). */
    private static IEntity find(IEntity pLayer, Class<?> pClass) {
        for (int i = 0; i < pLayer.getChildCount(); i++) {
            IEntity child = pLayer.getChild(i);
            if (pClass.isInstance(child) && !(child instanceof Line)) {
                return child;
            }
        }
        return null;
    }

    private Sprite ball() {
        return (Sprite) find(mActivity.getBallsLayer(), Sprite.class);
    }

    private void assertBallAt(float pX, float pY) {
        // The ball sprite is 20 px across, so its top-left corner plus 10 gives its centre,
        // matched within half a pixel.
        assertEquals(pX, ball().getX() + 10, 0.5f);
        assertEquals(pY, ball().getY() + 10, 0.5f);
    }

    /** Taps the ball (a drop) and plays past the 2 s in the basket and the flying score. */
    private void dropAndWin() {
        Screens.tap(mView, ball());
        Screens.play(7000);
    }

    /**
     * getDeclaredField sees only fields declared by pClass itself, so a field from a superclass,
     * such as mEngine, needs that superclass passed in.
     */
    private Object field(Class<?> pClass, String pName) throws Exception {
        Field field = pClass.getDeclaredField(pName);
        field.setAccessible(true);
        return field.get(mActivity);
    }

    private PartEntity savedPart(int pPart) {
        return new GameInfo(app()).getPartEntity(pPart);
    }

    @Test
    public void aBallInTheBasketScoresAndBuildsTheNextLevel() throws Exception {
        start(1, 1);
        // The first level's captured background is taken before the win, so it can be compared
        // once the next level has loaded.
        Texture firstCapture = (Texture) field(GameActivity.class, "mBgTexture");
        dropAndWin();
        // the next level's capture replaces the first one, which is unloaded (unloading it again fails)
        assertFalse(((Engine) field(BaseGameActivity.class, "mEngine")).getTextureManager().unloadTexture(firstCapture));
        assertEquals("Level 2", ((Text) find(mActivity.getInfoLayer(), Text.class)).getText());
        // 497,88 is where the ball centre starts on level 2.
        assertBallAt(497, 88);
        assertEquals(2, savedPart(1).getCurrentLevelId());
        // After one clean win the part records level 2 as current and a score of 100.
        assertEquals(100, savedPart(1).getCurrentScore());
    }

    @Test
    public void retryPutsTheBallBackAndCountsATry() {
        start(1, 1);
        Screens.tap(mView, ball());
        Screens.play(300);
        // The first non-line Sprite on the info layer is the retry button, pressed 300 ms into the
        // fall.
        Screens.tap(mView, find(mActivity.getInfoLayer(), Sprite.class));
        Screens.play(100);
        // 127,264 is level 1's starting ball centre.
        assertBallAt(127, 264);
        dropAndWin();
        // One retry makes the same win worth 95 instead of the 100 in the first test.
        assertEquals(95, savedPart(1).getCurrentScore());
    }

    @Test
    public void theLastLevelMovesToTheNextPartOrTheScoreTable() {
        // Cleared first, so the assertion below shows that this run set the flag.
        PartSelectActivity.changePart = false;
        start(1, 30);
        dropAndWin();
        assertTrue(PartSelectActivity.changePart);
        assertEquals(2, new GameInfo(app()).getActivePart());
        assertTrue(mActivity.isFinishing());

        // Level 30 of part 5 has no next part, so the win leads to the score table, with "top"
        // false, where the main menu's Leaderboard passes true.
        start(5, 30);
        dropAndWin();
        Intent table = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(TableScoresActivity.class.getName(), table.getComponent().getClassName());
        assertFalse(table.getBooleanExtra("top", true));
    }

    /** Drops the ball and says whether a burst was on the game layer meanwhile. */
    private boolean dropShowsBurst() {
        Screens.tap(mView, ball());
        boolean burst = false;
        // 40 steps of 50 ms watch the first 2 s after the drop, and any step that finds a particle
        // system counts.
        for (int i = 0; i < 40; i++) {
            Screens.play(50);
            burst |= find(mActivity.getGameLayer(), OneStepParticleSystem.class) != null;
        }
        return burst;
    }

    @Test
    public void clickAndBurstFollowTheSettings() throws Exception {
        start(1, 1);
        assertTrue(dropShowsBurst());
        boolean played = false;
        // The click sound is an array of Music objects, and one of them playing is enough.
        for (Music click : (Music[]) field(GameActivity.class, "mClickSound")) {
            played |= click.isPlaying();
        }
        assertTrue(played);

        GameInfo info = new GameInfo(app());
        info.setParticles(false);
        // The setting is saved before the second start, so the new activity reads particles off.
        info.save();
        start(1, 1);
        assertFalse(dropShowsBurst());
    }

    @Test
    public void anEditorLevelPutsTheRestingBallBack() {
        start(new Intent(app(), GameActivity.class)
                .putExtra(GameActivity.EXTRA_LEVEL_DESCRIPTION, "B 127 264;A 130 354;"));
        Screens.tap(mView, ball());
        Screens.play(1500);
        // After 1.5 s the ball centre has settled near y 364, within 3 px.
        assertEquals(364, ball().getY() + 10, 3);
        Screens.play(3000);
        assertBallAt(127, 264);
        // An editor level puts the ball back instead of finishing the activity.
        assertFalse(mActivity.isFinishing());
    }
}
