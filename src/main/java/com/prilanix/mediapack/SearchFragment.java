/*
 * Search screen. onCreateView inflates the layout, publishes the progress bar, not-found text,
 * result list and root view through static fields, and wires the search button and result taps.
 * Results live in the static lists resultNames and articleIds. SearchItemClickListener reads
 * resultNames by list position, and SearchListDLActivity reads articleIds at that same position,
 * so entries at equal indexes must belong together. showNotFound and updateResults both rebuild
 * the list adapter over resultNames, hide the progress bar and show a short toast.
 */
package com.prilanix.mediapack;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SearchFragment extends android.support.v4.app.Fragment {
    /**
     * Raw list of result titles; index i must describe the same article as articleIds index i.
     */
    public static ArrayList resultNames = new ArrayList();
    public static  ListView resultList;
    public static  TextView notFoundText;
    public static ProgressBar progressBar;
    public static View fragmentView;
    /**
     * Raw list of article ids; SearchListDLActivity casts each entry to String.
     */
    public static ArrayList articleIds = new ArrayList();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View fv = inflater.inflate(
                R.layout.activity_search, container, false);
        fragmentView = fv ;
        ImageView searchButton = (ImageView) fv.findViewById(R.id.imageButtonSearch);
        EditText searchText = (EditText) fv.findViewById(R.id.editTextSearch);
        // Focuses the query box as soon as the screen is shown.
        searchText.requestFocus();
        progressBar = (ProgressBar) fv.findViewById(R.id.progressBarSearch);
        notFoundText = (TextView) fv.findViewById(R.id.notfound);
        resultList = (ListView) fv.findViewById(R.id.listSearch);
        searchButton.setOnClickListener(new SearchClickListener(this, searchText));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        Log.i("SearchActivity","SearchActivity return view;");
        return fv;
    }

    /**
     * Also reveals the not-found text; the adapter still shows whatever resultNames holds, which
     * may be empty.
     */
    public static void showNotFound() {
        SearchResultAdapter searchadapter = new SearchResultAdapter(fragmentView.getContext(), resultNames);
        resultList.setAdapter(searchadapter);
        notFoundText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(fragmentView.getContext(),
                "جستجو به اتمام رسید...",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaves notFoundText as it is; SearchClickListener hides it before each search starts.
     */
    public static void updateResults() {
        SearchResultAdapter searchadapter = new SearchResultAdapter(fragmentView.getContext(), resultNames);
        resultList.setAdapter(searchadapter);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(fragmentView.getContext(),
                "جستجو به اتمام رسید...",
                Toast.LENGTH_SHORT).show();
    }



}
