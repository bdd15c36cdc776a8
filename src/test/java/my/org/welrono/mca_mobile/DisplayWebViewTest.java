/*
 * Checks that dashboard links hand their address to DisplayWebView in the WEB_VIEW_URL extra. It
 * then builds DisplayWebView straight from such an intent to test how it loads a page, treats keys
 * and passes links on.
 */
package my.org.welrono.mca_mobile;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayWebViewTest extends OnlineTest {

    @Test
    public void dashboardLinksOpenTheirAddresses() throws Exception {
        // Logs in first so the user-account panel, and with it the flash card button, can be used.
        login(server, NRIC, MOBILE);
        DashboardActivity dashboard = start(DashboardActivity.class);
        idle();
        // Each row is panel button, link button and string id of the expected address; a panel of
        // 0 means the button sits on the dashboard itself.
        int[][] links = {
                {R.id.ib_aboutus, R.id.ib_team, R.string.team_url}, {R.id.ib_aboutus, R.id.ib_history, R.string.history_url},
                {R.id.ib_aboutus, R.id.ib_initiative, R.string.initiative_url},
                {R.id.ib_information, R.id.ib_news, R.string.news_url}, {R.id.ib_information, R.id.ib_mcafb, R.string.mcafb_url},
                {R.id.ib_information, R.id.ib_lantianfb, R.string.lantianfb_url}, {R.id.ib_information, R.id.ib_lantian, R.string.lantian_url},
                {R.id.ib_information, R.id.ib_youtube, R.string.url_mca_youtube}, {R.id.ib_information, R.id.ib_instagram, R.string.instagram_url},
                {R.id.ib_information, R.id.ib_twitter, R.string.twitter_url}, {R.id.ib_information, R.id.ib_telegram, R.string.telegram_url},
                {R.id.ib_information, R.id.ib_tiktok, R.string.tiktok_url},
                {R.id.ib_directory, R.id.ib_biometric, R.string.url_dr_biometric},
                {R.id.ib_directory, R.id.ib_state_liaison_commitee, R.string.state_liaison_commitee_url},
                {R.id.ib_directory, R.id.ib_division, R.string.division_url}, {R.id.ib_directory, R.id.ib_links, R.string.links_url},
                {R.id.ib_user_account, R.id.ib_flash_card, R.string.flashcard_url}, {0, R.id.ib_enquiry, R.string.url_enquiry}};
        for (int[] link : links) {
            if (link[0] != 0) dashboard.findViewById(link[0]).performClick();
            dashboard.findViewById(link[1]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own click started.
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(DisplayWebView.class.getName(), intent.getComponent().getClassName());
            assertEquals(string(link[2]), intent.getStringExtra("WEB_VIEW_URL"));
            if (link[0] != 0) dashboard.findViewById(R.id.ib_closebtn).performClick();
        }

        Intent news = new Intent().putExtra("WEB_VIEW_URL", string(R.string.news_url));
        DisplayWebView page = Robolectric.buildActivity(DisplayWebView.class, news).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(string(R.string.news_url), shadowOf(web).getLastLoadedUrl());
        // The volume key must not close the page.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        // Called as the WebView would call it on navigation; the test expects an ACTION_VIEW
        // intent carrying the flash card address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, string(R.string.flashcard_url));
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(string(R.string.flashcard_url), viewer.getDataString());
    }

    @Test
    public void offlineLinkReturnsToDashboard() {
        // The network is cleared before the page is built, so the page shows LOCAL_1001, and OK
        // then returns to the dashboard.
        offline();
        Intent intent = new Intent().putExtra("WEB_VIEW_URL", string(R.string.news_url));
        DisplayWebView page = Robolectric.buildActivity(DisplayWebView.class, intent).setup().get();
        assertEquals(string(R.string.ERROR_CODE_LOCAL_1001), alert());
        pressAlertOk();
        assertEquals(DashboardActivity.class.getName(), nextName(page));
    }
}
