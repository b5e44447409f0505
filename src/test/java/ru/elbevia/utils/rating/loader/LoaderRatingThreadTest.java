package ru.elbevia.utils.rating.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.elbevia.utils.rating.entity.FilterRating;
import ru.elbevia.utils.rating.entity.ScoreEntity;
import ru.minoza.games.clumpsball3.rating.GameInfo;

@RunWith(RobolectricTestRunner.class)
public class LoaderRatingThreadTest {

    @Test
    public void rankThatIsNotANumberReportsErrorAndKeepsThePendingScore() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", pExchange -> {
            byte[] body = "RATING\nfirst\nAnn\n100\nRussia\nRU\n\n".getBytes();
            pExchange.sendResponseHeaders(200, body.length);
            pExchange.getResponseBody().write(body);
            pExchange.close();
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(GameInfo.PREFS, 0).edit()
                .putString(GameInfo.PREF_URL, "http://localhost:" + server.getAddress().getPort() + "/").commit();
        GameInfo info = new GameInfo(RuntimeEnvironment.getApplication());
        info.getPartEntity(1).setCurrentScore(100);
        info.calcTotalScore();
        final boolean[] result = new boolean[2]; // success, error

        new LoaderRatingThread(RuntimeEnvironment.getApplication(), info, new FilterRating(), new ILoadingCompleteListener() {
            @Override
            public void onSuccessful(List<ScoreEntity> pScores) {
                result[0] = true;
            }

            @Override
            public void onError() {
                result[1] = true;
            }
        }).run();
        server.stop(0);

        assertTrue(result[1]);
        assertFalse(result[0]);
        assertTrue(info.isNeedSendScore());
    }
}
