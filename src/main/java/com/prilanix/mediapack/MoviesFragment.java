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
    public static View fv;
    static GridView gi;
    static ProgressBar pb;

    /**
     * Swaps the progress bar for the movie grid. fv must already be set by onCreateView, else this
     * throws.
     */
    public static void bindGridView() {
        gi = (GridView) fv.findViewById(R.id.gridViewMovies);
        pb = (ProgressBar) fv.findViewById(R.id.Progres_loadingmovies);

        MovieListAdapter movieListAdapter = new MovieListAdapter(fv.getContext(), MainActivity.movies);
        gi.setAdapter(movieListAdapter);
        gi.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fv = inflater.inflate(
                R.layout.activity_movies, container, false);
        // Starts loading movies as soon as the view exists; the view is returned without waiting.
        MovieListLoader step_loadmovies = new MovieListLoader(MainActivity.activity, fv.getContext());
        step_loadmovies.execute(new Activity[]{MainActivity.activity});
        Log.i("MoviesActivity", "MoviesActivity return view;");
        return fv;
    }


}
