/*
 * Drives the Search tab as a user would: it types a query, taps search and waits for the progress
 * bar to go away, then reads the result list and the static state that SearchFragment keeps.
 * Results come from the site's search page, so the counts, order and ids checked here follow from
 * its article titles.
 */
package com.prilanix.mediapack;

import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends HostedTest {

    /** Types the query into the Search tab, taps its button and waits for the answer. */
    private ListView search(String query) throws Exception {
        // MainActivity is started only once per test, so repeated searches reuse the same tab and
        // its static views.
        if (host.find(MainActivity.class) == null) {
            startMain();
        }
        View tab = SearchFragment.fragmentView;
        ((EditText) tab.findViewById(R.id.editTextSearch)).setText(query);
        tab.findViewById(R.id.imageButtonSearch).performClick();
        // The bar must be showing right after the click, and its hiding marks the answer as
        // complete.
        assertEquals(View.VISIBLE, SearchFragment.progressBar.getVisibility());
        assertTrue(host.runUntil(() -> SearchFragment.progressBar.getVisibility() == View.GONE, 30));
        return SearchFragment.resultList;
    }

    @Test
    public void queryListsTheMatchingTitles() throws Exception {
        ListView results = search("golden");
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Golden Hour - Sami", results.getAdapter().getItem(0));
        assertEquals("Golden Gate - Roya", results.getAdapter().getItem(1));
        // Results come in article id order, 20001 before 20002.
        assertEquals(Arrays.asList("20001", "20002"), SearchFragment.articleIds);
        assertEquals(View.GONE, SearchFragment.notFoundText.getVisibility());
    }

    @Test
    public void noMatchOrEmptyQueryShowsNotFound() throws Exception {
        ListView results = search("zzz");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, SearchFragment.notFoundText.getVisibility());
        // A matching search after a failed one must hide the not-found text again, and an empty
        // query counts as no match.
        search("night");
        assertEquals(View.GONE, SearchFragment.notFoundText.getVisibility());
        results = search("");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, SearchFragment.notFoundText.getVisibility());
    }

    @Test
    public void tappingAResultListsItsDownloadFiles() throws Exception {
        ListView results = search("golden");
        // a task still busy on the serial executor, as an album's links can be, keeps no screen waiting
        CountDownLatch opened = new CountDownLatch(1);
        // The latch is released only after the click and the step, so the timing check fails if
        // opening the result has to wait on this executor.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                opened.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        });
        long start = System.nanoTime();
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        host.step();
        opened.countDown();
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
        SearchListDLActivity links = host.find(SearchListDLActivity.class);
        ListView files = (ListView) links.findViewById(R.id.listSearchDL);
        // The file list fills in after the screen opens, so the test polls until the adapter is
        // set.
        assertTrue(host.runUntil(() -> files.getAdapter() != null, 30));
        assertEquals(2, files.getAdapter().getCount());
        assertEquals("Golden-Hour-128.mp3", files.getAdapter().getItem(0));
        assertEquals("http://www.dl.myfaza2music.com/music/Golden-Hour/Golden-Hour-320.mp3", links.downloadUrls.get(1));
    }

    @Test
    public void titleBarSearchButtonOpensTheSearchTab() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.SearchButton).performClick();
        // The toast text is matched exactly, spelling included, and item 3 is the fourth tab,
        // counted from zero.
        assertEquals("Let's Searcing..", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }
}
