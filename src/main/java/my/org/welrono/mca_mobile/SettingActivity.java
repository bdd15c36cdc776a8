/*
 * Builds the settings screen in code. onCreate prepares one shared progress dialog and turns the
 * font size into pixels, then addView stacks two switch rows in a scroll view, each starting from
 * the stored setting. A language click is written at once through Update_Language. A push-message
 * click runs SetPushMessage, which shows the dialog and, when a network is found, sends the new
 * value with the user's NRIC. On any answer but "0" it puts the switch back and picks an error
 * dialog from the answer.
 */
package my.org.welrono.mca_mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Settings kept in the SETTING table: the language (EN or CN) and push messages (1 or 0). The
 * language is applied by DashboardActivity when it starts again; the push message setting is
 * sent to the server first and stored only when the server accepts it.
 */
public class SettingActivity extends Activity {

    /**
     * Label colour for every row, parsed by Color.parseColor in addSwitchRow.
     */
    private String font_color = "#000000";
    /**
     * Holds 14 sp until onCreate replaces it with the rounded result of stdlib.getPixel; from then
     * on addSwitchRow uses it as a pixel size.
     */
    private int font_size_sp = 14;

    private LinearLayout parentLayout;
    /**
     * Not cancelable, so it stays up until onPostExecute dismisses it once the request has
     * finished.
     */
    private ProgressDialog progressdialog_process;
    private stdlib stdlibHelper = new stdlib();

    /**
     * Kept as fields so the click listeners can read their state and onPostExecute can reset the
     * push switch.
     */
    private Switch sw_language;
    private Switch sw_push_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        View v = findViewById(R.id.main_setting);
        v.setBackgroundResource(R.drawable.background3_light_blue);

        progressdialog_process = new ProgressDialog(this);
        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));

        // Must run before addView, since addSwitchRow reads the converted size; Math.round turns,
        // for example, 36.75 into 37.
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));
        addView();
    }

    private void addView() {
        View v = findViewById(R.id.main_setting);
        ScrollView scroll = new ScrollView(this);
        ((ViewGroup) v).addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Must exist before addSwitchRow runs, because each row is appended to it; rows appear in
        // call order, so the language switch comes first and the push switch second.
        parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(parentLayout);

        // Expects a non-null stored value; any value other than CN leaves the switch off.
        sw_language = addSwitchRow(R.string.setting_language_cn,
                stdlibHelper.Get_User_Setting("LANGUAGE", this).equals("CN"));
        // A click listener, not a checked-change listener, so setChecked calls from code, such as
        // the revert in onPostExecute, send nothing.
        sw_language.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // By the time onClick runs the switch has already toggled, so isChecked gives the
                // new choice.
                stdlibHelper.Update_Language(sw_language.isChecked() ? "CN" : "EN", SettingActivity.this);
            }
        });

        sw_push_message = addSwitchRow(R.string.setting_push_message,
                stdlibHelper.Get_User_Setting("PUSH_MESSAGE", this).equals("1"));
        sw_push_message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new task for each click, since one AsyncTask instance can be executed only
                // once.
                new SetPushMessage().execute(sw_push_message.isChecked() ? "1" : "0");
            }
        });
    }

    /**
     * Adds one row, the label on the left and the switch on the right, and returns the switch.
     */
    private Switch addSwitchRow(int label, boolean checked) {
        int padding = Math.round(stdlib.getPixel(10f));
        LinearLayout row = new LinearLayout(this);
        LinearLayout.LayoutParams params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A small top margin leaves a gap between the grey rows, where the background shows
        // through as a separator.
        params_row.setMargins(0, Math.round(stdlib.getPixel(1f)), 0, 0);
        row.setLayoutParams(params_row);
        row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        TextView tv = new TextView(this);
        tv.setText(label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv.setTextColor(Color.parseColor(font_color));
        // Width 0 with weight 1 gives the label all the space the switch does not take, which
        // pushes the switch to the right edge.
        row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        // One size drives both drawables: the thumb is h by h and the track 2h by h, so an h of 48
        // gives a 96 by 48 track.
        int h = Math.round(stdlib.getPixel(24f));
        GradientDrawable thumb = stdlibHelper.style_SwitchThumb();
        thumb.setSize(h, h);
        Switch sw = new Switch(this);
        sw.setTrackDrawable(stdlibHelper.style_SwitchTrack(h * 2, h));
        sw.setThumbDrawable(thumb);
        sw.setChecked(checked);
        row.addView(sw);

        parentLayout.addView(row);
        return sw;
    }

    private class SetPushMessage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts.
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // With no connection the server is never asked, and the local code 1001 is returned
            // instead.
            if (stdlib.isConnected(SettingActivity.this)) {
                return stdlibHelper.request_SetPushMessage(global.User_nric, params[0], SettingActivity.this);
            }
            return "ERROR_CODE_LOCAL_1001";
        }

        @Override
        protected void onPostExecute(String result) {
            progressdialog_process.dismiss();
            // "0" is the accepted answer; the switch already shows the new value, so nothing else
            // is done.
            if (result != null && result.equals("0")) {
                return;
            }
            // The server did not take the change, so the switch goes back to the stored value.
            sw_push_message.setChecked(stdlibHelper.Get_User_Setting("PUSH_MESSAGE", SettingActivity.this).equals("1"));
            // Null must be tested first, because the later branches call methods on result. A
            // digits-only answer such as 1 is a server code and is turned into its message, while
            // any other text is shown as it is. An empty answer counts as digits-only under
            // TextUtils.isDigitsOnly.
            if (result == null) {
                AlertDialog(stdlibHelper.getErrorMessageServer("999", SettingActivity.this), getString(R.string.dialog_title_error));
            } else if (result.equals("ERROR_CODE_LOCAL_1001")) {
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification));
            } else if (TextUtils.isDigitsOnly(result)) {
                AlertDialog(stdlibHelper.getErrorMessageServer(result, SettingActivity.this), getString(R.string.dialog_title_notification));
            } else {
                AlertDialog(result, getString(R.string.dialog_title_error));
            }
        }
    }

    /**
     * Builds a non-cancelable dialog whose only button closes it; callers pass the message first
     * and the title second.
     */
    private void AlertDialog(String msg, String title) {
        new AlertDialog.Builder(this).setMessage(msg).setTitle(title).setCancelable(false)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Back returns to DashboardActivity, which applies the stored language.
     */
    public void onBackPressed() {
        super.onBackPressed();
        // A fresh intent for DashboardActivity is started here instead of relying on whatever lies
        // below in the task.
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
