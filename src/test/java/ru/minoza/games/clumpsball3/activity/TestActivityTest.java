/*
 * Builds TestActivity under Robolectric and checks that the text view with id test in its layout
 * shows the app_name string.
 */
package ru.minoza.games.clumpsball3.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.minoza.games.clumpsball3.R;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheTextLayout() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView test = activity.findViewById(R.id.test);
        assertEquals(activity.getString(R.string.app_name), test.getText().toString());
    }
}
