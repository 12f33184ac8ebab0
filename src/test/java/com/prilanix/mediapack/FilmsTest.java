/*
 * Checks the film tab end to end. films() starts MainActivity and waits for the movie grid, and
 * rows built from its adapter are then read for the texts and covers parsed from the site. A
 * summary button is then followed through to MovieSummeryActivity.
 */
package com.prilanix.mediapack;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class FilmsTest extends HostedTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The cast expects the cover to be a BitmapDrawable, so the width and sameAs checks compare
     * decoded bitmaps.
     */
    private static Bitmap cover(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.cover_field_movie)).getDrawable()).getBitmap();
    }

    private GridView films() throws Exception {
        MainActivity main = startMain();
        GridView grid = (GridView) main.findViewById(R.id.gridViewMovies);
        // Allows up to 30 real seconds for the grid to become visible.
        assertTrue(host.runUntil(() -> grid.getVisibility() == View.VISIBLE, 30));
        return grid;
    }

    @Test
    public void filmTabListsTheMoviesWithTheirCovers() throws Exception {
        GridView grid = films();
        // Once the grid shows, the loading spinner is gone.
        assertEquals(View.GONE, MoviesFragment.fragmentView.findViewById(R.id.Progres_loadingmovies).getVisibility());
        // The first cover was saved to the external cache, named after its title.
        assertTrue(cache("movieimg/the-long-road.jpg").length() > 0);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("THE LONG ROAD", text(row, R.id.orig_title_movie));
        assertEquals("Drama", text(row, R.id.gener_field_movie));
        assertEquals("The Long Road", text(row, R.id.imdb_field_movie));
        assertEquals("720p", text(row, R.id.quality_field_movie));
        assertEquals("850 MB", text(row, R.id.size_field_movie));
        assertEquals("118 min", text(row, R.id.time_field_movie));
        assertEquals("Ava Stone, Leo Hart", text(row, R.id.stars_field_movie));
        // The shown cover is 64 pixels wide.
        assertEquals(64, cover(row).getWidth());
        // The third film has no running time and no cover: its time reads "-" and it shows the
        // bundled covermovies drawable.
        View noCover = grid.getAdapter().getView(2, null, grid);
        assertEquals("-", text(noCover, R.id.time_field_movie));
        assertTrue(cover(noCover).sameAs(BitmapFactory.decodeResource(grid.getResources(), R.drawable.covermovies)));

        // turning the device makes the screen anew, and the new film tab loads the list again
        turnTheScreen();
        // MoviesFragment.fragmentView is static and now names the new fragment's view; the reload
        // must leave three films, not a second copy appended.
        assertTrue(host.runUntil(() -> MoviesFragment.fragmentView.findViewById(R.id.gridViewMovies).getVisibility() == View.VISIBLE, 30));
        assertEquals(3, MainActivity.movies.size());
    }

    @Test
    public void summaryButtonShowsTheSynopsis() throws Exception {
        GridView grid = films();
        ((Button) grid.getAdapter().getView(1, null, grid).findViewById(R.id.summ_bt_movie)).performClick();
        // The button only asks for the activity, and the host opens it on the next step.
        host.step();
        MovieSummeryActivity summary = host.find(MovieSummeryActivity.class);
        assertEquals("A detective follows a forger through a city of mirrors.",
                ((TextView) summary.findViewById(R.id.summerydesc)).getText().toString());
    }
}
