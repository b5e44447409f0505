/*
 * Drives the nickname dialog under Robolectric. setUp builds an activity and shows an
 * EnterNickName whose ok and cancel callbacks flip the flags in mRan. Each test finds the dialog's
 * EditText through the recursive field() search, presses a button and idles the main looper, then
 * checks the flags, whether the dialog is still showing and what a fresh GameInfo reports. A blank
 * name and the noname string must both be refused with a toast, and the dialog must stay open.
 */
package ru.elbevia.utils.rating.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.elbevia.utils.rating.R;
import ru.minoza.games.clumpsball3.rating.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class EnterNickNameTest {

    private Activity mActivity;
    /**
     * Index 0 is set only by the ok callback and index 1 only by cancel, so each test can tell
     * which path the dialog took.
     */
    private final boolean[] mRan = new boolean[2]; // ok, cancel
    private EnterNickName mDialog;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mDialog = new EnterNickName(mActivity, R.drawable.icon, new GameInfo(mActivity),
                () -> mRan[0] = true, () -> mRan[1] = true);
        mDialog.show();
    }

    /**
     * Depth-first search of the view tree that returns the first EditText it meets, or null when
     * the subtree holds none.
     */
    private static EditText field(View pView) {
        if (pView instanceof EditText) return (EditText) pView;
        if (pView instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
                EditText found = field(((ViewGroup) pView).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private void apply(String pNickName) {
        field(mDialog.getWindow().getDecorView()).setText(pNickName);
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper (dismiss, callbacks, toast)
        // before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validNicknameIsStoredAndOkRuns() {
        apply("Eve");
        assertTrue(mRan[0]);
        assertFalse(mDialog.isShowing());
        // A new GameInfo, not the one handed to the dialog, must report the name, so the dialog
        // has to store it where other GameInfo objects read it.
        assertEquals("Eve", new GameInfo(mActivity).getNickName());
    }

    @Test
    public void emptyOrNonameIsRefusedAndTheDialogStays() {
        apply(" ");
        assertEquals(mActivity.getString(R.string.invalidNickname), ShadowToast.getTextOfLatestToast());
        apply(mActivity.getString(R.string.noname));
        assertTrue(mDialog.isShowing());
        assertFalse(mRan[0]);
        // Neither refusal may change the stored name, so it still counts as noname.
        assertTrue(new GameInfo(mActivity).isNickNoname());
    }

    @Test
    public void cancelRunsCancel() {
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mRan[1]);
        assertFalse(mRan[0]);
        assertFalse(mDialog.isShowing());
    }
}
