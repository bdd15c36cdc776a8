package my.org.welrono.mca_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import my.org.welrono.mca_mobile.user_account.acc_LoginActivity;
import stubserver.StubServer;

/**
 * Helpers shared by the tests: the stand-in server, logging in, and finding views that the
 * screens make in code.
 */
public class TestSupport {

    /**
     * These identities are known to StubServer, and their access codes come from
     * server.accessCode.
     */
    public static final String NRIC = "900101015678";
    public static final String MOBILE = "60123456789";
    /** A member with no card number, photo, nominees, veteran or happy-mother record, or messages. */
    public static final String NRIC_2 = "850505105555";
    public static final String MOBILE_2 = "60198765432";

    /** Starts the stand-in server and points the app's three addresses at it. */
    public static StubServer online() throws Exception {
        StubServer server = new StubServer();
        // Set before any activity starts; screens read these addresses when they make requests.
        global.Server_url = server.url() + "app_service/";
        global.Inbox_url = server.url() + "Inbox/";
        global.Connection_check_url = server.url();
        // Background tasks run at once, so a test needs only to let the main looper run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, so screens started after this see none.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void idle() {
        // Runs everything posted to the main thread, onPostExecute included.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type) {
        // setup() runs the activity through create, start and resume, so it is visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one started last, with the same intent. */
    public static Activity next(Activity from) {
        // The intent is taken off the queue, so each started screen can be fetched once; with
        // none, intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the list row of the screen, then starts the screen it opens. */
    public static Activity tap(Activity from, int position) {
        ListView list = findList(from.getWindow().getDecorView());
        // The position is also passed as the row id.
        list.performItemClick(row(list, position), position, position);
        return next(from);
    }

    /** Presses back, then starts the screen it opens. */
    public static Activity back(Activity from) {
        from.onBackPressed();
        return next(from);
    }

    public static View row(ListView list, int position) {
        // With no view to reuse, each call builds a fresh row, not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of every row of the screen's list, one row a line. */
    public static String rows(Activity screen) {
        ListView list = findList(screen.getWindow().getDecorView());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row's line breaks become '|': "Title\nBody\n" gives "Title|Body|".
            sb.append(texts(row(list, i)).replace('\n', '|')).append('\n');
        }
        return sb.toString();
    }

    public static String nextName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Asks for an access code and returns the login screen with the access-code dialog open. */
    public static acc_LoginActivity requestAccessCode(String nric, String mobile) {
        acc_LoginActivity login = start(acc_LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_nric)).setText(nric);
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return login;
    }

    /** Types the access code into the open dialog and presses its OK button. */
    public static void enterAccessCode(String code) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The last shown dialog that has the access-code field wins; if none has it, the last
        // shown dialog is used.
        Dialog dialog = shown.get(shown.size() - 1);
        for (Dialog d : shown) {
            if (d.findViewById(R.id.dialog_access_code_et) != null) dialog = d;
        }
        ((EditText) dialog.findViewById(R.id.dialog_access_code_et)).setText(code);
        dialog.findViewById(R.id.dialog_access_code_btn_OK).performClick();
        idle();
    }

    /** Logs in through acc_LoginActivity with the code the server sent. */
    public static acc_LoginActivity login(StubServer server, String nric, String mobile) {
        acc_LoginActivity login = requestAccessCode(nric, mobile);
        enterAccessCode(server.accessCode(nric));
        return login;
    }

    /** Starts the dashboard, opens one of its panels, presses a button on it, then starts the screen it opens. */
    public static Activity openFromDashboard(int panel, int button) {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Lets the dashboard's start-up requests finish before any click.
        idle();
        dashboard.findViewById(panel).performClick();
        dashboard.findViewById(button).performClick();
        Activity screen = next(dashboard);
        // Lets the new screen's start-up requests finish.
        idle();
        return screen;
    }

    /** Logs in, then opens a button of the dashboard's user-account panel. */
    public static Activity openMemberScreen(StubServer server, String nric, String mobile, int button) {
        login(server, nric, mobile);
        return openFromDashboard(R.id.ib_user_account, button);
    }

    /** The message of the alert dialog shown last, or null when none is showing. */
    public static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog gives null, so an alert already closed by OK no longer counts.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    public static void pressAlertOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The views of the given type under the view, in drawing order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Pre-order: a view comes before its children, and children in index order.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    public static ListView findList(View view) {
        // The first ListView in pre-order; with none, get(0) throws.
        return views(view, ListView.class).get(0);
    }

    /** Every text shown under the view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Buttons and EditTexts are TextViews, so their texts count too.
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
