/*
 * Covers the start-up path from SplashActivity to MainActivity: the update check, loading the home
 * page into MainActivity's static lists and the cache, and the retry path when a server address is
 * wrong or a host is down. Each test changes host.site before launching or retrying, because the
 * site's answers are read on each request.
 */
package com.prilanix.mediapack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends HostedTest {

    @Test
    public void launchLoadsTheHomePageAndOpensTheTabs() throws Exception {
        SplashActivity splash = (SplashActivity) host.launch();
        MainActivity main = startMain();
        // Launch must create every cache folder and write 1 into config.ini.
        for (String dir : new String[]{"albumimg", "albuminfo", "movieimg", "movieinfog"}) {
            assertTrue(dir, cache(dir).isDirectory());
        }
        assertEquals("1", FileUtils.readFile(main, cache("config.ini")));
        // subList(0, 3) checks only the first three entries taken from the home page.
        assertEquals(Arrays.asList("Sunrise-Arman", "Rainfall-Dara", "Moonlight-Sara"), MainActivity.titles.subList(0, 3));
        assertEquals(Arrays.asList("article10001", "article10002", "article10003"), MainActivity.articleIds.subList(0, 3));
        assertTrue(cache("albumimg/Sunrise-Arman.jpg").length() > 0);
        // A banner entry is the link and the image name joined by a double quote.
        assertEquals(Arrays.asList("http://www.myfaza2music.com/ads.html\"banner1.jpg"), MainActivity.adPaths);
        assertTrue(cache("albumimg/banner1.jpg").length() > 0);
        // The pager's four pages must each have a tab view.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(4, ((SlidingTabLayout) main.findViewById(R.id.sliding_tabs)).tabStrip.getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdateAndYesOpensThePackage() throws Exception {
        // Both 2.0 here and 1.5 in the next test bring up the offer, and its positive button must
        // produce an ACTION_VIEW intent for the package.
        host.site.updateVersion = "2.0";
        host.launch();
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("نسخه جدید", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startMain();
        Intent download = host.unanswered.get(0);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.updates.example/mobile/media/packages/com.prilanix.mediapack.apk", download.getDataString());
    }

    @Test
    public void noSkipsTheUpdate() throws Exception {
        host.site.updateVersion = "1.5";
        host.launch();
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30));
        // Declining leaves no intent behind, and start-up carries on to MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        startMain();
        assertTrue(host.unanswered.isEmpty());
    }

    @Test
    public void wrongServerAddressOffersRetry() throws Exception {
        // An address without www is reported as a wrong server address, shown after a newline.
        host.site.updateSite = "myfaza2music.com";
        SplashActivity splash = (SplashActivity) host.launch();
        assertTrue(host.runUntil(() -> splash.retryButton.getVisibility() == View.VISIBLE, 30));
        assertEquals("آدرس سرور سایت اشتباه است\nmyfaza2music.com", SplashActivity.appNameText.getText().toString());
        assertEquals(View.VISIBLE, SplashActivity.wifiImage.getVisibility());
        host.site.updateSite = "www.myfaza2music.com";
        splash.retryButton.performClick();
        // Retry hides its button at once, before the new check answers.
        assertEquals(View.INVISIBLE, splash.retryButton.getVisibility());
        startMain();
    }

    @Test
    public void failedUpdateCheckOrUnreachableHomePageStopsAtTheSplash() throws Exception {
        // With the update service down there is no address to show, so a dash follows the message.
        host.site.down.add("www.updates.example");
        SplashActivity splash = (SplashActivity) host.launch();
        assertTrue(host.runUntil(() -> splash.retryButton.getVisibility() == View.VISIBLE, 30));
        assertEquals("آدرس سرور سایت اشتباه است\n-", SplashActivity.appNameText.getText().toString());

        host.site.down.clear();
        // The check now passes but the home page is down, so the splash shows the connection
        // failure, keeps retry visible and hides the progress bar.
        host.site.down.add("www.myfaza2music.com");
        splash.retryButton.performClick();
        assertTrue(host.runUntil(() -> "اتصال برقرار نشد".equals(SplashActivity.appNameText.getText().toString()), 30));
        assertEquals(View.VISIBLE, splash.retryButton.getVisibility());
        assertEquals(View.INVISIBLE, splash.progressBar.getVisibility());
        // With every host back up, a last retry reaches MainActivity.
        host.site.down.clear();
        splash.retryButton.performClick();
        startMain();
    }
}
