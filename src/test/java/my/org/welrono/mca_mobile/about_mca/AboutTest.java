/*
 * Checks the about screens (service centres, organisation profiles and winning-seat leaders) under
 * Robolectric, starting from dashboard buttons, tapping rows and going back. Lists are compared
 * through rows(). In its output, each row's texts are separated by bars and each row ends with a
 * newline. Detail pages are searched as one string of all text under the window. The Chinese test
 * switches language before opening any screen.
 */
package my.org.welrono.mca_mobile.about_mca;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.stdlib;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() {
        offline();
    }

    /**
     * Gathers the text of every view in the activity's window, so a value passes wherever the
     * detail layout places it.
     */
    private static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    @Test
    public void serviceCentresListSeatsAndOpenDetails() {
        Activity list = openFromDashboard(R.id.ib_directory, R.id.ib_service_center);
        assertEquals("Ayer Hitam, Johor|亚依淡, 柔佛|\nYong Peng, Johor|永平, 柔佛|\n", rows(list));
        Activity centre = tap(list, 1);
        String shown = shown(centre);
        for (String s : new String[]{"P.150", "Ayer Hitam", "Pusat Khidmat Yong Peng", "No 8 Jalan Bakri", "Taman Yong Peng",
                "Batu 2 83700 Yong Peng, Johor", "Monday - Saturday 9:00 am - 6:00 pm", "Off Day : Sunday", "+6074670001",
                "yongpeng@service.example.org", "Tuan Lim Bee Hong", "Chan Kok Wai", "+60123450002", "kokwai@service.example.org"}) {
            assertTrue(s, shown.contains(s));
        }
        // Back from a centre's details must return to the centre list, not to the dashboard.
        assertTrue(back(centre) instanceof ab_ServiceCenterCategoryActivity);
    }

    @Test
    public void organizationProfilesOpenTheirPages() {
        Activity category = openFromDashboard(R.id.ib_aboutus, R.id.ib_organization_profile);
        assertEquals("MCA|\nWanita|\nYouth|\n", rows(category));
        int[] titles = {R.string.organization_profile_mca_title, R.string.organization_profile_wta_title, R.string.organization_profile_yth_title};
        // Each pass keeps the list that back() returns and taps the next row on it.
        for (int i = 0; i < 3; i++) {
            Activity page = tap(category, i);
            assertTrue(shown(page).contains(string(titles[i])));
            category = back(page);
            assertTrue(category instanceof ab_OrganizationProfileCategoryActivity);
        }
    }

    @Test
    public void winningSeatLeadersOpenTheirProfiles() {
        Activity category = openFromDashboard(R.id.ib_aboutus, R.id.ib_winning_seat_leader);
        assertEquals("Parliament Seats|\nState Seats|\n", rows(category));

        Activity parliament = tap(category, 0);
        assertEquals("Datuk Tan Ah Kow|拿督陈亚九|P.150|Ayer Hitam, Johor|亚依淡, 柔佛|\n", rows(parliament));
        Activity profile = tap(parliament, 0);
        // The expected text joins the two sentences with the JVM's line separator, not a bare
        // newline.
        String nl = System.getProperty("line.separator");
        assertTrue(shown(profile).contains("Member of Parliament since 2013." + nl + "Former deputy minister."));
        assertTrue(back(profile) instanceof ab_WinningSeatLeaderParliamentActivity);

        // back(parliament) returns to the seat categories, where index 1 is the state seats.
        Activity state = tap(back(parliament), 1);
        assertEquals("Tuan Lim Bee Hong|先生林美凤|N.28|Yong Peng, Johor|永平, 柔佛|\n", rows(state));
        profile = tap(state, 0);
        assertTrue(shown(profile).contains("N.28") && shown(profile).contains("State assemblyman since 2018."));
        assertTrue(back(profile) instanceof ab_WinningSeatLeaderStateActivity);
    }

    @Test
    public void chineseShowsChineseColumns() {
        // Setting CN before the screens open makes both the category rows and the leader profile
        // come out in the Chinese columns.
        new stdlib().Update_Language("CN", RuntimeEnvironment.getApplication());
        assertEquals("马华|\n妇女组|\n青年团|\n", rows(openFromDashboard(R.id.ib_aboutus, R.id.ib_organization_profile)));
        Activity profile = tap(tap(openFromDashboard(R.id.ib_aboutus, R.id.ib_winning_seat_leader), 0), 0);
        assertTrue(shown(profile).contains("拿督陈亚九") && shown(profile).contains("自2013年起担任国会议员。"));
    }
}
