/*
 * Checks that BaseAdView shows the view of the first wrapper, in order, that reports an ad. It
 * restarts the wrappers it reached after secondsToRefresh seconds while it is attached, and stops
 * restarting them once it is detached.
 */
package ru.elbevia.utils.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.elbevia.utils.ad.wrapperad.BaseWAdView;

@RunWith(RobolectricTestRunner.class)
public class BaseAdViewTest {

    /**
     * The fake wrapper counts its starts and posts its answer to the main looper, so the answer
     * arrives only when the looper runs.
     */
    static class FakeWAdView extends BaseWAdView {
        final boolean mHasAd;
        final View mView;
        int mStarts;

        FakeWAdView(Context pContext, boolean pHasAd) {
            super(pContext);
            mHasAd = pHasAd;
            mView = new View(pContext);
        }

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public void start() {
            mStarts++;
            new Handler(Looper.getMainLooper()).post(() -> mListener.onLoaded(mHasAd, this));
        }

        @Override
        public void stop() {
        }

        @Override
        public void refresh() {
        }
    }

    @Test
    public void showsTheFirstThatLoadsAndAsksAgainWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakeWAdView none = new FakeWAdView(activity, false);
        FakeWAdView loads = new FakeWAdView(activity, true);
        FakeWAdView later = new FakeWAdView(activity, true);
        BaseAdView ad = new BaseAdView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.secondsToRefresh, "5").build(), none, loads, later);
        activity.setContentView(ad);
        // Running the looper delivers the answers: none has no ad and loads has one, so loads'
        // view becomes the child and later is never started.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(loads.mView, ad.getChildAt(0));

        // After 5 seconds, none and loads have been started twice each and later still zero times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, none.mStarts);
        assertEquals(2, loads.mStarts);
        assertEquals(0, later.mStarts);

        ((ViewGroup) ad.getParent()).removeView(ad);
        // Once the view is removed from its parent, 10 more seconds bring no further start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, loads.mStarts);
    }
}
