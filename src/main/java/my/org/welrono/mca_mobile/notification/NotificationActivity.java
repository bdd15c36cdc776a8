/*
 * Shows one received notification, either as a plain message or as an event with title, dates,
 * times and location, and can pass an event to the device calendar. onCreate reads the
 * notification fields from the launching Intent. If the message is not yet marked read,
 * Update_Inbox first reports it on a background thread and builds the views in onPostExecute;
 * otherwise the views are built at once. Both view builders share the layout fields, so the helper
 * calls must run in a set order. Back navigation goes to the inbox or the dashboard, chosen by the
 * From extra.
 */
package my.org.welrono.mca_mobile.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.stdlib;
import my.org.welrono.mca_mobile.user_account.acc_InboxActivity;
import my.org.welrono.mca_mobile.user_account.acc_LoginActivity;

public class NotificationActivity extends Activity {

    /**
     * Instance helper for server calls and error text; the pixel conversion is called statically
     * on the class instead.
     */
    private stdlib stdlibHelper = new stdlib();
    /**
     * Message type from the Msg_Type extra; only "E", in any case, selects the event layout, and
     * any other value gets the plain layout.
     */
    private String type;
    /**
     * Message id from the Id extra, 0 when the extra is missing; Update_Inbox sends it to the
     * server.
     */
    private long msgId;
    private ScrollView scroll;
    private LinearLayout parentLayout;
    private LinearLayout.LayoutParams params_row;
    private LinearLayout linearLayout_row;
    private LinearLayout.LayoutParams params_left;
    private LinearLayout.LayoutParams params_right;
    private int padding_left;
    private int padding_top;
    private int padding_right;
    private int padding_bottom;
    /**
     * Starts as a size in the units stdlib.getPixel takes and becomes pixels once setValues runs;
     * every TextView then applies it with COMPLEX_UNIT_PX.
     */
    private int font_size_sp = 14;
    /**
     * The padding and margin fields are scratch values that each row builder overwrites; they keep
     * nothing between rows.
     */
    private int margin_left;
    private int margin_top;
    private int margin_right;
    private int margin_bottom;
    private String font_color = "#000000";
    private TextView tv_title;
    private TextView tv_title_Display;
    private TextView tv_message;
    private TextView tv_start_date;
    private TextView tv_start_date_Display;
    private TextView tv_end_date;
    private TextView tv_end_date_Display;
    private TextView tv_start_time;
    private TextView tv_start_time_Display;
    private TextView tv_end_time;
    private TextView tv_end_time_Display;
    private TextView tv_location;
    private TextView tv_location_Display;
    /**
     * Non-cancelable spinner that stays up while Update_Inbox runs; every branch of onPostExecute
     * dismisses it.
     */
    private ProgressDialog progressdialog_process;
    private Button btn_calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        findViewById(R.id.main_notification).setBackgroundColor(Color.parseColor("#FFFFFF"));

        progressdialog_process = new ProgressDialog(this);

        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(this.getString(R.string.dialog_message_please_wait));

        // The screen size is stored in the shared global fields, where other code can read it;
        // this screen does not use it again.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        global.Display_w = size.x;
        global.Display_h = size.y;

        Intent intent = getIntent();
        type = intent.getStringExtra("Msg_Type");
        msgId = intent.getLongExtra("Id", 0);
        // Unread messages are marked read on the server before anything is drawn, so the views
        // appear only after the round trip.
        boolean isRead = intent.getBooleanExtra("IsRead", false);

