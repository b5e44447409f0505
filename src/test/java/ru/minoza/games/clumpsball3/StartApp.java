/*
 * Without a "screen" system property, builds LoadingActivity and advances both wall-clock and
 * looper time in 100 ms steps until the splash asks for another activity. With the property, it
 * makes an intent for that class in the activity package directly. The chosen activity is then
 * built from the intent and given 500 ms of looper time. If it is the main menu, the position of
 * each menu-layer child is printed with the label MENU_ITEMS holds at the same index.
 */
package ru.minoza.games.clumpsball3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minoza.games.clumpsball3.activity.LoadingActivity;
import ru.minoza.games.clumpsball3.activity.MainMenuActivity;

/**
 * Starts the game as the device does, under Robolectric: the launcher activity, then the screen it
 * opens, and prints what the menu shows. Not part of the test run; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Labels go by child index, so this array needs at least as many entries as the menu layer has
     * children.
     */
    private static final String[] MENU_ITEMS = { "Logo", "Start game", "Leaderboard", "Settings", "New name" };

    /**
     * idleFor moves the main looper's clock forward by pMillis and runs every task that falls due
     * in that span.
     */
    private static void play(long pMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String screen = System.getProperty("screen");
        Intent intent;
        if (screen == null) {
            Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            System.out.println("LoadingActivity shows the splash");
            // The loop sleeps in real time as well as idling, since LoadingActivityTest expects
            // the hand-off only after about 4 s of wall-clock time; it has no upper bound and ends
            // only when an activity is started.
            do {
                Thread.sleep(100);
                play(100);
                intent = shadowOf(loading).getNextStartedActivity();
            } while (intent == null);
        } else {
            // The property holds a simple class name, for example -Dscreen=MainMenuActivity, and
            // Class.forName throws ClassNotFoundException for a name not found in that package.
            intent = new Intent(RuntimeEnvironment.getApplication(),
                    Class.forName("ru.minoza.games.clumpsball3.activity." + screen));
        }
        // Unchecked cast of the looked-up class; this is the warning the annotation on the method
        // suppresses.
        Class<? extends Activity> next = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(next, intent).setup().get();
        play(500);
        System.out.println(next.getSimpleName() + " is on screen");
        if (activity instanceof MainMenuActivity) {
            IEntity menu = ((MainMenuActivity) activity).getMenuLayer();
            for (int i = 0; i < menu.getChildCount(); i++) {
                System.out.printf("  %s at (%.0f, %.0f)%n", MENU_ITEMS[i], menu.getChild(i).getX(), menu.getChild(i).getY());
            }
        }
    }
}
