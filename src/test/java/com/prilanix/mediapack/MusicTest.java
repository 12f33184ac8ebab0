/*
 * Follows an album from the music grid through playback. startMain waits until all five albums'
 * links are in, and rows are built fresh from the grid's adapter to read their state.
 * playFirstAlbum taps row 0's play button, then waits for the shadowed MediaPlayer to start and
 * for NotificationService to run. Later checks move between the mini bar, PlayerFragment's static
 * views, PlayerService's seek bars and the notification's RemoteViews, asserting that each control
 * leaves the others showing the same state. Taps that start or stop services or activities are
 * followed by a host step, which is what delivers them.
 */
package com.prilanix.mediapack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MusicTest extends HostedTest {

    /**
     * Each call inflates a new row view, so it shows the adapter's data at that moment rather than
     * what is on screen.
     */
    private static View row(MainActivity main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.gridViewMusic);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Reached through MainActivity's static playerService, so any test can use it once
     * MainActivity is running.
     */
    private static ShadowMediaPlayer player() {
        return shadowOf(MainActivity.playerService.mediaPlayer);
    }

    /** Plays the first album from its row and waits for the stream and the notification. */
    private MainActivity playFirstAlbum() throws Exception {
        MainActivity main = startMain();
        row(main, 0).findViewById(R.id.play).performClick();
        // Playback counts as settled only when the player has started and a host step has created
        // the notification service.
        assertTrue(host.runUntil(() -> player().getState() == ShadowMediaPlayer.State.STARTED
                && host.service(NotificationService.class) != null, 30));
        return main;
    }

    @Test
    public void albumRowsTurnToButtonsOnceTheirLinksAreIn() throws Exception {
        MainActivity main = startMain();
        // Each album's links are cached under albumdl by article id, every link followed by a
        // double quote, the same separator songLinks uses.
        assertEquals("http://www.dl.musicsite.example/albums/Sunrise-Arman/01-Sunrise.mp3\"",
                FileUtils.readFile(main, cache("albumdl/article10001.txt")));
        assertEquals("http://www.dl.musicsite.example/albums/Rainfall-Dara/01-Rainfall.mp3\"http://www.dl.musicsite.example/albums/Rainfall-Dara/02-Thunder.mp3\""
                + "http://www.dl.musicsite.example/albums/Rainfall-Dara/03-Clouds.mp3\"http://www.dl.musicsite.example/albums/Rainfall-Dara/04-Sunlight.mp3\"",
                MainActivity.songLinks.get(1));
        // Row 0 has a single link, so it shows the play button and its spinner is gone.
        View single = row(main, 0);
        assertEquals("Sunrise-Arman", ((TextView) single.findViewById(R.id.txt)).getText().toString());
        assertEquals(View.VISIBLE, single.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.Loading_Item_ProgressBar).getVisibility());
        // Row 1 has four links and shows the album icon and its cover.
        View album = row(main, 1);
        assertEquals(View.VISIBLE, album.findViewById(R.id.albumlist_ico).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.play).getVisibility());
        assertNotNull(((ImageView) album.findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        MainActivity main = startMain();
        GridView grid = (GridView) main.findViewById(R.id.gridViewMusic);
        View loadingMore = main.findViewById(R.id.Progres_loadingmore);
        // the grid's end then asks for the next page, which the site lacks, and the bar hides again
        assertTrue(host.runUntil(() -> grid.getCount() == 5 && loadingMore.getVisibility() == View.INVISIBLE, 30));
        // The later rows were filled in order: titles, article ids, covers and cached links for
        // rows 3 and 4.
        assertEquals("Ocean-Kian", MainActivity.titles.get(3));
        assertEquals("article10005", MainActivity.articleIds.get(4));
        assertTrue(cache("albumimg/Desert-Nima.jpg").length() > 0);
        assertEquals("http://www.dl.musicsite.example/albums/Ocean-Kian/01-Ocean.mp3\"", MainActivity.songLinks.get(3));
        assertTrue(cache("albumdl/article10005.txt").exists());

        // the screen turned while a next page and album links are still on their way
        ArticleLoader next = new ArticleLoader(main, main, 0);
        // A next page is loaded against the old activity, and a links task built on it refreshes
        // the grid after the screen has turned; the static rootView names the new fragment, whose
        // more-loading bar must stay INVISIBLE.
        next.execute(new Activity[]{main});
        next.get();
        DownloadLinksTask links = new DownloadLinksTask(main, main);
        turnTheScreen();
        links.refreshGrid(0);
        host.runFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, MusicFragment.rootView.findViewById(R.id.Progres_loadingmore).getVisibility());
    }

    @Test
    public void albumIconOpensItsDownloadList() throws Exception {
        MainActivity main = startMain();
        // The album icon only starts DownloadListActivity, and one step opens it.
        row(main, 1).findViewById(R.id.albumlist_ico).performClick();
        host.step();
        DownloadListActivity list = host.find(DownloadListActivity.class);
        assertEquals("Rainfall-Dara", ((TextView) list.findViewById(R.id.ListDl_title)).getText().toString());
        assertNotNull(((ImageView) list.findViewById(R.id.ListDl_cover)).getDrawable());
        assertEquals(4, ((ListView) list.findViewById(R.id.listViewDL)).getAdapter().getCount());
        // The links are split at the quotes, so the fourth ends in .mp3 without the trailing
        // quote.
        assertEquals("http://www.dl.musicsite.example/albums/Rainfall-Dara/04-Sunlight.mp3", list.links.get(3));
    }

    @Test
    public void playButtonPlaysTheAlbumWithMiniBarNowPlayingAndNotification() throws Exception {
        MainActivity main = playFirstAlbum();
        // Row 0's single link is the stream handed to the player.
        assertEquals(DataSource.toDataSource("http://www.dl.musicsite.example/albums/Sunrise-Arman/01-Sunrise.mp3"), player().getDataSource());
        View bar = main.findViewById(R.id.includedLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Sunrise-Arman", ((TextView) main.findViewById(R.id.bar_track_name)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.bar_album_cover)).getDrawable());
        // The title Sunrise-Arman splits at the hyphen: the part before it goes to artistText and
        // the part after it to titleText.
        assertEquals("Sunrise", PlayerFragment.artistText.getText().toString());
        assertEquals("Arman", PlayerFragment.titleText.getText().toString());
        assertNotNull(PlayerFragment.coverImage.getDrawable());
        // After 65 s of app time in a 180000 ms stream, the full seek bar's max is the stream
        // length, the mini bar is past 65000, and the time text reads like 1:5/3:0, minutes and
        // unpadded seconds.
        host.runFor(Duration.ofSeconds(65));
        assertEquals(AndroidHost.STREAM_MILLIS, PlayerService.seekBar.getMax());
        assertTrue(PlayerService.miniSeekBar.getProgress() >= 65_000);
        assertTrue(PlayerService.timeText.getText().toString().matches("1:\\d+/3:0"));
        assertTrue(shadowOf(host.service(NotificationService.class)).getLastForegroundNotification() != null);

        // Pause and play on the mini bar act at once, each swapping which of the two icons is
        // shown.
        main.findViewById(R.id.imagepause2).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageplay2).getVisibility());
        main.findViewById(R.id.imageplay2).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        // Closing the bar stops the player and hides the bar; NotificationService is destroyed
        // only once the next step handles its stop.
        main.findViewById(R.id.imageClosebar).performClick();
        host.step();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player().getState());
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(host.service(NotificationService.class));
    }

    @Test
    public void nowPlayingButtonsPauseAndResumeWithAllIconsInStep() throws Exception {
        MainActivity main = playFirstAlbum();
        host.runFor(Duration.ofSeconds(1));
        // Pausing from the now-playing screen must also switch the mini bar and the notification's
        // icon.
        PlayerFragment.pauseButton.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertEquals(View.VISIBLE, PlayerFragment.playButton.getVisibility());
        assertEquals(View.GONE, PlayerFragment.pauseButton.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageplay2).getVisibility());
        assertEquals(R.drawable.playiconbar, notificationPlayIcon());
        PlayerFragment.playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals(View.VISIBLE, PlayerFragment.pauseButton.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imagepause2).getVisibility());
        assertEquals(R.drawable.pauseiconbar, notificationPlayIcon());
    }

    private int notificationPlayIcon() {
        // Inflates NotificationService's static remoteViews and reads which drawable resource the
        // play button was set from.
        View shown = NotificationService.remoteViews.apply(host.app, null);
        return shadowOf(((ImageView) shown.findViewById(R.id.status_bar_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsControlThePlayer() throws Exception {
        MainActivity main = playFirstAlbum();
        host.runFor(Duration.ofSeconds(1));
        NotificationService service = host.service(NotificationService.class);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's content view is applied to real views so that its texts can be read
        // and its buttons tapped.
        View shown = notification.contentView.apply(host.app, null);
        assertEquals("Arman", ((TextView) shown.findViewById(R.id.status_bar_track_name)).getText().toString());
        assertEquals("Sunrise", ((TextView) shown.findViewById(R.id.status_bar_artist_name)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.status_bar_album_art)).getDrawable());

        // Each button acts only after a step: play toggles between paused and started, while
        // previous and next just show a toast.
        shown.findViewById(R.id.status_bar_play).performClick();
        host.step();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertEquals(View.VISIBLE, PlayerFragment.playButton.getVisibility());
        shown.findViewById(R.id.status_bar_play).performClick();
        host.step();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        shown.findViewById(R.id.status_bar_prev).performClick();
        host.step();
        assertEquals("Clicked Previous", ShadowToast.getTextOfLatestToast());
        shown.findViewById(R.id.status_bar_next).performClick();
        host.step();
        assertEquals("Clicked Next", ShadowToast.getTextOfLatestToast());
        // Collapse stops the service, the player and the mini bar together.
        shown.findViewById(R.id.status_bar_collapse).performClick();
        host.step();
        assertNull(host.service(NotificationService.class));
        assertEquals(ShadowMediaPlayer.State.STOPPED, player().getState());
        assertEquals(View.GONE, main.findViewById(R.id.includedLayout).getVisibility());
        // the system's restart of the sticky service after a kill brings no intent
        NotificationService restarted = Robolectric.buildService(NotificationService.class).create().get();
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, 0, 2));
    }

    @Test
    public void backKeepsTheAppAndThePlayer() throws Exception {
        MainActivity main = playFirstAlbum();
        // Back moves the task behind others instead of finishing it, so the stream keeps playing.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        host.runFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }
}
