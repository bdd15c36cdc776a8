/*
 * Checks that starting the dashboard after login queues the registration service. Running that
 * service must store the Firebase token on the test server under the member's NRIC and subscribe
 * the device to the global topic.
 */
package my.org.welrono.mca_mobile.notification;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.OnlineTest;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest extends OnlineTest {

    @Test
    public void dashboardStartRegistersTokenAndTopic() {
        login(server, NRIC, MOBILE);
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Robolectric records the service start without running it, so the recorded intent is
        // taken from the shadow and handled directly on the test thread.
        Intent intent = shadowOf(dashboard).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().get().onHandleIntent(intent);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.deviceToken(NRIC));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));
    }
}
