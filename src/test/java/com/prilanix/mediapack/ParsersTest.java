/*
 * Feeds each page parser hand-written HTML fragments and checks both the lists it returns or fills
 * and the cover files it writes into the cache. Several parsers fill static lists on MainActivity
 * or SearchFragment, or public fields on the loader, so a test either seeds those lists first or
 * reads them right after the call. A cover that cannot be fetched must leave no cached file
 * behind.
 */
package com.prilanix.mediapack;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The page parsers that the jobs rest on, on pages in the site's forms. */
public class ParsersTest extends HostedTest {
    /**
     * Path prefix that the parsers put before each album cover file name in the lists they return.
     */
    private static final String COVER = "/Android/data/com.prilanix.mediapack/cache/albumimg/";

    @Test
    public void splashLoaderReadsCoversArticlesAndBanners() {
        // Both constructor arguments are null, and the parse methods here work without them.
        SplashLoader loader = new SplashLoader(null, null);
        String page = "<img src=\"includes/ti/Sunrise-Arman.jpg\"><img src=\"includes/logo.jpg\">"
                + "<span class=\"post-title\"><a href=\"article10001.html\">x</a>"
                + "<span class=\"post-title\"><a href=\"articles.html\">y</a>";
        // Only images under includes/ti/ count as covers, so logo.jpg is skipped and
        // Sunrise-Arman.jpg gives one path, one title without its extension and one false flag.
        assertEquals(Collections.singletonList(COVER + "Sunrise-Arman.jpg"), loader.parseSongs(page));
        assertEquals(Collections.singletonList("Sunrise-Arman"), loader.songTitles);
        assertEquals(Collections.singletonList(false), loader.songFlags);
        assertTrue(cache("albumimg/Sunrise-Arman.jpg").length() > 0);
        // Article ids come from each post-title link with .html removed, so articles.html yields
        // articles as well.
        assertEquals(Arrays.asList("article10001", "articles"), loader.parseArticles(page));

        String banners = "<a target=\"_blank\" href=\"http://ads.example/a\"><img src=\"images/uploads/Image/Banners/banner1.jpg\">"
                + "<a target=\"_blank\" href=\"http://ads.example/b\"><img src=\"images/uploads/Image/Banners/../../x.jpg\">"
                + "<a target=\"_blank\" href=\"http://news.example/\">News</a>";
        // Each banner entry is the link, a double quote, then the image path after Banners/. The
        // news link has no image and gives no entry, and the ../../x.jpg image is listed but does
        // not appear as x.jpg in the cache.
        assertEquals(Arrays.asList("http://ads.example/a\"banner1.jpg", "http://ads.example/b\"../../x.jpg"), loader.parseBanners(banners));
        assertTrue(cache("albumimg/banner1.jpg").length() > 0);
        assertFalse(cache("x.jpg").exists());
    }

    @Test
    public void articleLoaderAppendsThePageToTheMainLists() {
        // The static lists start with one entry, so the page's entries can be seen appended after
        // it rather than replacing it.
        MainActivity.titles = new java.util.ArrayList<>(Collections.singletonList("Old-One"));
        MainActivity.coverPaths = new java.util.ArrayList<>(Collections.singletonList(COVER + "Old-One.jpg"));
        MainActivity.linksLoaded = new java.util.ArrayList<>(Collections.singletonList(true));
        MainActivity.articleIds = new java.util.ArrayList<>(Collections.singletonList("article10000"));
        ArticleLoader loader = new ArticleLoader(null, null, 2);
        loader.loadArticlePage();
        assertEquals(Arrays.asList("Old-One", "Ocean-Kian", "Desert-Nima"), MainActivity.titles);
        assertEquals(COVER + "Desert-Nima.jpg", MainActivity.coverPaths.get(2));
        assertEquals(Arrays.asList(true, false, false), MainActivity.linksLoaded);
        assertEquals(Arrays.asList("article10000", "article10004", "article10005"), MainActivity.articleIds);
        assertTrue(cache("albumimg/Ocean-Kian.jpg").length() > 0);
        // The leading folder and the .jpg extension are removed, so /ti/Ocean-Kian.jpg gives
        // Ocean-Kian.
        assertEquals("Ocean-Kian", ArticleLoader.getImageName("/ti/Ocean-Kian.jpg"));
    }

    @Test
    public void movieParserKeepsADashForAMissingFieldOrCover() {
        // Creates the cache folders first, so that the movie cover can be saved under movieimg.
        CacheDirectories.createCacheDirs("com.prilanix.mediapack");
        MovieListLoader loader = new MovieListLoader(null, null);
        // The fragment has a name, a genre and a size but no quality or duration, so those two
        // come back as a dash.
        MovieInfo movie = loader.parseMovie("www.film2movie.biz/1/x/\"><strong><span style=\"color: #ffffff;\">Name</span></strong>"
                + "ژانر : <span style=\"color: #fa5705;\">Drama</span><br /> حجم : 1 GB<br />"
                + "<img style=\"border-width: 1.5px;\" src=\"http://www.film2movie.biz/wp-content/uploads/the-long-road.jpg\" />");
        assertEquals("Name", movie.getName());
        assertEquals("Drama", movie.getGenre());
        assertEquals("1 GB", movie.getSize());
        assertEquals("-", movie.getQuality());
        assertEquals("-", movie.getDuration());
        // The title comes from the cover file name, with dashes as spaces and in upper case:
        // the-long-road.jpg gives THE LONG ROAD.
        assertEquals("THE LONG ROAD", movie.getTitle());
        assertEquals("/Android/data/com.prilanix.mediapack/cache/movieimg/the-long-road.jpg", movie.getImagePath());
        assertTrue(cache("movieimg/the-long-road.jpg").length() > 0);

        // A cover src that is not a full site address gives a dash for both title and image path,
        // and a fragment with no cover at all still keeps its name.
        movie = loader.parseMovie("www.x/\"><img style=\"border-width: 1.5px;\" src=\"/relative.jpg\" />");
        assertEquals("-", movie.getTitle());
        assertEquals("-", movie.getImagePath());
        movie = loader.parseMovie("www.x/\"><strong><span style=\"color: #ffffff;\">No Cover</span></strong>");
        assertEquals("No Cover", movie.getName());
        assertEquals("-", movie.getImagePath());
    }

