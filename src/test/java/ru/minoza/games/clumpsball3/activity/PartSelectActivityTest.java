/*
 * Tests part selection. start() writes the active part and its level into GameInfo, then builds
 * the activity through a controller that is kept so pause and resume can be driven later. Items
 * are tapped by index in the menu layer, and flings go to the activity as raw touch events. The
 * part on screen is read back as the EXTRA_PART_ID of the intent Continue starts, which must stay
 * within 1 to 5.
 */
package ru.minoza.games.clumpsball3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.rating.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class PartSelectActivityTest {

    // The menu layer's children: the part image, left, right, continue, new game, back.
    private static final int LEFT = 1, RIGHT = 2, CONTINUE = 3, NEW_GAME = 4, BACK = 5;

    private ActivityController<PartSelectActivity> mController;
    private PartSelectActivity mActivity;
    private View mRenderView;

    private void start(int pActivePart, int pPartLevel) {
        GameInfo info = new GameInfo(RuntimeEnvironment.getApplication());
        info.setActivePart(pActivePart);
        // The level is set on the active part only, so other parts keep whatever progress they
        // had.
        info.getPartEntity(pActivePart).setCurrentLevelId(pPartLevel);
        info.save();
        mController = Robolectric.buildActivity(PartSelectActivity.class).setup();
        mActivity = mController.get();
        mRenderView = mActivity.findViewById(R.id.gameRenderSurfaceView);
        Screens.play(100);
    }

    private void tapItem(int pIndex) {
        Screens.tap(mRenderView, mActivity.getMenuLayer().getChild(pIndex));
    }

    /** Continues the shown part and returns the game's intent. */
    private Intent continueGame() {
        tapItem(CONTINUE);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private void fling(float pFromX, float pToX) {
        // Three events 10 ms apart along y 10, from pFromX through the midpoint to pToX; the test
        // expects a leftward fling to show the next part and a rightward one the previous.
        long down = SystemClock.uptimeMillis();
        mActivity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pFromX, 10, 0));
        mActivity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (pFromX + pToX) / 2, 10, 0));
        mActivity.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, pToX, 10, 0));
        Screens.play(50);
    }

    @Test
    public void continuesTheActivePartAtItsLevel() {
        start(3, 7);
        Intent game = continueGame();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra(GameActivity.EXTRA_PART_ID, 0));
        assertEquals(7, game.getIntExtra(GameActivity.EXTRA_LEVEL_ID, 0));
    }

    @Test
    public void arrowsAndFlingsChangeThePartWithinOneToFive() {
        start(1, 1);
        tapItem(LEFT);
        // Left at part 1 stays at 1, the lower bound.
        assertEquals(1, continueGame().getIntExtra(GameActivity.EXTRA_PART_ID, 0));
        tapItem(RIGHT);
        fling(250, 50);
        // Right moves to 2 and the leftward fling to 3.
        assertEquals(3, continueGame().getIntExtra(GameActivity.EXTRA_PART_ID, 0));
        // Three more steps right from 3 would reach 6, but the part must stop at 5.
        for (int i = 0; i < 3; i++) {
            tapItem(RIGHT);
        }
        assertEquals(5, continueGame().getIntExtra(GameActivity.EXTRA_PART_ID, 0));
        // A rightward fling from 5 goes back to 4.
        fling(50, 250);
        assertEquals(4, continueGame().getIntExtra(GameActivity.EXTRA_PART_ID, 0));
    }

    @Test
    public void newGameWarnsWhenThePartHasProgress() {
        // Part 2 at level 5 has progress, so New game must warn before restarting.
        start(2, 5);
        tapItem(NEW_GAME);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so no game starts.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.play(10);
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        tapItem(NEW_GAME);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.play(10);
        Intent game = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(2, game.getIntExtra(GameActivity.EXTRA_PART_ID, 0));
        // Confirming restarts part 2 from level 1.
        assertEquals(1, game.getIntExtra(GameActivity.EXTRA_LEVEL_ID, 0));

        // Part 1 has no progress set here, so New game starts level 1 at once without a warning.
        tapItem(LEFT);
        tapItem(NEW_GAME);
        assertEquals(1, shadowOf(mActivity).getNextStartedActivity().getIntExtra(GameActivity.EXTRA_LEVEL_ID, 0));
        tapItem(BACK);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void aFinishedPartShowsTheNextActivePartOnResume() {
        start(1, 1);
        // Pausing and resuming around the change reproduces a return from a finished part: the
        // active part is now 2 and changePart is set, and resume must show part 2 and clear the
        // flag.
        mController.pause();
        GameInfo info = new GameInfo(mActivity);
        info.setActivePart(2);
        info.save();
        PartSelectActivity.changePart = true;
        mController.resume();
        Screens.play(50);
        assertFalse(PartSelectActivity.changePart);
        assertEquals(2, continueGame().getIntExtra(GameActivity.EXTRA_PART_ID, 0));
    }
}
