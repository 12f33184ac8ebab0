/*
 * Drives single components on a freshly booted host. It feeds an anonymous EndlessScrollListener
 * hand-made scroll positions and builds DownloadItemAdapter rows over preset song links. It works
 * both sets of play and pause controls on a started MainActivity, and runs FileUtils on files in
 * the app's external cache. Each check reads its answer back from the real widgets, the shadowed
 * MediaPlayer or the file system.
 */
package com.prilanix.mediapack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules under the controls: endless scrolling, the album rows, the player buttons and the files. */
public class ControlsTest extends HostedTest {

    @Test
    public void endlessScrollAsksOnceNearTheEndAndStartsOverWhenTheListEmpties() {
        // The listener records each page it is asked for, and answer[0] decides what onLoadMore
        // returns.
        List<Integer> asked = new ArrayList<>();
        boolean[] answer = {true};
        EndlessScrollListener listener = new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                asked.add(page);
                return answer[0];
            }
        };
        // The arguments are first visible row, visible count and total; row 0 of 20 is not near
        // enough to the end to ask.
        listener.onScroll(null, 0, 5, 20);
        assertTrue(asked.isEmpty());
        listener.onScroll(null, 10, 5, 20);
        // Row 10 asked for page 2, and row 11 with the same total of 20 asks nothing more, since
        // that load is still pending.
        listener.onScroll(null, 11, 5, 20);
        assertEquals(Arrays.asList(2), asked);
        // The total growing from 20 to 30 ends the pending load, so reaching row 20 asks for page
        // 3.
        listener.onScroll(null, 11, 5, 30);
        listener.onScroll(null, 20, 5, 30);
        assertEquals(Arrays.asList(2, 3), asked);
        // A total of 0 means the list emptied, so paging starts over and the next ask is for page
        // 2 again.
        listener.onScroll(null, 0, 0, 0);
        listener.onScroll(null, 0, 5, 8);
        assertEquals(Arrays.asList(2, 3, 2), asked);
        // With onLoadMore answering false, scrolls at the same spot with an unchanged total of 16
        // ask for page 3 again instead of waiting for the list to grow.
        answer[0] = false;
        listener.onScroll(null, 0, 5, 16);
        listener.onScroll(null, 10, 5, 16);
        listener.onScroll(null, 10, 5, 16);
        assertEquals(Arrays.asList(2, 3, 2, 3, 3), asked);
    }

    @Test
    public void albumRowShowsSpinnerPlayOrAlbumByItsLinks() {
        // Song links are quote-terminated lists: row 0 has none yet, row 1 has three links and row
        // 2 has four.
        MainActivity.songLinks.addAll(Arrays.asList("", "a.mp3\"b.mp3\"c.mp3\"", "a\"b\"c\"d\""));
        DownloadItemAdapter adapter = new DownloadItemAdapter(host.app, new ArrayList<>(Arrays.asList("x", "y", "z")),
                new ArrayList<>(Arrays.asList("/x.jpg", "/y.jpg", "/z.jpg")), new ArrayList<>(Arrays.asList(false, true, true)));
        FrameLayout parent = new FrameLayout(host.app);
        // A row without links shows only the loading spinner.
        View loading = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.Loading_Item_ProgressBar).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.download).getVisibility());
        // Three links give the play button and no album icon; four give the album icon instead.
        View three = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, three.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, three.findViewById(R.id.albumlist_ico).getVisibility());
        // Passing the spinner row as convertView makes the adapter reuse it, so getView must reset
        // every control that the earlier row hid or showed.
        View four = adapter.getView(2, loading, parent);
        assertSame(loading, four);
        assertEquals(View.GONE, four.findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, four.findViewById(R.id.albumlist_ico).getVisibility());
        assertEquals(View.VISIBLE, four.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void playButtonsLeaveAPlayerAloneThatIsAlreadyInTheirState() throws Exception {
        MainActivity main = startMain();
        // Before any track is set, the now-playing play button leaves the player IDLE.
        ShadowMediaPlayer player = shadowOf(MainActivity.playerService.mediaPlayer);
        PlayerFragment.playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());

        // Showing the bar for album 0 sets its stream, and one second of app time lets it get
        // ready.
        MusicFragment.showPlayerBar(0);
        host.runFor(Duration.ofSeconds(1));
        main.findViewById(R.id.imageplay2).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imagepause2).getVisibility());
        // A play tap on an already started player leaves it started.
        PlayerFragment.playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        main.findViewById(R.id.imagepause2).performClick();
        // The position after the first pause must survive a second pause from each control and
        // another second of app time.
        long paused = MainActivity.playerService.mediaPlayer.getCurrentPosition();
        main.findViewById(R.id.imagepause2).performClick();
        PlayerFragment.pauseButton.performClick();
        host.runFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(paused, MainActivity.playerService.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void fileUtilsJoinLinesAndReportFailures() throws Exception {
        File file = cache("lines.txt");
        file.getParentFile().mkdirs();
        assertTrue(FileUtils.writeFile(host.app, file, "a\nb"));
        // readFile drops the line break, so a and b written on two lines read back as "ab".
        assertEquals("ab", FileUtils.readFile(host.app, file));
        // A missing file reads as null, and writing over a directory returns false.
        assertNull(FileUtils.readFile(host.app, cache("missing.txt")));
        assertFalse(FileUtils.writeFile(host.app, file.getParentFile(), "x"));
    }
}
