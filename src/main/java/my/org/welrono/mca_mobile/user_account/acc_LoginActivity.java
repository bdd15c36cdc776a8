/*
 * A login screen that builds its NRIC and mobile fields, their labels and a login button at
 * runtime, and places them at pixel offsets computed from screen ratios. Tapping login normalises
 * the mobile number and runs login_click, which requests an access code. A "0" result opens an
 * access-code dialog, whose OK button fetches an FCM token through RegisterDevice_InBackground and
 * then chains into LoginAuth. Each task shows the shared progressdialog_process, and the last two
 * use the dialog field, so custom_dialog_access_code must run before either of them. Each task
 * returns a string: "0" means success, local error tokens map to string resources, digit-only
 * strings are server codes, and any other text is shown as an error.
 */
package my.org.welrono.mca_mobile.user_account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.stdlib;

public class acc_LoginActivity extends Activity {

    /**
     * Pixel positions and widths filled in by setValues; they stay 0 until it runs, which is why
     * onCreate calls it before addView.
     */
    private int x_tv_nric, y_tv_nric, x_et_nric, y_et_nric, w_et_nric;
    private int x_tv_mobile, y_tv_mobile, x_et_mobile, y_et_mobile, w_et_mobile;
    private int y_btn_login;

    /**
     * Assigned in addView and applied as the login button's padding.
     */
    private int padding_left, padding_top, padding_right,padding_bottom;
    private int margin_top, margin_left, margin_bottom,margin_right;

    /**
     * Starts as a size in sp and is replaced in place by setValues with its rounded pixel value,
     * which every view then uses with COMPLEX_UNIT_PX; running setValues a second time would
     * convert an already-converted number.
     */
    private int font_size_sp = 14;
    private String font_color = "#000000";

    /**
     * Non-cancelable spinner shared by all three background tasks: each one shows it in
     * onPreExecute, and it is dismissed on their result paths.
     */
    private ProgressDialog progressdialog_process;
    private stdlib stdlibHelper = new stdlib();
    /**
     * Access-code dialog, null until custom_dialog_access_code runs; RegisterDevice_InBackground
     * and LoginAuth both read the code from it and dismiss it.
     */
    private Dialog dialog;

    private EditText et_nric, et_mobile;
    /**
     * Written on a worker thread by RegisterDevice_InBackground and read by LoginAuth; a null or
     * empty value makes LoginAuth return ERROR_CODE_LOCAL_1004.
     */
    private String device_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress dialog must exist before any task can run, and setValues must precede
        // addView because addView reads the computed offsets.
        setContentView(R.layout.activity_login);

        // addView attaches children to this view with RelativeLayout.LayoutParams, so their rules
        // take effect only if it is a RelativeLayout.
        View activity_view = findViewById(R.id.login);
        activity_view.setBackgroundResource(R.drawable.v2_login_bg);

