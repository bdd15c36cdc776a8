/*
 * Tests the login screen's two steps against the OnlineTest server. First NRIC and mobile request
 * an access code, then the code is entered. requestAccessCode and enterAccessCode fill in and
 * submit the screen, and each check is read back as the alert for its error code. A successful
 * login must leave user and card data that load back into global, and must open the member screens
 * from the dashboard.
 */
package my.org.welrono.mca_mobile.user_account;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.OnlineTest;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.qrcode.DisplayQRCode;
import my.org.welrono.mca_mobile.stdlib;

@RunWith(RobolectricTestRunner.class)
public class acc_LoginActivityTest extends OnlineTest {

    @Test
    public void loginStoresUserAndCardThenOpensMemberScreens() {
        acc_LoginActivity login = login(server, NRIC, MOBILE);
        assertEquals(DashboardActivity.class.getName(), nextName(login));

        // Clearing the flags makes the loads below set them again from stored data, not from
        // values left by login.
        global.bHasUserLoginInfo = false;
        global.bHasUserMemCardInfo = false;
        stdlib s = new stdlib();
        s.Get_User_Login_Info(RuntimeEnvironment.getApplication());
        s.Get_User_Mem_Card_Info(RuntimeEnvironment.getApplication());
        assertTrue(global.bHasUserLoginInfo && global.bHasUserMemCardInfo);
        assertEquals(MOBILE, global.User_mobile);
        assertEquals("TAN AH KOW", global.MemCard_name);

        DashboardActivity dashboard = start(DashboardActivity.class);
        idle();
        dashboard.findViewById(R.id.ib_user_account).performClick();
        int[] buttons = {R.id.ib_profile, R.id.ib_qr_code, R.id.ib_virtual_card, R.id.ib_inbox};
        Class<?>[] screens = {acc_MemProfileActivity.class, DisplayQRCode.class, acc_MemCardActivity.class, acc_InboxActivity.class};
        // Each click starts its screen from the same dashboard, and nextName names the activity
        // just started.
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextName(dashboard));
        }
    }

    @Test
    public void checksGiveTheirMessages() {
        requestAccessCode("", MOBILE);
        assertEquals(string(R.string.ERROR_CODE_LOCAL_2000), alert());
        requestAccessCode(NRIC, "");
        assertEquals(string(R.string.ERROR_CODE_LOCAL_2001), alert());
        // An NRIC the server does not know gets server code 1.
        requestAccessCode("111111111111", MOBILE);
        assertEquals(string(R.string.ERROR_CODE_SERVER_1), alert());

        requestAccessCode(NRIC, MOBILE);
        enterAccessCode("");
        assertEquals(string(R.string.ERROR_CODE_LOCAL_2002), alert());
        String code = server.accessCode(NRIC);
        // Only the first character changes: 4839 becomes 1839 and 1839 becomes 2839, so the
        // submitted code always differs from the real one.
        enterAccessCode((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertEquals(string(R.string.ERROR_CODE_SERVER_3), alert());
    }

    @Test
    public void mobileWithoutCountryCodeIsAccepted() {
        // The number without its country prefix is rewritten in the field to MOBILE's full form,
        // and the server still issues a code.
        acc_LoginActivity login = requestAccessCode(NRIC, "0123456789");
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.et_login_mobile)).getText().toString());
        assertNotNull(server.accessCode(NRIC));
    }

    @Test
    public void unreachableServerIsReported() {
        // Points the app at loopback port 1, where the request fails to connect and the generic
        // connection message appears.
        global.Server_url = "http://127.0.0.1:1/app_service/";
        requestAccessCode(NRIC, MOBILE);
        assertEquals("Connection to server failed.", alert());
    }
}
