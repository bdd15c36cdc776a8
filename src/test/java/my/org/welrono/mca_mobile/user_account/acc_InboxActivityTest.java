/*
 * Tests the member inbox and the message screen it opens, against the OnlineTest server. Rows keep
 * the order the server sends, not date order. Each row's background is the UNREAD or READ colour.
 * Opening a row starts NotificationActivity, and after going back that row shows the READ colour.
 * An event message has a button that builds a calendar insert intent from the message's date,
 * times, place and description.
 */
package my.org.welrono.mca_mobile.user_account;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import my.org.welrono.mca_mobile.OnlineTest;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.notification.NotificationActivity;

@RunWith(RobolectricTestRunner.class)
public class acc_InboxActivityTest extends OnlineTest {
    /**
     * Row backgrounds are compared as ARGB ints taken from a ColorDrawable; unread rows must carry
     * the first colour and read rows the second.
     */
    private static final int UNREAD = 0xFFC3D3DD;
    private static final int READ = 0xFFFFFFFF;

    private Activity openInbox(String nric, String mobile) {
        return openMemberScreen(server, nric, mobile, R.id.ib_inbox);
    }

    private static ListView list(Activity inbox) {
        return findList(inbox.findViewById(R.id.main_acc_inbox));
    }

    /**
     * Throws ClassCastException if a row's background is not a plain ColorDrawable.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** Taps the row and starts the message screen it opens. */
    private static Activity openRow(Activity inbox, int position) {
        Activity message = tap(inbox, position);
        idle();
        return message;
    }

    @Test
    public void inboxListsMessagesInServiceOrderWithReadStyles() {
        ListView list = list(openInbox(NRIC, MOBILE));
        assertEquals(3, list.getAdapter().getCount());
        String[][] expected = {{"2026/11/20 10:15 AM", "MCA Notification"}, {"2026/11/25 09:00 AM", "MCA Event"}, {"2026/10/01 08:00 PM", "MCA Notification"}};
        // The server's first two messages are unread and the third is read.
        int[] styles = {UNREAD, UNREAD, READ};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(styles[i], background(row));
        }
    }

    @Test
    public void memberWithoutMessagesIsTold() {
        openInbox(NRIC_2, MOBILE_2);
        assertEquals(string(R.string.dialog_message_no_notification_found), alert());
    }

    @Test
    public void unreadNotificationIsShownAndMarkedRead() {
        Activity message = openRow(openInbox(NRIC, MOBILE), 0);
        assertTrue(message instanceof NotificationActivity);
        assertTrue(texts(message.findViewById(R.id.main_notification)).contains("Welcome to the member app."));
        Activity inbox = back(message);
        idle();
        assertTrue(inbox instanceof acc_InboxActivity);
        // Having opened the message, row 0 must now show the READ colour.
        assertEquals(READ, background(row(list(inbox), 0)));
    }

    @Test
    public void eventGoesToCalendar() throws Exception {
        Activity event = openRow(openInbox(NRIC, MOBILE), 1);
        String shown = texts(event.findViewById(R.id.main_notification));
        for (String s : new String[]{"MCA Event", "2026/12/20", "9:30 AM", "1:00 PM", "Ayer Hitam Community Hall"}) {
            assertTrue(s, shown.contains(s));
        }
        // The server's English AM/PM is read on a device in another language too.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        List<Button> buttons = views(event.findViewById(R.id.main_notification), Button.class);
        buttons.get(0).performClick();
        Intent calendar = shadowOf(event).getNextStartedActivity();
        // Expected instants use the same English pattern in the JVM's default time zone, so they
        // match in whatever zone the test runs.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd h:mm aa", Locale.ENGLISH);
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        // getLongExtra returns 0 when the extra is missing, so an absent begin time fails the
        // comparison instead of throwing.
        assertEquals(format.parse("2026/12/20 9:30 AM").getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(format.parse("2026/12/20 1:00 PM").getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Ayer Hitam Community Hall", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals("Annual general meeting of the division.", calendar.getStringExtra(CalendarContract.Events.DESCRIPTION));

        // An event whose date the pattern can't read still goes to the calendar, for the user to set.
        Intent unreadable = new Intent().putExtra("Msg_Type", "E").putExtra("IsRead", true).putExtra("Title", "MCA Event")
                .putExtra("StartDate", "20-12-2026").putExtra("StartTime", "9:30 AM");
        // The message is built by hand with a day-first dashed date that the slash pattern cannot
        // read. setup() creates, starts and resumes the activity, so its button exists when
        // clicked.
        event = Robolectric.buildActivity(NotificationActivity.class, unreadable).setup().get();
        views(event.findViewById(R.id.main_notification), Button.class).get(0).performClick();
        // Only the title is required to reach the calendar intent when the date cannot be parsed.
        assertEquals("MCA Event", shadowOf(event).getNextStartedActivity().getStringExtra(CalendarContract.Events.TITLE));
    }
}
