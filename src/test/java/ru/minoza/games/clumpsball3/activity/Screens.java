package ru.minoza.games.clumpsball3.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;

/** Drives the game screens as a user does: time on the main looper, touches on the render view. */
final class Screens {

    private Screens() {
    }

    /**
     * Runs every task posted to the main looper that falls due within the given time, with the
     * clock moved forward by that much.
     */
    static void play(long pMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
    }

    /**
     * Sends one touch at a point of the scene to the screen's render view; the cameras are 720x400 in
     * landscape (the game and the editor) and 480x640 in portrait.
     */
    static boolean touch(View pRenderView, int pAction, float pX, float pY) {
        // Only an AdsGameActivity can be portrait; any other context is taken as landscape.
        boolean landscape = !(pRenderView.getContext() instanceof AdsGameActivity)
                || ((AdsGameActivity) pRenderView.getContext()).isLandscape();
        long now = SystemClock.uptimeMillis();
        // Scene point to view pixel: on a 1440x800 landscape view, scene x 360 becomes 360 * 1440
        // / 720 = 720.
        MotionEvent event = MotionEvent.obtain(now, now, pAction,
                pX * pRenderView.getWidth() / (landscape ? 720 : 480),
                pY * pRenderView.getHeight() / (landscape ? 400 : 640), 0);
        boolean handled = pRenderView.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched, so only the result is kept.
        event.recycle();
        return handled;
    }

    static void tap(View pRenderView, float pX, float pY) {
        touch(pRenderView, MotionEvent.ACTION_DOWN, pX, pY);
        touch(pRenderView, MotionEvent.ACTION_UP, pX, pY);
        // Lets the handling posted for the tap run before the caller's next step.
        play(50);
    }

    /** Taps the middle of a sprite. */
    static void tap(View pRenderView, IEntity pSprite) {
        // Throws ClassCastException for an entity that is not a Sprite; x and y are its top left
        // corner.
        Sprite sprite = (Sprite) pSprite;
        tap(pRenderView, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }

    /** The first view of the class in the tree, depth first. */
    static <T extends View> T find(View pRoot, Class<T> pClass) {
        if (pClass.isInstance(pRoot)) {
            return pClass.cast(pRoot);
        }
        if (pRoot instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pRoot).getChildCount(); i++) {
                T found = find(((ViewGroup) pRoot).getChildAt(i), pClass);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view of the class is in the tree.
        return null;
    }
}
