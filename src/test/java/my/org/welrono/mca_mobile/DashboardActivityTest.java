/*
 * Exercises DashboardActivity through clicks. Each test has its own StubServer from OnlineTest,
 * and some cut the network first. What a click starts is read from the next started intent, which
 * nextName takes off the queue.
 */
package my.org.welrono.mca_mobile;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.org.welrono.mca_mobile.directory.dr_PublicComplaintActivity;
import my.org.welrono.mca_mobile.user_account.acc_LoginActivity;
import my.org.welrono.mca_mobile.user_account.acc_MemCardActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest extends OnlineTest {

    @Test
    public void dashboardShowsButtonsAndPanels() {
        // Clears the active network before start, so the dashboard starts without asking the
        // server.
        offline();
        DashboardActivity a = start(DashboardActivity.class);
        for (int id : new int[]{R.id.ib_aboutus, R.id.ib_information, R.id.ib_directory, R.id.ib_user_account, R.id.ib_enquiry, R.id.ib_more}) {
            assertNotNull(a.findViewById(id));
        }
        // Pairs of panel button and panel root; each panel is closed with ib_closebtn before the
        // next one is opened.
        int[][] panels = {{R.id.ib_aboutus, R.id.rl_aboutus}, {R.id.ib_information, R.id.rl_information},
                {R.id.ib_directory, R.id.rl_directory}, {R.id.ib_user_account, R.id.rl_useraccount}};
        for (int[] p : panels) {
            a.findViewById(p[0]).performClick();
            assertNotNull(a.findViewById(p[1]));
            a.findViewById(R.id.ib_closebtn).performClick();
        }
        a.findViewById(R.id.ib_user_account).performClick();
        // With no stored login the flash card button is disabled.
        assertFalse(a.findViewById(R.id.ib_flash_card).isEnabled());
        a.findViewById(R.id.ib_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextName(a));
    }

    @Test
    public void footerSwitchesPanelsAndBackClosesThenAsksToExit() {
        offline();
        DashboardActivity a = start(DashboardActivity.class);
        a.findViewById(R.id.ib_aboutus).performClick();
        a.findViewById(R.id.ib_small_directory).performClick();
        // A footer button swaps panels: the about-us panel leaves the view tree, so its lookup
        // finds nothing.
        assertNull(a.findViewById(R.id.rl_aboutus));
        assertNotNull(a.findViewById(R.id.rl_directory));
        // The first back closes the open panel; only the second asks to exit, and OK then finishes
        // the activity.
        a.onBackPressed();
        assertNull(a.findViewById(R.id.rl_directory));
        a.onBackPressed();
        assertEquals(string(R.string.dialog_title_exitmessage), alert());
        pressAlertOk();
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineKeepsStoredCardButProfileNeedsLogin() {
        // Logs in while online, so the login and member card are stored before the network is cut.
        login(server, NRIC, MOBILE);
        offline();
        DashboardActivity a = start(DashboardActivity.class);
        a.findViewById(R.id.ib_user_account).performClick();
        a.findViewById(R.id.ib_profile).performClick();
        // Profile needs the server and falls back to the login screen, while the virtual card
        // opens from the stored card.
        assertEquals(acc_LoginActivity.class.getName(), nextName(a));
        a.findViewById(R.id.ib_virtual_card).performClick();
        assertEquals(acc_MemCardActivity.class.getName(), nextName(a));
    }

    @Test
    public void publicComplaintsOpensDirectoryList() {
        offline();
        dr_PublicComplaintActivity list = (dr_PublicComplaintActivity) openFromDashboard(R.id.ib_directory, R.id.ib_public_complaints);
        // Five rows: the data lines of the category CSV after its header.
        assertEquals(5, findList(list.findViewById(R.id.main_dr_public_complaint)).getAdapter().getCount());
    }

    @Test
    public void onlineStartChecksVersion() {
        start(DashboardActivity.class);
        idle();
        assertNull(alert());

        // Raising the server's latest version to 37 makes the same start report the app as out of
        // date; OK then opens the store page for the app's package.
        server.latestVersion = 37;
        DashboardActivity old = start(DashboardActivity.class);
        idle();
        assertEquals(string(R.string.ERROR_CODE_LOCAL_1005), alert());
        pressAlertOk();
        Intent market = shadowOf(old).getNextStartedActivity();
        assertEquals("market://details?id=my.org.welrono.mca_mobile", market.getDataString());
    }

    @Test
    public void expiredSessionDropsStoredLogin() {
        login(server, NRIC, MOBILE);
        String url = global.Server_url;
        // Port 1 on the loopback address refuses the connection, so the start fails with server
        // error 999 yet keeps the stored login.
        global.Server_url = "http://127.0.0.1:1/app_service/";
        start(DashboardActivity.class);
        idle();
        assertEquals(string(R.string.ERROR_CODE_SERVER_999), alert());
        stdlib s = new stdlib();
        // Reloads the globals from storage, so the check reads what is stored rather than what the
        // last screen left behind.
        s.Get_User_Login_Info(RuntimeEnvironment.getApplication());
        assertTrue(global.bHasUserLoginInfo);

        pressAlertOk();
        global.Server_url = url;
        // With its sessions ended the server rejects the stored one, so the start shows LOCAL_1000
        // and removes both the login and the card.
        server.endSessions();
        start(DashboardActivity.class);
        idle();
        assertEquals(string(R.string.ERROR_CODE_LOCAL_1000), alert());
        s.Get_User_Login_Info(RuntimeEnvironment.getApplication());
        s.Get_User_Mem_Card_Info(RuntimeEnvironment.getApplication());
        assertFalse(global.bHasUserLoginInfo);
        assertFalse(global.bHasUserMemCardInfo);
    }
}