        progressdialog_process = new ProgressDialog(this);
        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));
        
        setValues();
        addView();

    } //onCreate

    /**
     * Each offset is a fraction passed to stdlibHelper.ratio_to_pixel_h; each label sits just
     * above its field (0.46 above 0.50, 0.61 above 0.65), and the button follows at 0.75.
     */
    private void setValues() {
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));

        x_tv_nric = stdlibHelper.ratio_to_pixel_h(0.156);
        y_tv_nric = stdlibHelper.ratio_to_pixel_h(0.46);
        x_tv_mobile = stdlibHelper.ratio_to_pixel_h(0.156);
        y_tv_mobile = stdlibHelper.ratio_to_pixel_h(0.61);

        w_et_nric = stdlibHelper.ratio_to_pixel_h(0.31);
        x_et_nric = stdlibHelper.ratio_to_pixel_h(0.156);
        y_et_nric = stdlibHelper.ratio_to_pixel_h(0.50);
        w_et_mobile = stdlibHelper.ratio_to_pixel_h(0.31);
        x_et_mobile = stdlibHelper.ratio_to_pixel_h(0.156);
        y_et_mobile = stdlibHelper.ratio_to_pixel_h(0.65);

        y_btn_login = stdlibHelper.ratio_to_pixel_h(0.75);
    }

    private void addView() {
        //----------------- LOGIN ----------------//
        View activity_view = findViewById(R.id.login);

        // set NRIC
        et_nric = new EditText(this);
        // The FILL_PARENT width given here is overwritten below by w_et_nric.
        RelativeLayout.LayoutParams lp_txt_input_value_fist = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The id lets the label align to this field through ALIGN_START and lets the click handler
        // and tasks look the field up again.
        et_nric.setId(R.id.et_login_nric);
        et_nric.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_nric.setTextColor(Color.parseColor(font_color));
        et_nric.setGravity(Gravity.CENTER_HORIZONTAL);
        et_nric.setBackgroundResource(R.drawable.style_edittext);
        et_nric.setSingleLine(true);
        et_nric.setHint("ex: 900101015678");
        et_nric.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        // Numeric keyboard, with at most 12 characters kept.
        et_nric.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)}); // max length
        stdlib.setCursorDrawableColor(et_nric, Color.parseColor(font_color));

        lp_txt_input_value_fist.width = w_et_nric;
        // Horizontal centring is combined with leftMargin x_et_nric, so the final position depends
        // on how RelativeLayout resolves both.
        lp_txt_input_value_fist.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp_txt_input_value_fist.leftMargin = x_et_nric;
        lp_txt_input_value_fist.topMargin = y_et_nric;
        ((ViewGroup) activity_view).addView(et_nric, lp_txt_input_value_fist);

        // set NRIC label
        final TextView tv_nric = new TextView(this);
        RelativeLayout.LayoutParams lp_txt_title = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tv_nric.setText(R.string.nric);
        tv_nric.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nric.setTextColor(Color.parseColor("#FFFFFF"));
        tv_nric.setId(R.id.tv_login_nric);
        // Aligns the label's start edge to the NRIC field by id, so the field's id must already be
        // set.
        lp_txt_title.addRule(RelativeLayout.ALIGN_START, R.id.et_login_nric);
        lp_txt_title.topMargin = y_tv_nric;
        ((ViewGroup) activity_view).addView(tv_nric, lp_txt_title);

        // set mobile
        et_mobile = new EditText(this);
        RelativeLayout.LayoutParams lp_txt_input_value_second = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        et_mobile.setId(R.id.et_login_mobile);
        et_mobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_mobile.setTextColor(Color.parseColor(font_color));
        et_mobile.setGravity(Gravity.CENTER_HORIZONTAL);
        et_mobile.setBackgroundResource(R.drawable.style_edittext);
        et_mobile.setSingleLine(true);
        et_mobile.setHint("ex: 60123456789");
        et_mobile.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        et_mobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)}); // max length
        stdlib.setCursorDrawableColor(et_mobile, Color.parseColor(font_color));
        // The mobile number is reformatted only when the field loses focus; the click handler
        // formats it again, because the button can be tapped without focus ever leaving this
        // field.
        et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View vw, boolean hasfocus) {
                if (hasfocus == false) {
                    String strTmp = et_mobile.getText().toString();
                    strTmp = stdlibHelper.format_phone_international(strTmp);
                    et_mobile.setText(strTmp);
                }
            }
        });

        lp_txt_input_value_second.width = w_et_mobile;
        lp_txt_input_value_second.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp_txt_input_value_second.leftMargin = x_et_mobile;
        lp_txt_input_value_second.topMargin = y_et_mobile;
        ((ViewGroup) activity_view).addView(et_mobile, lp_txt_input_value_second);

        // set mobile label
        final TextView tv_mobile = new TextView(this);
        // A fresh params object is needed here: the previous one is still attached to the NRIC
        // label, and changing it would move that label.
        lp_txt_title = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tv_mobile.setText(R.string.mobile);
        tv_mobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_mobile.setTextColor(Color.parseColor("#FFFFFF"));
        tv_mobile.setId(R.id.tv_login_mobile);
        lp_txt_title.addRule(RelativeLayout.ALIGN_START, R.id.et_login_mobile);
        lp_txt_title.topMargin = y_tv_mobile;
        ((ViewGroup) activity_view).addView(tv_mobile, lp_txt_title);

        // set button
        Button btn = new Button(this);
        RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btn.setBackgroundResource(R.drawable.v2_btn_login);
        btn.setId(R.id.btn_login);
        btn.setText(R.string.btn_login);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);

        // 10 units converted through stdlib.getPixel and rounded, used on every side of the
        // button.
        padding_left =  Math.round(stdlib.getPixel(10));
        padding_top =  Math.round(stdlib.getPixel(10));
        padding_right =  Math.round(stdlib.getPixel(10));
        padding_bottom =  Math.round(stdlib.getPixel(10));
        btn.setPadding(padding_left, padding_top, padding_right, padding_bottom);

        // Button size is a fraction of global.Display_h and Display_w; with 1920 and 1080 it comes
        // out 192 pixels high and 648 wide.
        lp_btn.height = (int) (global.Display_h *0.1);
        lp_btn.width = (int) (global.Display_w *0.6);

        lp_btn.topMargin = y_btn_login;
        lp_btn.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ((ViewGroup) activity_view).addView(btn, lp_btn);


        final EditText nric_view = (EditText) findViewById(R.id.et_login_nric);
        final EditText mobile_view = (EditText) findViewById(R.id.et_login_mobile);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The fields are looked up by id at click time; the NRIC is sent as typed, and the
                // mobile number is written back to the field after formatting so the user sees
                // what was sent.
                EditText et_nric = (EditText) findViewById(R.id.et_login_nric);
                EditText et_mobile = (EditText) findViewById(R.id.et_login_mobile);
                String strNric = et_nric.getText().toString();
                String strMobile = et_mobile.getText().toString();

                strMobile = stdlibHelper.format_phone_international(strMobile);
                et_mobile.setText(strMobile);

                // A new task is created on each click because an AsyncTask instance can be
                // executed only once; NRIC and mobile arrive as params[0] and params[1].
                login_click mytask = new login_click();
                mytask.execute(strNric, strMobile);

            }
        });
    } //addView

    /**
     * Each call creates a new non-cancelable dialog and replaces the dialog field; the code typed
     * into it is not passed anywhere here but read back later in
     * RegisterDevice_InBackground.onPostExecute.
     */
    private void custom_dialog_access_code() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle(R.string.dialog_title_access_code);
        dialog.setCancelable(false);
        dialog.show();

        TextView tv = (TextView) dialog.findViewById(R.id.dialog_access_code_tv);
        tv.setText(R.string.dialog_message_access_code);

        EditText et = (EditText) dialog.findViewById(R.id.dialog_access_code_et);
        et.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);

        Button btn = (Button) dialog.findViewById(R.id.dialog_access_code_btn_OK);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    // Checks run in order: connectivity, a non-blank code, then Play Services;
                    // only when all three pass does the token fetch start, and the dialog stays
                    // open meanwhile.
                    if (stdlib.isConnected(acc_LoginActivity.this)){
                        EditText et = (EditText) dialog.findViewById(R.id.dialog_access_code_et);
                        String strTmp = et.getText().toString().trim();
                        if (strTmp.equals("")) {
                            AlertDialog(getString(R.string.ERROR_CODE_LOCAL_2002), getString(R.string.dialog_title_notification), null);
                        } else {
                            if (checkPlayServices()) {
                                new RegisterDevice_InBackground().execute();
                            }
                        }
                    }else{
                        AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
                    }
                } catch (Exception ex){
                    // The message of any exception raised in the handler is shown as an error.
                    AlertDialog(ex.getMessage(), getString(R.string.dialog_title_error), null);
                }
            }
        });
    }

    /**
     * Returns true only when Play Services reports SUCCESS; otherwise it returns false, so no
     * token fetch starts.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // A resolvable problem shows the library's own error dialog, using request code
                // 9000.
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            }else {
                Log.i("TOM_LOG: -----------", "This device is not supported.");
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_2003), getString(R.string.dialog_title_notification), null);
                // When the device cannot be fixed, the alert is shown and the activity finishes
                // right away.
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Shares its name with android.app.AlertDialog, which is told apart only by context. The alert
     * cannot be cancelled; OK dismisses it and, if an intent is given, starts that intent and
     * finishes this activity. Every call in this class passes null, so OK only dismisses.
     */
    private void AlertDialog(String strMessage, String strTitle, final Intent objIntent){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(strMessage)
                .setTitle(strTitle)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (objIntent != null) {
                            startActivity(objIntent);
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * The super call handles the default back behaviour; DashboardActivity is then started and
     * this activity finished.
     */
    public void onBackPressed(){
        super.onBackPressed();
        Intent objIntent = new Intent(this, DashboardActivity.class);
        startActivity(objIntent);
        finish();
    }

    /**
     * The params are ignored; the token is stored in the device_token field rather than returned.
     */
    private class RegisterDevice_InBackground extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The result is "0" whenever getToken returns without throwing, even if the token is
            // null; a missing token surfaces later as ERROR_CODE_LOCAL_1004 from LoginAuth.
            String strTmp = null;

            try {
                // FCM Token
                device_token = FirebaseInstanceId.getInstance().getToken();
                Log.i("TOM_LOG: -----------", "FCM Token received");
                strTmp = "0";
            } catch (Exception ex) {
                // An exception whose message is null yields a null result, which onPostExecute
                // reports as the generic server error "999".
                strTmp = ex.getMessage();
            }

            return strTmp;
        }

        @Override
        protected void onPostExecute(String strTmp) {
            if (strTmp == null) {
                progressdialog_process.dismiss();
                dialog.dismiss();
                strTmp = stdlibHelper.getErrorMessageServer("999", acc_LoginActivity.this);
                AlertDialog(strTmp, getString(R.string.dialog_title_error), null);
            } else if (strTmp.equals("0")) {
                // Run a background job, Login
                EditText et_nric_tmp = (EditText) findViewById(R.id.et_login_nric);
                EditText et_mobile_tmp = (EditText) findViewById(R.id.et_login_mobile);
                EditText et_access_code_tmp = (EditText) dialog.findViewById(R.id.dialog_access_code_et);

                String strNric = et_nric_tmp.getText().toString();
                String strMobile = et_mobile_tmp.getText().toString();
                String strAccessCode = et_access_code_tmp.getText().toString();

                LoginAuth mytask = new LoginAuth();
                mytask.execute(strNric, strMobile, strAccessCode);
            }
            else {
                progressdialog_process.dismiss();
                dialog.dismiss();
                AlertDialog(strTmp, getString(R.string.dialog_title_error), null);
            }
        }
    }

    /**
     * Validates the input, then requests an access code. The local tokens it returns are renamed
     * in onPostExecute: ERROR_CODE_LOCAL_1005 (blank NRIC) shows the ERROR_CODE_LOCAL_2000 text,
     * and 1006 (blank mobile) shows 2001.
     */
    private class login_click extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String strNric = null;
            String strMobile = null;
            String strTmp = null;

            try {
                // Connectivity is checked first, so with no connection the blank-field checks are
                // never reached.
                if (stdlib.isConnected(acc_LoginActivity.this)) {
                    strNric = params[0];
                    strMobile = params[1];

                    // The trimmed values are used only for the blank checks; the untrimmed strings
                    // are what get sent.
                    if (!strNric.trim().equals("")) {
                        if (!strMobile.trim().equals("")) {
                            strTmp = stdlibHelper.request_AccessCode(strNric, strMobile, acc_LoginActivity.this);
                        }
                        else {
                            strTmp = "ERROR_CODE_LOCAL_1006";
                        }
                    }
                    else {
                        strTmp = "ERROR_CODE_LOCAL_1005";
                    }

                } else{
                    strTmp = "ERROR_CODE_LOCAL_1001";
                }

            } catch (Exception ex) {
                strTmp = ex.getMessage();
            }
            return strTmp;
        }

        @Override
        protected void onPostExecute(String strTmp) {
            progressdialog_process.dismiss();

            // A null result, for example from an exception without a message, falls back to server
            // error "999".
            if (strTmp == null) {
                strTmp = stdlibHelper.getErrorMessageServer("999", acc_LoginActivity.this);
                AlertDialog(strTmp, getString(R.string.dialog_title_error), null);
            } else if (strTmp.equals("0")){
                // Ask for the access code
                custom_dialog_access_code();
            } else if (strTmp.equals("ERROR_CODE_LOCAL_1001")) {
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
            } else if (strTmp.equals("ERROR_CODE_LOCAL_1005")) {
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_2000), getString(R.string.dialog_title_notification), null);
            } else if (strTmp.equals("ERROR_CODE_LOCAL_1006")) {
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_2001), getString(R.string.dialog_title_notification), null);
            } else if (TextUtils.isDigitsOnly(strTmp)) {
                strTmp = stdlibHelper.getErrorMessageServer(strTmp, acc_LoginActivity.this);
                AlertDialog(strTmp, getString(R.string.dialog_title_notification), null);
            } else {
                AlertDialog(strTmp, getString(R.string.dialog_title_error), null);
            }
        }
    }

    /**
     * Sends the NRIC, mobile, access code, device_token and global.Device_Type through
     * request_LoginAuth; "0" means the login succeeded.
     */
    private class LoginAuth extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String strNric = null;
            String strMobile = null;
            String strAccessCode = null;
            String strTmp = null;

            try {
                // Without a token the request is skipped and a local error token is returned
                // instead.
                if (!TextUtils.isEmpty(device_token)) {
                    strNric = params[0];
                    strMobile = params[1];
                    strAccessCode = params[2];
                    strTmp = stdlibHelper.request_LoginAuth(strNric, strMobile, strAccessCode, device_token, global.Device_Type, acc_LoginActivity.this);
                } else {
                    // show dialog alert notification that fetching token failed...
                    strTmp = "ERROR_CODE_LOCAL_1004";
                }
            } catch (Exception ex) {
                strTmp = ex.getMessage();
            }
            return strTmp;
        }

        @Override
        protected void onPostExecute(String strTmp) {
            // The spinner that RegisterDevice_InBackground left showing is dismissed here,
            // whatever the result.
            progressdialog_process.dismiss();

            if (strTmp == null) {
                dialog.dismiss();
                strTmp = stdlibHelper.getErrorMessageServer("999", acc_LoginActivity.this);
                AlertDialog(strTmp, getString(R.string.dialog_title_error), null);
            } else if (strTmp.equals("0")){
                dialog.dismiss();
                // On success, the dashboard is opened and this login screen finished.
                Intent objIntent = new Intent(acc_LoginActivity.this, DashboardActivity.class);
                startActivity(objIntent);
                finish();
            } else if (strTmp.equals("ERROR_CODE_LOCAL_1004")) {
                dialog.dismiss();
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1004), getString(R.string.dialog_title_notification), null);
            } else if (TextUtils.isDigitsOnly(strTmp)) {
                strTmp = stdlibHelper.getErrorMessageServer(strTmp, acc_LoginActivity.this);
                AlertDialog(strTmp, getString(R.string.dialog_title_notification), null);
            } else {
                dialog.dismiss();
                AlertDialog(strTmp, getString(R.string.dialog_title_error), null);
            }
        }
    }

}
