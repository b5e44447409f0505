/*
 * Runs LoaderRatingThread against a loopback HttpServer whose port serve() writes into the app
 * preferences as GameInfo.PREF_URL, so the loader fetches from the handler each test supplies.
 * loading() reads the private mCurrentThread by reflection so the test can join the background
 * thread that start() launched. The listener callbacks only record outcomes. One test serves a
 * malformed body and expects onError with the unsent score still pending. The other holds the
 * first request on a latch while start() is called again, and expects a single report.
 */
package ru.elbevia.utils.rating.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.elbevia.utils.rating.entity.FilterRating;
import ru.elbevia.utils.rating.entity.ScoreEntity;
import ru.minoza.games.clumpsball3.rating.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class LoaderRatingThreadTest {

    /** The thread of the loader's newest load, as start() leaves it. */
    private static Thread loading(LoaderRatingThread pLoader) throws Exception {
        // Reflection ties this helper to the field name mCurrentThread, so renaming that field
        // breaks both tests here.
        Field current = LoaderRatingThread.class.getDeclaredField("mCurrentThread");
        current.setAccessible(true);
        return (Thread) current.get(pLoader);
    }

    /** Serves the rating on loopback, each request on a thread of its own, at the game's address. */
    private static HttpServer serve(HttpHandler pHandler) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A pool rather than the default executor serves each exchange on its own thread, so a
        // request blocked in the handler does not hold up the next one.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", pHandler);
        server.start();
        // commit() writes synchronously, so the URL is in the preferences before any loader reads
        // it; the trailing slash matches the "/" context.
        RuntimeEnvironment.getApplication().getSharedPreferences(GameInfo.PREFS, 0).edit()
                .putString(GameInfo.PREF_URL, "http://localhost:" + server.getAddress().getPort() + "/").commit();
        return server;
    }

    @Test
    public void rankThatIsNotANumberReportsErrorAndKeepsThePendingScore() throws Exception {
        HttpServer server = serve(pExchange -> {
            // The test name says the rank is not a number; the value the loader receives in its
            // place is the word on the second line.
            byte[] body = "RATING\nfirst\nAnn\n100\nRussia\nRU\n\n".getBytes();
            pExchange.sendResponseHeaders(200, body.length);
            pExchange.getResponseBody().write(body);
            pExchange.close();
        });
        GameInfo info = new GameInfo(RuntimeEnvironment.getApplication());
        // A score of 100 in part 1, added into the total, gives the loader a score to send; the
        // last assertion checks that the failed load left it marked as still needing to be sent.
        info.getPartEntity(1).setCurrentScore(100);
        info.calcTotalScore();
        // Index 0 records onSuccessful and index 1 records onError.
        final boolean[] result = new boolean[2]; // success, error

        LoaderRatingThread loader = new LoaderRatingThread(RuntimeEnvironment.getApplication(), info, new FilterRating(), new ILoadingCompleteListener() {
            @Override
            public void onSuccessful(List<ScoreEntity> pScores) {
                result[0] = true;
            }

            @Override
            public void onError() {
                result[1] = true;
            }
        });
        loader.start();
        // The 5 s cap on join keeps a hung load from hanging the test run.
        loading(loader).join(5000);
        server.stop(0);

        assertTrue(result[1]);
        assertFalse(result[0]);
        assertTrue(info.isNeedSendScore());
    }

    @Test
    public void aLoadSupersededByAnotherReportsNothing() throws Exception {
        // firstAsked tells the test that the first request has reached the server; release later
        // lets that held request answer.
        final CountDownLatch firstAsked = new CountDownLatch(1), release = new CountDownLatch(1);
        HttpServer server = serve(pExchange -> {
            // Only the first request blocks, because the count is already zero for any later one,
            // which answers at once.
            if (firstAsked.getCount() > 0) {
                firstAsked.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A bare RATING header with no entries, which the assertions expect to count as a
            // successful load.
            byte[] body = "RATING\n".getBytes();
            pExchange.sendResponseHeaders(200, body.length);
            pExchange.getResponseBody().write(body);
            pExchange.close();
        });
        // Atomic counters, because the callbacks may run on loader threads while the test thread
        // reads the counts.
        final AtomicInteger successes = new AtomicInteger(), errors = new AtomicInteger();
        LoaderRatingThread loader = new LoaderRatingThread(RuntimeEnvironment.getApplication(),
                new GameInfo(RuntimeEnvironment.getApplication()), new FilterRating(), new ILoadingCompleteListener() {
            @Override
            public void onSuccessful(List<ScoreEntity> pScores) {
                successes.incrementAndGet();
            }

            @Override
            public void onError() {
                errors.incrementAndGet();
            }
        });
        loader.start();
        // The first thread is captured before the second start() replaces mCurrentThread.
        Thread first = loading(loader);
        assertTrue(firstAsked.await(5, TimeUnit.SECONDS));
        loader.start(); // a tab tapped while the first load waits for the server
        // Both joins happen before release, so the first load is still held at the server when the
        // second load completes.
        first.join(5000);
        loading(loader).join(5000);
        release.countDown();
        server.stop(0);

        // Exactly one success, from the newer load, and no error from the superseded one.
        assertEquals(1, successes.get());
        assertEquals(0, errors.get());
    }
}
