package my.org.welrono.mca_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static my.org.welrono.mca_mobile.TestSupport.findList;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.org.welrono.mca_mobile.directory.dr_PublicComplaintActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void dashboardShowsButtonsAndPanels() {
        DashboardActivity a = Robolectric.setupActivity(DashboardActivity.class);
        for (int id : new int[]{R.id.ib_aboutus, R.id.ib_information, R.id.ib_directory, R.id.ib_user_account, R.id.ib_enquiry, R.id.ib_more}) {
            assertNotNull(a.findViewById(id));
        }
        int[][] panels = {{R.id.ib_aboutus, R.id.rl_aboutus}, {R.id.ib_information, R.id.rl_information},
                {R.id.ib_directory, R.id.rl_directory}, {R.id.ib_user_account, R.id.rl_useraccount}};
        for (int[] p : panels) {
            a.findViewById(p[0]).performClick();
            assertNotNull(a.findViewById(p[1]));
            a.findViewById(R.id.ib_closebtn).performClick();
        }
        a.findViewById(R.id.ib_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publicComplaintsOpensDirectoryList() {
        DashboardActivity a = Robolectric.setupActivity(DashboardActivity.class);
        a.findViewById(R.id.ib_directory).performClick();
        a.findViewById(R.id.ib_public_complaints).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(dr_PublicComplaintActivity.class.getName(), next.getComponent().getClassName());
        dr_PublicComplaintActivity list = Robolectric.buildActivity(dr_PublicComplaintActivity.class, next).setup().get();
        ListView lv = findList(list.findViewById(R.id.main_dr_public_complaint));
        assertEquals(5, lv.getAdapter().getCount());
    }
}
