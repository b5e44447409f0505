/*
 * Runs the scores table against a local RatingServer and checks the rows it renders. setUp starts
 * a server and saves its URL where GameInfo reads it, and tearDown stops it. Each test seeds
 * scores, opens the activity with open, then polls await until the please-wait line is replaced.
 * Views are reached by child index: mRating's first child holds the period tabs, and its third
 * wraps the content list, which has one child per row or message.
 */
package ru.minoza.games.clumpsball3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ratingserver.RatingServer;
import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.rating.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class TableScoresActivityTest {

    private RatingServer mServer;
    private ViewGroup mRating;

    @Before
    public void setUp() throws IOException {
        // The server is built with port 0, and the saved URL uses whatever getPort() reports.
        mServer = new RatingServer(0);
        // The URL goes into the shared preferences GameInfo reads before any activity is built, so
        // every load goes to this server.
        RuntimeEnvironment.getApplication().getSharedPreferences(GameInfo.PREFS, 0).edit()
                .putString(GameInfo.PREF_URL, "http://localhost:" + mServer.getPort() + "/rating").commit();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void seed() {
        long now = System.currentTimeMillis();
        mServer.add("Ann", 100, "RU", now);
        mServer.add("Bob", 300, "US", now);
        mServer.add("Cid", 200, "DE", now);
        // Old's time is 40 days back, 40 * 24 * 3600 * 1000 = 3,456,000,000 ms. That is past the
        // int range, hence the long literal. The all-time list ranks Old first, while the Month
        // tab leaves it out.
        mServer.add("Old", 900, "FR", now - 40L * 24 * 3600 * 1000);
    }

    /**
     * pTop is passed as the "top" extra. With false, the test expects only the saved nickname's
     * own row.
     */
    private void open(boolean pTop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableScoresActivity.class).putExtra("top", pTop);
        TableScoresActivity activity = Robolectric.buildActivity(TableScoresActivity.class, intent).setup().get();
        mRating = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tableLayout)).getChildAt(0);
    }

    private ViewGroup content() {
        return (ViewGroup) ((ViewGroup) mRating.getChildAt(2)).getChildAt(0);
    }

    /** Waits (5 s at most) for the loader's result, then gives the rating's lines. */
    private List<String> await() throws InterruptedException {
        String wait = RuntimeEnvironment.getApplication().getString(R.string.ratingDialogPleaseWait);
        List<String> lines = new ArrayList<String>();
        // Each pass runs the main looper's queued tasks, rebuilds the lines, and stops once the
        // first line is no longer the please-wait text. After 5000 ms it returns whatever is
        // shown, so a stuck load fails at the caller's assert. The sleep sits in the update
        // clause, so it runs only between passes.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Cleared on each pass so only the latest snapshot is returned.
            lines.clear();
            for (int i = 0; i < content().getChildCount(); i++) lines.add(text(content().getChildAt(i)));
            if (!lines.get(0).equals(wait)) break;
        }
        return lines;
    }

    /**
     * A TextView gives its own text. A row gives its TextView cells joined by single spaces and
     * skips any other cell, such as the ImageView, so a row reads "1 Bob 300".
     */
    private static String text(View pView) {
        if (pView instanceof TextView) return ((TextView) pView).getText().toString();
        String line = "";
        for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
            View cell = ((ViewGroup) pView).getChildAt(i);
            if (cell instanceof TextView) line += " " + text(cell);
        }
        return line.trim();
    }

    @Test
    public void showsRowsInRankOrderAndTabsFilterThePeriod() throws Exception {
        seed();
        open(true);
        // Rows are ranked by score, highest first, over the whole period.
        assertEquals(Arrays.asList("1 Old 900", "2 Bob 300", "3 Cid 200", "4 Ann 100"), await());
        // The second cell of the first row is an ImageView that must have a drawable.
        assertNotNull(((ImageView) ((ViewGroup) content().getChildAt(0)).getChildAt(1)).getDrawable());

        View all = ((ViewGroup) mRating.getChildAt(0)).getChildAt(0);
        int padding = all.getPaddingLeft();
        ((ViewGroup) mRating.getChildAt(0)).getChildAt(1).performClick(); // Month
        // Only the three recent scores remain, ranked again from 1.
        assertEquals(Arrays.asList("1 Bob 300", "2 Cid 200", "3 Ann 100"), await());
        // the All tab's background changed, its padding did not
        assertEquals(padding, all.getPaddingLeft());
    }

    @Test
    public void topFalseAsksForYourScore() throws Exception {
        seed();
        // The nickname is saved before opening so the non-top request can name it. The answer is
        // Cid's single row, with rank 3 among the seeded scores.
        GameInfo info = new GameInfo(RuntimeEnvironment.getApplication());
        info.setNickName("Cid");
        info.save();
        open(false);
        assertEquals(Arrays.asList("3 Cid 200"), await());
    }

    @Test
    public void serverDownShowsErrorAndRetryLoadsOnceItIsUp() throws Exception {
        // The port is kept so a new server can take the address the saved URL points to.
        int port = mServer.getPort();
        mServer.stop();
        open(true);
        // With nothing listening, the content shows the error text followed by a retry entry at
        // index 1.
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.ratingDialogRatingLoadedWithError),
                RuntimeEnvironment.getApplication().getString(R.string.ratingButtonRetry)), await());

        mServer = new RatingServer(port);
        seed();
        // Clicking retry loads again from the new, seeded server without reopening the activity.
        content().getChildAt(1).performClick();
        assertEquals("1 Old 900", await().get(0));
    }

    @Test
    public void noScoresGiveTheEmptyMessage() throws Exception {
        // Nothing is seeded, so one message line stands for the empty list.
        open(true);
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.ratingDialogRatingEmpty)), await());
    }

    @Test
    public void pendingScoreIsSentOnceThenCleared() throws Exception {
        // Setting a score on part 2 and recalculating gives a new total of 250. The saved info
        // therefore marks a score to send, and the first table already lists Dan.
        GameInfo info = new GameInfo(RuntimeEnvironment.getApplication());
        info.setNickName("Dan");
        info.getPartEntity(2).setCurrentScore(250);
        info.calcTotalScore();
        info.save();
        open(true);
        assertEquals(Arrays.asList("1 Dan 250"), await());
        // A fresh GameInfo reads the saved flag and shows the activity cleared it after sending.
        assertFalse(new GameInfo(RuntimeEnvironment.getApplication()).isNeedSendScore());

        // A second open must not send again: the server still holds exactly one score.
        open(true);
        await();
        assertEquals(1, mServer.scores.size());
    }
}
