/*
 * Downloads a rating list over HTTP on a background thread, parses it into ScoreEntity records and
 * reports the list or an error to the listener. start launches a thread that executes run. The
 * caller and the worker share mCurrentThread and mCurrentRequest, so a newer start can cancel an
 * older load. Only a thread still equal to mCurrentThread reports; an interrupted older one
 * returns silently. After a successful parse, if mInfoGame reports a score to send, that score is
 * reset and saved.
 */
package ru.elbevia.utils.rating.loader;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import ru.elbevia.utils.io.StringLineReader;
import ru.elbevia.utils.rating.entity.FilterRating;
import ru.elbevia.utils.rating.entity.ScoreEntity;
import ru.elbevia.utils.rating.utils.Flags;
import ru.elbevia.utils.rating.utils.IRatingInfoGame;

public class LoaderRatingThread implements Runnable {

	private Context mContext = null;
	private IRatingInfoGame mInfoGame = null;
	private ILoadingCompleteListener mListener = null;
	private FilterRating mFilter = null;
	/**
	 * Volatile so each worker's comparison sees the newest thread that start has set.
	 */
	private volatile Thread mCurrentThread = null;
	/**
	 * Last request issued by any worker; start calls abort on it to stop an older thread's network
	 * call.
	 */
	private HttpUriRequest mCurrentRequest = null;


	public LoaderRatingThread(Context pContext, IRatingInfoGame pInfoGame, FilterRating pFilter, ILoadingCompleteListener pListener) {
		mInfoGame = pInfoGame;
		mFilter = pFilter;
		mListener = pListener;
		mContext = pContext;
	}


	/**
	 * Restarting interrupts and aborts an earlier load still running; only the newest thread may
	 * report success or an error. The newest thread is set before the earlier one is stopped, so
	 * the earlier one already sees that it is superseded when its aborted request fails.
	 */
	public void start() {
		Thread previous = mCurrentThread;
		mCurrentThread = new Thread(this);
		if ((previous != null) && (previous.isAlive())) {
			previous.interrupt();
			if (mCurrentRequest != null) mCurrentRequest.abort();
		}

		mCurrentThread.start();
	}


	@Override
	public void run() {
		Flags.loadFlags(mContext);
		List<ScoreEntity> scoreList = new ArrayList<ScoreEntity>();
		String uri = mInfoGame.getURL() + mInfoGame.getParams4URL(mFilter);

		// An empty address reports an empty list as success without any network call.
		if ((uri == null) || ("".equals(uri))) {
			if ((mListener != null) && (Thread.currentThread() == mCurrentThread)) mListener.onSuccessful(scoreList);
			return;
		}

	    AndroidHttpClient httpClient = AndroidHttpClient.newInstance("aera gameid="+mInfoGame.getGameId());
        HttpUriRequest request = new HttpGet(uri);
        mCurrentRequest = request;
        Thread current = Thread.currentThread();

        byte[] b = new byte[1024],
                result = new byte[0],
                nr;
        int size;

		try {
			HttpResponse response = httpClient.execute(request);
			InputStream in = response.getEntity().getContent();

			// Grows the result by copying it into a new array of the combined length; reads of
			// 1024 and then 300 bytes leave result at 1324 bytes. The loop stops on the first read
			// returning 0 or -1, and an interrupt ends it without a report.
			do {
				if(current.isInterrupted()) return;
				size = in.read(b);
				if (size > 0) {
					nr = new byte[result.length + size];
					System.arraycopy(result, 0, nr, 0, result.length);
					System.arraycopy(b, 0, nr, result.length, size);
					result = nr;
				}
			} while (size > 0);

			in.close();
		} catch (IOException e) {
			if ((mListener != null) && (current == mCurrentThread)) mListener.onError();
			return;
		} finally {
			// Runs on every exit, including the early return after an interrupt, so the client is
			// always closed.
			httpClient.close();
		}


		try {
			StringLineReader slr = new StringLineReader(result, result.length);
			slr.nextLine(); // При загрузке списка рейтинга с сервера первые строки всегда не нужны

			// Each record takes six lines: rank, name, score, country and flag ISO code, then one
			// skipped line. A non-numeric rank throws NumberFormatException, which is reported as
			// an error below.
			while (slr.hasNextLine()) {
				if(current.isInterrupted()) return;
				ScoreEntity scoreEntity = new ScoreEntity();
				scoreEntity.setRank(Integer.parseInt(slr.nextLine().trim()));
				scoreEntity.setName(slr.nextLine());
				scoreEntity.setScore(slr.nextLine());
				scoreEntity.setCountry(slr.nextLine());
				scoreEntity.setFlagIso(slr.nextLine());
				slr.nextLine();

				scoreList.add(scoreEntity);
			}
		} catch (Exception e) {
			if ((mListener != null) && (current == mCurrentThread)) mListener.onError();
			e.printStackTrace();
			return;
		}

		// Locks mInfoGame so the check, reset and save happen as one step against other threads
		// using the same object.
		synchronized (mInfoGame) {
			if (mInfoGame.isNeedSendScore()) {
				mInfoGame.resetScore4Send();
				mInfoGame.save();
			}
		}

		if ((mListener != null) && (Thread.currentThread() == mCurrentThread)) mListener.onSuccessful(scoreList);
	}

}
