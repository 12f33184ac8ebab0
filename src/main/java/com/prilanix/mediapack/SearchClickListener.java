/*
 * Starts a search when the search button is tapped. It hides the not-found text, shows the
 * progress bar and runs a SearchTask on the query. It relies on the static views that
 * SearchFragment.onCreateView sets.
 */
package com.prilanix.mediapack;

import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;
    private final EditText queryText;


    SearchClickListener(SearchFragment fragment, EditText queryText) {
        this.fragment = fragment;
        this.queryText = queryText;
    }

    @Override
    public void onClick(View view) {
        SearchFragment.notFoundText.setVisibility(View.GONE);
        SearchFragment.progressBar.setVisibility(View.VISIBLE);
        SearchTask st = new SearchTask(MainActivity.activity,SearchFragment.fragmentView.getContext());
        // The query is read at tap time, so edits made after the tap do not change the running
        // search.
        st.execute(new String[]{queryText.getText().toString()});
    }
}
