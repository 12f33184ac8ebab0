/*
 * Shows the synopsis of the movie at the "cItem" intent index (0 if absent) from
 * MainActivity.movies, which must already hold that index.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MovieSummeryActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_summery);
		//get the intent's data
		Intent intent=getIntent();
		int cItem=intent.getIntExtra("cItem", 0);
		TextView summery=(TextView) findViewById(R.id.summerydesc);
		summery.setText(MainActivity.movies.get(cItem).getSynopsis());
	}
}