    @Test
    public void coversThatDoNotComeLeaveNoCachedFile() {
        new SplashLoader(null, null).parseSongs("<img src=\"includes/ti/Lost-One.jpg\">");
        assertFalse(cache("albumimg/Lost-One.jpg").exists());
        new ArticleLoader(null, null, 2).parseSongs("<img src=\"includes/ti/Lost-Two.jpg\">");
        assertFalse(cache("albumimg/Lost-Two.jpg").exists());
        new MovieListLoader(null, null).parseMovie("www.x/\"><img style=\"border-width: 1.5px;\" src=\"http://www.film2movie.biz/wp-content/uploads/lost-three.jpg\" />");
        assertFalse(cache("movieimg/lost-three.jpg").exists());
    }

    @Test
    public void searchResultsGiveTitlesAndIdsOrNothing() {
        SearchTask task = new SearchTask(null, null);
        // resultHtml is set first to show that a page with matches keeps it while a page with none
        // clears it to null.
        task.resultHtml = "page";
        // Titles come from the bold text and ids from the sid parameter of each article link, in
        // page order.
        task.parseSearchResults("<a href=\"m.php?file=article&amp;sid=20001\"><b>Golden Hour</b></a></font><br>"
                + "<a href=\"m.php?file=article&amp;sid=20003\"><b>Silent Night</b></a></font><br>");
        assertEquals(Arrays.asList("Golden Hour", "Silent Night"), SearchFragment.resultNames);
        assertEquals(Arrays.asList("20001", "20003"), SearchFragment.articleIds);
        assertEquals("page", task.resultHtml);
        // A page with no result links empties the result list.
        task.parseSearchResults("<html>no posts</html>");
        assertTrue(SearchFragment.resultNames.isEmpty());
        assertNull(task.resultHtml);
    }

    @Test
    public void searchDownloadLinksTakeEitherQuoteAndAddUp() throws Exception {
        // Built without being created, so no lifecycle callback runs and only the calls below fill
        // its lists.
        SearchListDLActivity activity = Robolectric.buildActivity(SearchListDLActivity.class).get();
        activity.loadDownloadLinks("20002");
        assertEquals(Collections.singletonList("Golden-Gate.mp3"), activity.fileNames);
        // Id 99999 adds nothing and 20003 appends three files after the earlier one, so results
        // add up across calls instead of being replaced.
        activity.loadDownloadLinks("99999");
        activity.loadDownloadLinks("20003");
        assertEquals(Arrays.asList("Golden-Gate.mp3", "Silent-Night-128.mp3", "Silent-Night-320.mp3", "Silent-Night-Live.mp3"),
                activity.fileNames);
        assertEquals("http://www.dl.myfaza2music.com/music/Silent-Night/Silent-Night-Live.mp3", activity.downloadUrls.get(3));
    }

    @Test
    public void downloadListSplitsLinksOnQuotesAndAddsUp() {
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).get();
        // Empty pieces between adjacent quotes are dropped, and the second call appends c to the
        // same list.
        activity.parseLinks("a\"\"b\"");
        activity.parseLinks("c");
        assertEquals(Arrays.asList("a", "b", "c"), activity.links);
    }

    @Test
    public void albumInfoTakesTheFirstUncachedCover() {
        // With no cover cached, the first one is taken: Sunrise-Arman splits into album Sunrise
        // and artist Arman.
        AlbumInfo first = new AlbumInfo();
        assertTrue(first.dataLoaded);
        assertEquals("Sunrise", first.album);
        assertEquals("Arman", first.artist);
        assertNotNull(first.cover);

        // Once all three covers are cached there is none left to take, so a new AlbumInfo keeps
        // dataLoaded false and the album Unknown.
        for (String name : new String[]{"Sunrise-Arman", "Rainfall-Dara", "Moonlight-Sara"}) {
            FileUtils.writeFile(null, cache("albumimg/" + name + ".jpg"), "cached");
        }
        AlbumInfo info = new AlbumInfo();
        assertFalse(info.dataLoaded);
        assertEquals("Unknown", info.album);
        // A cover name without a dash gives the whole name as the album and leaves the artist
        // Unknown, and a null page returns false.
        assertTrue(info.fetchAlbumInfo("<img src=\"includes/ti/Solo.jpg\">"));
        assertEquals("Solo", info.album);
        assertEquals("Unknown", info.artist);
        assertFalse(info.fetchAlbumInfo(null));
    }
}
