/*
 * Shows the rating table full screen inside the rating layout. A "top" intent extra, true by
 * default, decides the view: when false, the rating view's filter is switched to fragment 2 before
 * loading starts from the stored GameInfo.
 */
package ru.minoza.games.clumpsball3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import ru.minoza.games.clumpsball3.R;
import ru.minoza.games.clumpsball3.rating.GameInfo;
import ru.elbevia.utils.rating.view.RatingView;

public class TableScoresActivity extends Activity {

	private GameInfo mInfoGame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, so the no-title and
		// fullscreen settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		mInfoGame = new GameInfo(this);
		setContentView(R.layout.rating);

		LinearLayout mainLinearLayout = findViewById(R.id.tableLayout);

		Intent intent = getIntent();
		boolean top = intent.getBooleanExtra("top", true);

		RatingView rating = new RatingView(this);
		mainLinearLayout.addView(rating);
		if (!top) {
			rating.getFilter().setFragment(2);
		}
		rating.start(mInfoGame);
	}

}
