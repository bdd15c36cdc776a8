/*
 * Walks the public directory from the dashboard under Robolectric. A category row opens either a
 * state list or the entries directly. Entries are compared row by row through rows(), which ends
 * each row with a newline. The constants give the category positions, so tap(directory(), POLICE)
 * taps the second row. Back navigation is checked at each level, down to the dashboard.
 */
package my.org.welrono.mca_mobile.directory;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.stdlib;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
    /**
     * Row positions of the categories in the directory list; if that list is reordered, these must
     * be renumbered.
     */
    private static final int HOSPITAL = 0, POLICE = 1, BOMBA = 2, KEMENTERIAN = 3, ATM = 4;

    @Before
    public void setUp() {
        offline();
    }

    /** The directory list, reached from the dashboard's directory panel. */
    private static Activity directory() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Two clicks are needed: the directory panel button, then ib_public_complaints, whose
        // started activity next() returns.
        dashboard.findViewById(R.id.ib_directory).performClick();
        dashboard.findViewById(R.id.ib_public_complaints).performClick();
        return next(dashboard);
    }

    @Test
    public void hospitalsOfAStateWithAddressPhonesAndWebsite() {
        Activity states = tap(directory(), HOSPITAL);
        assertEquals("Johor|\nSelangor|\nKuala Lumpur|\n", rows(states));
        Activity johor = tap(states, 0);
        String shown = rows(johor);
        // split drops the trailing empty piece, so two rows ending in newlines give a length of 2.
        assertEquals(2, shown.split("\n").length);
        assertTrue(shown.startsWith("Hospital Johor Bahru|Jalan Hospital|80100 Johor Bahru|Johor|https://www.example.org/hospital/jb|+6072250001, +6072250002|"));
        // Entries of another state must not appear in Johor's list.
        assertFalse(shown.contains("Shah Alam"));
        Activity back = back(johor);
        assertTrue(back instanceof dr_HospitalCategoryActivity);
        // Two backs lead from the entries to the state list, then to the dashboard.
        assertTrue(back(back) instanceof DashboardActivity);
    }

    @Test
    public void policeAndFireStationsOfAState() {
        // Index 2 is the third state; its one station lists four numbers separated by commas.
        Activity police = tap(tap(directory(), POLICE), 2);
        assertEquals("Balai Polis Dang Wangi|Jalan Dang Wangi|Kampung Baru|50100 Kuala Lumpur|+6032600001, +6032600002, +6032600003, +6032600004|\n", rows(police));
        assertTrue(back(police) instanceof dr_PoliceCategoryActivity);

        Activity bomba = tap(tap(directory(), BOMBA), 0);
        assertEquals("Balai Bomba Johor Bahru|+6072230001, +6072230002|\nBalai Bomba Batu Pahat|+6074310001|\n", rows(bomba));
        assertTrue(back(bomba) instanceof dr_BombaCategoryActivity);
    }

    @Test
    public void ministriesListTheirOfficesAndAtmListsBanks() {
        Activity categories = tap(directory(), KEMENTERIAN);
        assertEquals("Ministries|部门|\nAgencies|机构|\n", rows(categories));
        Activity offices = tap(categories, 1);
        assertEquals("Jabatan Pendaftaran Negara|No 20 Persiaran Perdana|Presint 2 62551 Putrajaya|W.P. Putrajaya|enquiry@registration.example.org|+6038880500, +6038880501, +6038880502|https://www.example.org/agency/registration|\n", rows(offices));
        assertTrue(back(offices) instanceof dr_KementerianAgensiCategoryActivity);

        Activity atm = tap(directory(), ATM);
        assertEquals("Bank Satu Berhad|cards@bank-one.example.org|+1300880001, +60320001001|\nBank Dua Berhad|help@bank-two.example.org|+1300880002|\n", rows(atm));
        // The ATM entries have no state level, so one back reaches the dashboard.
        assertTrue(back(atm) instanceof DashboardActivity);
    }

    @Test
    public void chineseShowsChineseStateNames() {
        // With CN set, each state row holds only the Chinese name.
        new stdlib().Update_Language("CN", RuntimeEnvironment.getApplication());
        Activity states = tap(directory(), POLICE);
        assertEquals("柔佛|\n雪兰莪|\n吉隆坡|\n", rows(states));
    }
}
