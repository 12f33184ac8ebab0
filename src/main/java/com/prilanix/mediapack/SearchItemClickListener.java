/*
 * On a tap on a search result, shows a toast with that result's name and opens
 * SearchListDLActivity. The tapped position is passed as the "cItem" extra, which
 * SearchListDLActivity uses to pick the article id.
 */
package com.prilanix.mediapack;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(fragment.getActivity(),"Downloading: "+SearchFragment.resultNames.get(position),Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(view.getContext(), SearchListDLActivity.class);
        // The position indexes both resultNames and SearchFragment.articleIds.
        intent.putExtra("cItem",position);
        view.getContext().startActivity(intent);
    }
}
