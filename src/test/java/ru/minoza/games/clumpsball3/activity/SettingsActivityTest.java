/*
 * Drives the settings screen through its render view and checks what each tap stores and shows.
 * The test builds the activity, lets the main looper run, then taps menu entries counted from the
 * end of the menu layer through tapItem. After each tap it reads a fresh GameInfo, so the
 * assertions see only what was saved. It also compares the latest toast text with the expected
 * string resource.
 */
package ru.minoza.games.clumpsball3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.rating.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    // The last five children of the menu layer: sound, its state, effects, its state, back.
    private static final int SOUND = 5, EFFECTS_STATE = 2, BACK = 1;

    private SettingsActivity mActivity;
    private View mRenderView;

    /**
     * Counts from the end of the menu layer: pFromEnd 1 picks the last child and 5 the fifth from
     * last. The extra play after the tap gives queued main-looper work more time to run before the
     * asserts.
     */
    private void tapItem(int pFromEnd) {
        IEntity menu = mActivity.getMenuLayer();
        Screens.tap(mRenderView, menu.getChild(menu.getChildCount() - pFromEnd));
        Screens.play(50);
    }

    @Test
    public void togglesAndSavesSoundAndEffectsThenGoesBack() {
        mActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        mRenderView = mActivity.findViewById(R.id.gameRenderSurfaceView);
        Screens.play(100);

        // Two taps on the sound label turn sound off and then on again, and each tap shows its own
        // toast.
        tapItem(SOUND);
        assertFalse(new GameInfo(mActivity).isSound());
        assertEquals(mActivity.getString(R.string.settings_sounds_off), ShadowToast.getTextOfLatestToast());
        tapItem(SOUND);
        assertTrue(new GameInfo(mActivity).isSound());
        assertEquals(mActivity.getString(R.string.settings_sounds_on), ShadowToast.getTextOfLatestToast());

        // Effects are toggled through their state entry, and the sound assertion checks that this
        // tap leaves the sound setting alone.
        tapItem(EFFECTS_STATE);
        assertFalse(new GameInfo(mActivity).isParticles());
        assertTrue(new GameInfo(mActivity).isSound());
        assertEquals(mActivity.getString(R.string.settings_effects_off), ShadowToast.getTextOfLatestToast());

        tapItem(BACK);
        assertTrue(mActivity.isFinishing());
    }
}
