/*
 * Tests the main menu. setUp builds MainMenuActivity and lets the scene run briefly, and items are
 * tapped on the render view by their index in the menu layer. The first test watches the demo ball
 * move and a burst appear. The second checks that Start game with no saved nickname shows
 * EnterNickName first and opens part selection once a name is entered. The third saves a name and
 * checks that each item opens its screen.
 */
package ru.minoza.games.clumpsball3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elbevia.games.effects.tower.particle.OneStepParticleSystem;
import ru.elbevia.utils.rating.dialog.EnterNickName;
import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.rating.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    // The menu layer's children in the order the menu attaches them.
    private static final int START_GAME = 1, LEADERBOARD = 2, SETTINGS = 3, NEW_NAME = 4;

    private MainMenuActivity mActivity;
    private View mRenderView;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        mRenderView = mActivity.findViewById(R.id.gameRenderSurfaceView);
        Screens.play(100);
    }

    private void tapItem(int pIndex) {
        Screens.tap(mRenderView, mActivity.getMenuLayer().getChild(pIndex));
    }

    private Intent nextStarted() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void kicksTheDemoBallAroundTheBoxesWithBursts() {
        assertEquals(5, mActivity.getMenuLayer().getChildCount());
        IEntity game = mActivity.getGameLayer();
        Sprite ball = null;
        // The ball is told apart from the other sprites by its width of 20; if several match, the
        // last one wins, and if none match, ball stays null and the next line throws.
        for (int c = 0; c < game.getChildCount(); c++) {
            if (game.getChild(c) instanceof Sprite && ((Sprite) game.getChild(c)).getWidth() == 20) {
                ball = (Sprite) game.getChild(c);
            }
        }
        float startY = ball.getY();
        boolean burst = false;
        // Runs up to 60 steps of 100 ms, that is 6 s, and stops at the first step that finds a
        // particle system on the game layer.
        for (int i = 0; i < 60 && !burst; i++) {
            Screens.play(100);
            for (int c = 0; c < game.getChildCount(); c++) {
                burst |= game.getChild(c) instanceof OneStepParticleSystem;
            }
        }
        assertNotEquals(startY, ball.getY(), 0.5f);
        assertTrue("a hard hit makes a burst", burst);
    }

    @Test
    public void startGameAsksForANicknameFirst() {
        // Preferences start empty here, so Start game must show the nickname dialog and start
        // nothing yet.
        tapItem(START_GAME);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EnterNickName);
        assertNull(nextStarted());
        Screens.find(dialog.getWindow().getDecorView(), EditText.class).setText("Alice");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button run before the next intent is read.
        Screens.play(10);
        assertEquals(PartSelectActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Alice", new GameInfo(mActivity).getNickName());
    }

    @Test
    public void itemsOpenTheirScreens() {
        GameInfo info = new GameInfo(mActivity);
        // With a name saved, Start game goes straight to part selection without the dialog.
        info.setNickName("Bob");
        info.save();
        tapItem(START_GAME);
        assertEquals(PartSelectActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapItem(LEADERBOARD);
        Intent table = nextStarted();
        assertEquals(TableScoresActivity.class.getName(), table.getComponent().getClassName());
        // "top" is true from the menu, where the end of the last level passes false.
        assertTrue(table.getBooleanExtra("top", false));
        tapItem(SETTINGS);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapItem(NEW_NAME);
        // New name shows the dialog even though a name is already saved.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnterNickName);
        assertFalse(mActivity.isFinishing());
    }
}
