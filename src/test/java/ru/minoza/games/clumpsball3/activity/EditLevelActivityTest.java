/*
 * Exercises the level editor. Tool buttons are clicked by id, strokes reach the render view as
 * down, move and up touches through the Screens helper, and the level is read back as the text the
 * play button puts into the GameActivity intent. The expected strings hold one record per object,
 * separated by semicolons, with drawn lines ahead of the two fixed records and boxes after them.
 * The last test saves through EnterFileNameDialog and checks both the file written under external
 * storage and the toast for a good name and for an empty one.
 */
package ru.minoza.games.clumpsball3.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.minoza.games.clumpsball3.R;

/** Points on a 9 x 40 grid come exact through the scaling to the 320x430 render view and back. */
@RunWith(RobolectricTestRunner.class)
public class EditLevelActivityTest {

    private EditLevelActivity mActivity;
    private View mRenderView;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(EditLevelActivity.class).setup().get();
        mRenderView = mActivity.findViewById(R.id.levelEditRenderSurfaceView);
        Screens.play(100);
    }

    private void click(int pId) {
        mActivity.findViewById(pId).performClick();
    }

    /**
     * One move straight to the end point, then the lift, so the editor sees only the two ends of
     * the stroke.
     */
    private void drag(float pX1, float pY1, float pX2, float pY2) {
        Screens.touch(mRenderView, ACTION_DOWN, pX1, pY1);
        Screens.touch(mRenderView, ACTION_MOVE, pX2, pY2);
        Screens.touch(mRenderView, ACTION_UP, pX2, pY2);
        Screens.play(50);
    }

    /** The level text that play hands on to GameActivity. */
    private String played() {
        click(R.id.edit_play);
        // getNextStartedActivity removes the intent it returns, so each call to played() reads the
        // intent from its own click.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(GameActivity.EXTRA_LEVEL_DESCRIPTION);
    }

    @Test
    public void showsBallBasketAndWallsAndDrawsALineOfTheChosenType() {
        // Six children at the start; the erase test expects the same count afterwards, so erasing
        // must take away the sprites that drawing added.
        assertEquals(6, mActivity.getMainLayer().getChildCount());
        click(R.id.edit_line);
        click(R.id.edit_elastic);
        // x 99 and 297 are multiples of 9 and y 120 a multiple of 40, so the points lie on the
        // grid and must come back unchanged in the record.
        drag(99, 120, 297, 120);
        // The line carries ELASTIC, the type chosen before drawing; the ball and basket records
        // keep their starting coordinates.
        assertEquals("L 99 120 297 120 ELASTIC;B 600 200 ;A 200 200 ", played());
    }

    @Test
    public void placesABoxAndErasesALineAndABox() {
        click(R.id.edit_line);
        drag(99, 80, 297, 240);
        click(R.id.edit_box);
        click(R.id.edit_slippery);
        Screens.tap(mRenderView, 405, 280);
        // The line drawn without a type choice comes out SIMPLE, and the box takes SLIPPERY, the
        // type chosen after the box tool.
        assertEquals("L 99 80 297 240 SIMPLE;B 600 200 ;A 200 200 ;X 405 280 SLIPPERY", played());
        click(R.id.edit_eraser);
        // Erases by hitting the middle of the line: 148 is 49 px along its 198 px run from x 99,
        // and 80 + 49 * 160 / 198 ≈ 119.6, so (148, 120) lies on the segment rather than at an
        // end.
        Screens.tap(mRenderView, 148, 120);
        Screens.tap(mRenderView, 405, 280);
        assertEquals("B 600 200 ;A 200 200 ", played());
        assertEquals(6, mActivity.getMainLayer().getChildCount());
    }

    @Test
    public void arrowDragsBallAndBasketAndSnapsALineEnd() {
        click(R.id.edit_line);
        drag(99, 120, 297, 120);
        // A second line from (405, 280) to (504, 280), whose start the arrow moves later.
        drag(405, 280, 504, 280);
        click(R.id.edit_arrow);
        // 600,200 and 200,200 are the starting points of the two fixed records, so these drags
        // grab those objects and move them to 648,240 and 153,320.
        drag(600, 200, 648, 240);
        drag(200, 200, 153, 320);
        // the start of the second line dropped 9 px from the end of the first joins it
        drag(405, 280, 306, 120);
        // The second line's start becomes 297,120, the first line's end, while its far end stays
        // at 504,280.
        assertEquals("L 99 120 297 120 SIMPLE;L 297 120 504 280 SIMPLE;B 648 240 ;A 153 320 ", played());
    }

    private static EditText editText(View pView) {
        if (pView instanceof EditText) {
            return (EditText) pView;
        }
        // Same first-EditText search as in the dialog tests; the loop condition lets non-group
        // views fall straight through to null.
        for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup) pView).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) pView).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String save(String pName) {
        click(R.id.edit_save);
        Screens.play(50);
        // The cast assumes the save button's dialog is the most recent one shown; any other dialog
        // type would throw ClassCastException.
        EnterFileNameDialog dialog = (EnterFileNameDialog) ShadowAlertDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(pName);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.play(50);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesTheLevelToTheNamedFileAndFailsOnAnEmptyName() throws Exception {
        // The file named "7" must hold exactly the level text play would hand on, here only the
        // two fixed records.
        assertEquals(mActivity.getString(R.string.levelbuild_save_success), save("7"));
        assertEquals("B 600 200 ;A 200 200 ", new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "7").toPath()), "UTF-8"));
        // An empty name must give the failure toast instead of a save.
        assertEquals(mActivity.getString(R.string.levelbuild_save_fail), save(""));
    }
}
