/*
 * Checks the splash screen. The first TextView must show the app name and nothing may start at
 * once. The test then polls for up to 80 rounds, each a 100 ms real sleep plus 100 ms of looper
 * time, until the main menu intent appears. The hand-off must come at least 3.9 s of wall-clock
 * time after the start, and the splash must be finishing.
 */
package ru.minoza.games.clumpsball3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.minoza.games.clumpsball3.R;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void showsTheSplashThenOpensTheMainMenu() throws InterruptedException {
        long start = System.currentTimeMillis();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TextView name = Screens.find(activity.getWindow().getDecorView(), TextView.class);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent next = null;
        // 80 rounds of 100 ms give the hand-off up to about 8 s before the assertion fails.
        for (int i = 0; i < 80 && next == null; i++) {
            Thread.sleep(100);
            Screens.play(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the main menu opens about 4 s later", next);
        // 3900 leaves 100 ms of slack below the 4 s the message mentions.
        assertTrue(System.currentTimeMillis() - start >= 3900);
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
