/*
 * Runs SettingActivity for a logged-in user and checks that a push change reaches both the server
 * and local storage, or neither. Switches are found in drawing order, so index 0 is the language
 * switch and index 1 the push switch.
 */
package my.org.welrono.mca_mobile;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends OnlineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        login(server, NRIC, MOBILE);
    }

    @Test
    public void pushMessagesOffAndOnReachServerAndSettings() {
        SettingActivity setting = start(SettingActivity.class);
        Switch push = views(setting.findViewById(R.id.main_setting), Switch.class).get(1);
        // Push messages are on right after login.
        assertTrue(push.isChecked());
        push.performClick();
        idle();
        // server.pushMessage gives the value the server now holds for that NRIC.
        assertEquals("0", server.pushMessage(NRIC));
        assertEquals("0", new stdlib().Get_User_Setting("PUSH_MESSAGE", app));
        push.performClick();
        idle();
        assertEquals("1", server.pushMessage(NRIC));
        assertEquals("1", new stdlib().Get_User_Setting("PUSH_MESSAGE", app));
    }

    @Test
    public void refusedPushMessageKeepsTheStoredSetting() {
        // An NRIC the server refuses: code 1 is shown, the switch goes back on and the stored
        // value stays 1.
        global.User_nric = "111111111111";
        SettingActivity setting = start(SettingActivity.class);
        Switch push = views(setting.findViewById(R.id.main_setting), Switch.class).get(1);
        push.performClick();
        idle();
        assertEquals(string(R.string.ERROR_CODE_SERVER_1), alert());
        assertTrue(push.isChecked());
        assertEquals("1", new stdlib().Get_User_Setting("PUSH_MESSAGE", app));
    }

    @Test
    public void chineseIsStoredAndShownByDashboard() {
        SettingActivity setting = start(SettingActivity.class);
        List<Switch> switches = views(setting.findViewById(R.id.main_setting), Switch.class);
        switches.get(0).performClick();
        assertEquals("CN", new stdlib().Get_User_Setting("LANGUAGE", app));
        setting.onBackPressed();
        // next builds the DashboardActivity that back started, which then shows the Chinese
        // labels.
        DashboardActivity dashboard = (DashboardActivity) next(setting);
        assertTrue(texts(dashboard.findViewById(R.id.main)).contains("关于我们"));
    }
}
