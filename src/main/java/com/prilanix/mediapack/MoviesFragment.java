/*
 * Shows the movie grid: onCreateView inflates the layout, stores it in the static fragmentView and
 * starts a MovieListLoader with MainActivity.activity. bindGridView then reads that static view,
 * builds a MovieListAdapter over MainActivity.movies, and swaps the progress bar for the grid. The
 * static fields are shared by every instance, so a newer inflation replaces the views used by
 * bindGridView.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

public class MoviesFragment extends android.support.v4.app.Fragment {
    public static View fragmentView;
    static GridView gridView;
    static ProgressBar progressBar;

    /**
     * Swaps the progress bar for the movie grid. fragmentView must already be set by onCreateView,
     * else this throws.
     */
    public static void bindGridView() {
        gridView = (GridView) fragmentView.findViewById(R.id.gridViewMovies);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.Progres_loadingmovies);

        // A new adapter is built on each call, so the grid shows whatever MainActivity.movies
        // holds at that moment.
        MovieListAdapter movieListAdapter = new MovieListAdapter(fragmentView.getContext(), MainActivity.movies);
        gridView.setAdapter(movieListAdapter);
        gridView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentView = inflater.inflate(
                R.layout.activity_movies, container, false);
        // The loader is created per inflation, so each new view starts a new load.
        MovieListLoader movieListLoader = new MovieListLoader(MainActivity.activity, fragmentView.getContext());
        movieListLoader.execute(new Activity[]{MainActivity.activity});
        Log.i("MoviesActivity", "MoviesActivity return view;");
        return fragmentView;
    }


}
