/*
 * Shows the static text layout and nothing else.
 */
package ru.minoza.games.clumpsball3.activity;

import android.app.Activity;
import android.os.Bundle;

import ru.minoza.games.clumpsball3.R;

public class TestActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.text);
	}
	
}