        if (!isRead) {
            new Update_Inbox().execute();
        } else {
            // setValues must run exactly once before either builder; a second call would convert
            // the already converted font size again.
            setValues();

            // type is used without a null check, so the launching Intent must carry Msg_Type.
            if (type.toUpperCase().equals("E")) {
                addView_Event(intent);
            } else {
                addView_Normal(intent);
            }
        }
    }

    /**
     * Turns font_size_sp into pixels in place, rounding the float that stdlib.getPixel returns to
     * the nearest int.
     */
    private void setValues() {
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));
    }

    /**
     * Builds a scroll view inside main_notification that holds a vertical parent, a gap row and
     * one row with the message text.
     */
    private void addView_Normal(Intent intent) {
        ViewGroup rootView = (ViewGroup) findViewById(R.id.main_notification);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        rootView.addView(scroll, params);

        String message = intent.getStringExtra("Alert");

        // Order matters: setLinearLayout_gap adds its row to parentLayout, so the parent has to
        // exist first.
        setLinearLayout_parent();
        setLinearLayout_gap(10);

        // The gap call replaced linearLayout_row and params_row, so a new row is built for the
        // message; no top margin is needed after the gap.
        setLinearLayout_row(false, 7f);

        tv_message = new TextView(this);
        tv_message.setText(message);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_message.setTextColor(Color.parseColor(font_color));
        tv_message.setSingleLine(false);
        // Web URLs in the message become tappable links; the other link kinds are not matched.
        tv_message.setAutoLinkMask(Linkify.WEB_URLS);
        tv_message.setLayoutParams(params_row);

        Linkify.addLinks(tv_message, Linkify.WEB_URLS);
        linearLayout_row.addView(tv_message);

        parentLayout.addView(linearLayout_row);
        // The parent goes into the scroll view only after all rows are added.
        scroll.addView(parentLayout);
    }

    /**
     * Builds five label and value rows (title, start date, start time, end date, end time,
     * location) plus a full-width message row, then a calendar button pinned below them.
     */
    private void addView_Event(Intent intent) {
        ViewGroup rootView = (ViewGroup) findViewById(R.id.main_notification);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        rootView.addView(scroll, params);

        // These extras are final so the button's click listener can capture them; any missing one
        // is null here.
        final String title = intent.getStringExtra("Title");
        final String message = intent.getStringExtra("Alert");
        final String start_date = intent.getStringExtra("StartDate");
        final String start_time = intent.getStringExtra("StartTime");
        final String end_date = intent.getStringExtra("EndDate");
        final String end_time = intent.getStringExtra("EndTime");
        final String location = intent.getStringExtra("Location");


        setLinearLayout_parent();
        setLinearLayout_gap(10);

        // Each data row has a 1-unit top margin and a weight sum of 12, which labels (weight 8)
        // and values (weight 4) share.
        setLinearLayout_row(true, 12f);
        // params_left and params_right are single instances shared by every label and every value
        // view, so a change to either one affects all rows.
        setLinearLayout_param_left(8f);
        setLinearLayout_param_right(4f);

        tv_title = new TextView(this);
        tv_title.setText(R.string.notification_content_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_title.setTextColor(Color.parseColor(font_color));
        tv_title.setSingleLine(false);
        tv_title.setLayoutParams(params_left);

        tv_title_Display = new TextView(this);
        tv_title_Display.setText(title);
        tv_title_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_title_Display.setTextColor(Color.parseColor(font_color));
        tv_title_Display.setSingleLine(false);
        tv_title_Display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_title);
        linearLayout_row.addView(tv_title_Display);
        // The row goes into the parent now because the next setLinearLayout_row call replaces the
        // linearLayout_row reference.
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true, 12f);

        tv_start_date = new TextView(this);
        tv_start_date.setText(R.string.notification_content_start_date);
        tv_start_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_start_date.setTextColor(Color.parseColor(font_color));
        tv_start_date.setSingleLine(false);
        tv_start_date.setLayoutParams(params_left);

        tv_start_date_Display = new TextView(this);
        tv_start_date_Display.setText(start_date);
        tv_start_date_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_start_date_Display.setTextColor(Color.parseColor(font_color));
        tv_start_date_Display.setSingleLine(false);
        tv_start_date_Display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_start_date);
        linearLayout_row.addView(tv_start_date_Display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true, 12f);

        tv_start_time = new TextView(this);
        tv_start_time.setText(R.string.notification_content_start_time);
        tv_start_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_start_time.setTextColor(Color.parseColor(font_color));
        tv_start_time.setSingleLine(false);
        tv_start_time.setLayoutParams(params_left);

        tv_start_time_Display = new TextView(this);
        tv_start_time_Display.setText(start_time);
        tv_start_time_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_start_time_Display.setTextColor(Color.parseColor(font_color));
        tv_start_time_Display.setSingleLine(false);
        tv_start_time_Display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_start_time);
        linearLayout_row.addView(tv_start_time_Display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true, 12f);

        tv_end_date = new TextView(this);
        tv_end_date.setText(R.string.notification_content_end_date);
        tv_end_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_end_date.setTextColor(Color.parseColor(font_color));
        tv_end_date.setSingleLine(false);
        tv_end_date.setLayoutParams(params_left);

        tv_end_date_Display = new TextView(this);
        tv_end_date_Display.setText(end_date);
        tv_end_date_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_end_date_Display.setTextColor(Color.parseColor(font_color));
        tv_end_date_Display.setSingleLine(false);
        tv_end_date_Display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_end_date);
        linearLayout_row.addView(tv_end_date_Display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true, 12f);

        tv_end_time = new TextView(this);
        tv_end_time.setText(R.string.notification_content_end_time);
        tv_end_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_end_time.setTextColor(Color.parseColor(font_color));
        tv_end_time.setSingleLine(false);
        tv_end_time.setLayoutParams(params_left);

        tv_end_time_Display = new TextView(this);
        tv_end_time_Display.setText(end_time);
        tv_end_time_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_end_time_Display.setTextColor(Color.parseColor(font_color));
        tv_end_time_Display.setSingleLine(false);
        tv_end_time_Display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_end_time);
        linearLayout_row.addView(tv_end_time_Display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true, 12f);

        tv_location = new TextView(this);
        tv_location.setText(R.string.notification_content_location);
        tv_location.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_location.setTextColor(Color.parseColor(font_color));
        tv_location.setSingleLine(false);
        tv_location.setLayoutParams(params_left);

        tv_location_Display = new TextView(this);
        tv_location_Display.setText(location);
        tv_location_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_location_Display.setTextColor(Color.parseColor(font_color));
        tv_location_Display.setSingleLine(false);
        tv_location_Display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_location);
        linearLayout_row.addView(tv_location_Display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true, 12f);

        tv_message = new TextView(this);
        tv_message.setText(message);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_message.setTextColor(Color.parseColor(font_color));
        tv_message.setSingleLine(false);
        // The message view takes the row's own params_row and no weight, so it is not split like
        // the label and value rows.
        tv_message.setLayoutParams(params_row);

        linearLayout_row.addView(tv_message);

        parentLayout.addView(linearLayout_row);
        scroll.addView(parentLayout);

        // ALIGN_PARENT_BOTTOM only takes effect when main_notification is a RelativeLayout; the
        // button is drawn over the lower edge of the full-height scroll view.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        btn_calendar = new Button(this);
        btn_calendar.setText(R.string.notification_btn_calendar);
        btn_calendar.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        btn_calendar.setTextColor(Color.parseColor(font_color));
        btn_calendar.setBackgroundResource(R.drawable.style_button);
        btn_calendar.setSingleLine(false);

        rootView.addView(btn_calendar, rp);

        btn_calendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar startTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                // The setTime calls run only after both parses succeed, so a failure in either
                // parse leaves both start and end at the click time.
                Date dateStart = null;
                Date dateEnd = null;

                // The pattern expects a date and time such as "2020/03/15 9:30 PM", with the
                // server's English AM/PM on any device language, in the device's time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd h:mm aa", Locale.ENGLISH);
                try {
                    // A missing date or time extra gives a string such as "null 9:30 PM", which
                    // cannot be parsed and so reaches the catch block.
                    dateStart = dateFormat.parse(start_date + " " + start_time);
                    dateEnd = dateFormat.parse(end_date + " " + end_time);

                    startTime.setTime(dateStart);
                    endTime.setTime(dateEnd);
                } catch (ParseException e) {
                    // On a parse failure both times stay at now, for the user to set in the calendar.
                    Log.e("APP_LOG: -----------", e.getMessage());
                }

                // This opens the calendar app's insert screen already filled in, so the user
                // confirms the event there; no event is written directly. AVAILABILITY_FREE marks
                // the event time as free rather than busy.
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.Events.TITLE, title)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                        .putExtra(CalendarContract.Events.DESCRIPTION, message)
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE);
                startActivity(intent);
                // This screen is closed, so leaving the calendar does not come back to it.
                finish();
            }
        });
    }

    /**
     * Creates a new vertical parent each time it is called; a builder has to call it before
     * setLinearLayout_gap and before any row is added.
     */
    private void setLinearLayout_parent() {
        parentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(params);
    }

    private void setLinearLayout_row_head() {
        linearLayout_row = new LinearLayout(this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_row.setBackgroundColor(Color.parseColor("#000000"));
        linearLayout_row.getBackground().setAlpha(100);
        linearLayout_row.setLayoutParams(params_row);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(5));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Replaces linearLayout_row and params_row with a fresh row. When margin is true it adds a
     * 1-unit top margin. Padding is 5 units left and right and 2 units top and bottom, all
     * converted to pixels.
     */
    private void setLinearLayout_row(boolean margin, float weightSum) {
        linearLayout_row = new LinearLayout(this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (margin) {
            margin_top = Math.round(stdlib.getPixel(1));
            params_row.setMargins(0, margin_top, 0, 0);
        }
        linearLayout_row.setWeightSum(weightSum);
        linearLayout_row.setLayoutParams(params_row);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(2));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(2));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Weight only divides space in a parent with a weight sum; setLinearLayout_row sets 12 for
     * event rows, which these 8 and 4 fill exactly.
     */
    private void setLinearLayout_param_left(float weight) {
        params_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_left.weight = weight;
    }

    private void setLinearLayout_param_right(float weight) {
        params_right = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_right.weight = weight;
    }

    /**
     * Adds an empty row whose only job is its top margin, gap units converted to pixels; it
     * overwrites linearLayout_row and params_row.
     */
    private void setLinearLayout_gap(int gap) {
        linearLayout_row = new LinearLayout(this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_row.setLayoutParams(params_row);
        int gap_px = Math.round(stdlib.getPixel(gap));
        params_row.setMargins(0, gap_px, 0, 0);
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Shows a non-cancelable message with one OK button. With an Intent, OK starts that screen and
     * closes this one; with null, OK only closes the dialog and the activity stays.
     */
    private void AlertDialog(final String message, final String title, final Intent intent) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message)
                .setTitle(title)
                .setCancelable(false);

        dialog.setPositiveButton(R.string.dialog_button_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        if (intent != null) {
                            startActivity(intent);
                            finish();
                        }
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity; the screen started next
        // depends on where it was opened from.
        super.onBackPressed();

        // From is 2 for the inbox; a missing extra defaults to 1, and every value other than 2
        // leads to the dashboard.
        int from = getIntent().getIntExtra("From", 1);
        if (from == 2) {
            startActivity(new Intent(NotificationActivity.this, acc_InboxActivity.class));
        } else {
            startActivity(new Intent(NotificationActivity.this, DashboardActivity.class));
        }
        finish();
    }

    /**
     * Marks the current message as read for the signed-in user in the background, then decides on
     * the UI thread whether to show an error, send the user to login, or build the message views.
     */
    private class Update_Inbox extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception in the call is swallowed and result stays an empty string, not null,
            // so onPostExecute does not take its error branch for it.
            String result = "";

            try {
                // Uses the user id in global.User_nric and msgId; onPostExecute reads
                // global.bSessionValid after the call, so that flag must be current by then.
                result = stdlibHelper.update_single_inbox(global.User_nric, msgId, NotificationActivity.this);
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The session check comes only after the null check, so a null result always shows the
            // generic server error for code 999 and does not send the user to login.
            if (result == null) {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999", NotificationActivity.this),
                        getString(R.string.dialog_title_error), null);
            } else if (!global.bSessionValid) {
                progressdialog_process.dismiss();
                // On an invalid session OK opens the login screen and closes this one.
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1000), getString(R.string.dialog_title_notification),
                        new Intent(NotificationActivity.this, acc_LoginActivity.class));
            } else {
                // If building the views throws, the exception is logged and the spinner dismissed,
                // and any rows added before the failure stay on screen.
                try {
                    setValues();
                    Intent intent = getIntent();
                    if (type.toUpperCase().equals("E")) {
                        addView_Event(intent);
                    } else {
                        addView_Normal(intent);
                    }
                    progressdialog_process.dismiss();
                } catch (Exception e) {
                    Log.i("APP_LOG: -----------", "exception : " + e.getMessage());
                    progressdialog_process.dismiss();
                }
            }
        }

    }
}
