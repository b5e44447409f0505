/*
 * Checks that a MadWAdView built with a null second argument answers start with onLoaded(false,
 * itself).
 */
package ru.elbevia.utils.ad.wrapperad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MadWAdViewTest {

    @Test
    public void reportsTheStandInsNoAd() {
        MadWAdView mad = new MadWAdView(RuntimeEnvironment.getApplication(), null);
        final List<Object> answers = new ArrayList<Object>();
        // The listener records both arguments in call order, so the assertion also checks that
        // exactly one answer came.
        mad.setListener(new IWAdListener() {
            @Override
            public void onLoaded(boolean pSucceeded, BaseWAdView pWAdView) {
                answers.add(pSucceeded);
                answers.add(pWAdView);
            }

            @Override
            public void onClick(BaseWAdView pWAdView) {
            }
        });
        mad.start();
        // The answer is checked only after the main looper has run its queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, mad), answers);
    }
}
