/*
 * Checks that AAdView tries its ad sources in order: AdView, then the Mobclix banner, then the
 * EmptyAdvertising placeholder. It steps the main looper one task at a time and records each
 * change in the class of the view's first child. It then renders the placeholder into a 320x50
 * bitmap and probes two pixels. Native graphics mode is used so that drawing produces real pixels
 * to read.
 */
package ru.minoza.games.clumpsball3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ru.elbevia.utils.ad.EmptyAdvertising;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AAdViewTest {

    @Test
    public void asksAdmobThenMobclixThenShowsTheEmptyLogo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AAdView ad = new AAdView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(ad);
        List<Class<?>> shown = new ArrayList<Class<?>>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        shown.add(ad.getChildAt(0).getClass());
        // runOneTask rather than a full idle lets each intermediate child be seen, and a class is
        // added only when it differs from the last one recorded, so the list holds transitions
        // rather than every task.
        while (!looper.isIdle()) {
            looper.runOneTask();
            Class<?> now = ad.getChildAt(0).getClass();
            if (shown.get(shown.size() - 1) != now) {
                shown.add(now);
            }
        }
        assertEquals(Arrays.asList(AdView.class, MobclixMMABannerXLAdView.class, EmptyAdvertising.class), shown);

        View empty = ad.getChildAt(0);
        // A fixed 320x50 layout makes the view's size match the bitmap, so the probed coordinates
        // land in known places.
        empty.layout(0, 0, 320, 50);
        Bitmap drawn = Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888);
        empty.draw(new Canvas(drawn));
        // A pixel near the left edge at mid-height must be black, and one at the horizontal centre
        // near the top must have exactly the given RGB colour.
        assertEquals(Color.BLACK, drawn.getPixel(5, 25));
        assertEquals(Color.rgb(0xF9, 0xA8, 0x25), drawn.getPixel(160, 8));
    }
}
