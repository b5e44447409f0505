/*
 * Shows a splash layout for about four seconds, then replaces itself with the main menu. The wait
 * runs on a worker thread, so the UI thread stays free to draw the splash.
 */
package ru.minoza.games.clumpsball3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import ru.minoza.games.clumpsball3.R;

public class LoadingActivity extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_kr);
        Thread loadingThread = new Thread(new LoadingRun());
        loadingThread.start();
    }

	public class LoadingRun implements Runnable {
		@Override
		public void run() {
			// The wait is four one-second sleeps; an interrupt ends only the current second, so
			// the total wait just gets shorter.
			for(int i = 0 ;i < 4;++i){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {}
			}

			// Left or rotated meanwhile: the screen that is showing now opens the menu, if any.
			if (isFinishing() || isDestroyed()) return;
			// Finishing first removes the splash from the back stack, so Back from the menu does
			// not return to it.
			LoadingActivity.this.finish();
			Intent clumpsIntent = new Intent(LoadingActivity.this, MainMenuActivity.class);
			startActivityForResult(clumpsIntent,0);
		}
	}
}
