/*
 * Item click listener tied to a SearchListDLActivity; onItemClick is empty, so taps on the list it
 * is set on have no effect.
 */
package com.prilanix.mediapack;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchListDLActivity activity;

    ResultItemClickListener(SearchListDLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
