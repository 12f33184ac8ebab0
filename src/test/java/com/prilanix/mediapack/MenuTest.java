/*
 * Exercises the title bar's menu popup, the news checkbox with its alarm, the ad popup's timing
 * and the sliding tabs on a started MainActivity. Popups are found through Robolectric's record of
 * the latest popup shown, and alarms through the shadowed AlarmManager. The news setting lives in
 * config.ini in the app's external cache: the checkbox writes it, and it is read whenever a menu
 * popup is built.
 */
package com.prilanix.mediapack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends HostedTest {

    /** Taps the title bar's menu button and gives the popup that it shows. */
    private static PopupWindow openMenu(MainActivity main) {
        // The popup is taken as the latest one Robolectric recorded after the tap.
        main.findViewById(R.id.menuButton).performClick();
        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        return menu;
    }

    /**
     * Null until the app has shown any popup.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void menuItemsShowTheAdSearchContactAndExit() throws Exception {
        MainActivity main = startMain();
        PopupWindow menu = openMenu(main);
        // menu_2 closes the menu and opens the ad popup, recognised by its imageads1 view.
        menu.getContentView().findViewById(R.id.menu_2).performClick();
        assertFalse(menu.isShowing());
        assertNotNull(latestPopup().getContentView().findViewById(R.id.imageads1));

        // menu_1 moves the pager to page 3.
        openMenu(main).getContentView().findViewById(R.id.menu_1).performClick();
        assertEquals(3, main.pager.getCurrentItem());

        menu = openMenu(main);
        menu.getContentView().findViewById(R.id.menu_3).performClick();
        // The contact item only starts the activity, and the host opens it on the next step.
        host.step();
        assertNotNull(host.find(ContactUsActivity.class));
        assertFalse(menu.isShowing());

        PlayerService player = host.service(PlayerService.class);
        // A stream is started first, so that exit has a player, its progress updates and the mini
        // bar to tear down.
        player.playUrl("http://www.dl.musicsite.example/albums/Sunrise-Arman/01-Sunrise.mp3");
        host.runFor(Duration.ofSeconds(1));
        // menu_6 exits: after the next step the activity is finishing, PlayerService is gone, the
        // player is released to END, the progress callback is removed and the bar is hidden.
        openMenu(main).getContentView().findViewById(R.id.menu_6).performClick();
        host.step();
        assertTrue(main.isFinishing());
        assertNull(host.service(PlayerService.class));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
        assertFalse(player.handler.hasCallbacks(player.progressRunnable));
        assertEquals(View.GONE, main.findViewById(R.id.includedLayout).getVisibility());
    }

    @Test
    public void newsCheckboxSchedulesOrCancelsTheHourlyAlarm() throws Exception {
        MainActivity main = startMain();
        CheckBox news = (CheckBox) openMenu(main).getContentView().findViewById(R.id.menu_5);
        // The news setting starts on.
        assertTrue(news.isChecked());
        // Unchecking cancels the alarm and writes 0 to config.ini.
        news.performClick();
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals("0", FileUtils.readFile(main, cache("config.ini")));
        // A fresh popup must show the saved 0 as unchecked.
        news = (CheckBox) openMenu(main).getContentView().findViewById(R.id.menu_5);
        assertFalse(news.isChecked());
        // Checking again schedules an hourly RTC_WAKEUP alarm whose intent targets
        // NewsEventReceiver, and writes 1.
        news.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(NewsEventReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("1", FileUtils.readFile(main, cache("config.ini")));
    }

    @Test
    public void menuCheckboxIsCheckedOnlyWhenConfigHoldsExactlyOne() throws Exception {
        MainActivity main = startMain();
        // Only "1\n" reads as 1 once readFile drops the line break, so it alone checks the box; "1
        // ", "0" and the empty file leave it unchecked.
        String[] contents = {"1\n", "1 ", "0", ""};
        boolean[] checked = {true, false, false, false};
        for (int i = 0; i < contents.length; i++) {
            FileUtils.writeFile(main, cache("config.ini"), contents[i]);
            CheckBox news = (CheckBox) main.createMenuPopup().getContentView().findViewById(R.id.menu_5);
            assertEquals(contents[i], checked[i], news.isChecked());
        }
        // With config.ini deleted, readFile returns null and the box stays unchecked.
        assertTrue(cache("config.ini").delete());
        assertFalse(((CheckBox) main.createMenuPopup().getContentView().findViewById(R.id.menu_5)).isChecked());
    }

    @Test
    public void adsShowTheCachedBannerEverLessOften() throws Exception {
        MainActivity main = startMain();
        // No ad shows at launch; the first must appear within 30 real seconds.
        assertNull(latestPopup());
        assertTrue(host.runUntil(() -> latestPopup() != null, 30));
        PopupWindow ad = latestPopup();
        assertTrue(ad.isShowing());
        // Each showing sets the delay before the next one, 43000 ms at first.
        assertEquals(43000, main.delay);
        ImageView banner = (ImageView) ad.getContentView().findViewById(R.id.imageads1);
        assertNotNull(banner.getDrawable());
        // Closing the ad leaves its popup the latest one until that delay runs out.
        ad.getContentView().findViewById(R.id.imageCloseads).performClick();
        assertFalse(ad.isShowing());
        // At 42 s after closing, the same popup is still the latest; 2 s more pass the 43 s delay,
        // and a new ad shows with the delay grown by 3000 to 46000 ms.
        host.runFor(Duration.ofSeconds(42));
        assertSame(ad, latestPopup());
        host.runFor(Duration.ofSeconds(2));
        assertNotSame(ad, latestPopup());
        assertEquals(46000, main.delay);
    }

    @Test
    public void tabsAndSwipesMoveThePagerAndTheSelection() throws Exception {
        MainActivity main = startMain();
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(R.id.sliding_tabs);
        ViewPager pager = main.pager;
        // Tab 0 starts selected.
        assertTrue(tabs.tabStrip.getChildAt(0).isSelected());
        // Tapping tab 2 moves the pager to page 2 and shifts the selection from tab 0 to tab 2.
        tabs.tabStrip.getChildAt(2).performClick();
        host.step();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.tabStrip.getChildAt(2).isSelected());
        assertFalse(tabs.tabStrip.getChildAt(0).isSelected());
        // The other way round, a smooth pager move given a second of app time moves the selection
        // to tab 1.
        pager.setCurrentItem(1, true);
        host.runFor(Duration.ofSeconds(1));
        assertTrue(tabs.tabStrip.getChildAt(1).isSelected());
        assertFalse(tabs.tabStrip.getChildAt(2).isSelected());
    }
}
