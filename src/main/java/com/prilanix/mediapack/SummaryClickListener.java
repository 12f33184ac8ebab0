/*
 * Opens the movie summary activity for a row's summary button, passing the row position as the
 * integer extra "cItem".
 */
package com.prilanix.mediapack;

import android.content.Intent;
import android.view.View;

class SummaryClickListener implements View.OnClickListener {
    final MovieListAdapter adapter;

    private final int position;

    SummaryClickListener(MovieListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent summaryActivityIntent = new Intent(view.getContext(), MovieSummeryActivity.class);
        summaryActivityIntent.putExtra("cItem",position);
        view.getContext().startActivity(summaryActivityIntent);
    }
}
