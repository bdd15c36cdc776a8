/*
 * Shows a read-only profile of the records for the user identified by global.User_nric as rows of
 * label and value text, built entirely in code inside a ScrollView. onCreate prepares the screen
 * and, when a network is available, runs Check_Session, whose result either sends the user to the
 * login screen or starts LoadInfo. LoadInfo fetches the record data on a background thread, queues
 * the drawing of each record onto the UI thread, and in onPostExecute closes the list with a large
 * gap, attaches it to the ScrollView and reports any error. The builder helpers share the row and
 * layout-param fields: each one replaces them, and the addView methods read whatever the last
 * helper left there, so the order of helper calls decides which container and params a view
 * receives.
 */
package my.org.welrono.mca_mobile.user_account;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Pattern;

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.stdlib;

public class acc_BeneficiallyProjectHappyMotherProfileActivity extends Activity
{
    /**
     * linearLayout_row is the row currently being filled, and each setLinearLayout_* helper
     * replaces it with a fresh LinearLayout. parentLayout is the vertical column that all rows are
     * appended to, created in LoadInfo.onPreExecute.
     */
    private LinearLayout linearLayout_row, parentLayout;
    /**
     * params_row belongs to the latest row built by a helper. params_left and params_right are
     * rebuilt once per record and are shared by every label view and every value view of that
     * record.
     */
    private LinearLayout.LayoutParams params_row, params_left, params_right;
    /**
     * These fields hold only the views of the most recently drawn record; each addView call
     * overwrites them, so they cannot reach earlier records.
     */
    private TextView tv_group_relationship, tv_relationship_type, tv_relationship_type_display;
    private TextView tv_name, tv_name_display, tv_ic_no, tv_ic_no_display, tv_birth_cert, tv_birth_cert_display;
    private TextView tv_reference_no, tv_reference_no_display, tv_application_year, tv_application_year_display;
    private TextView tv_cheque_no, tv_cheque_no_display, tv_cheque_date, tv_cheque_date_display, tv_amount, tv_amount_display;
    private ScrollView scroll;

    /**
     * Parsed with Color.parseColor for every text view, so it must stay in a "#RRGGBB" or
     * "#AARRGGBB" form.
     */
    private String font_color = "#000000";
    /**
     * Starts as a size in sp. setValues replaces it once with the rounded result of
     * stdlib.getPixel, and every view passes it with COMPLEX_UNIT_PX, so after onCreate it holds
     * pixels.
     */
    private int font_size_sp = 13;
    /**
     * Scratch values: onCreate and each row helper overwrite them just before calling setPadding,
     * so they carry no state between calls.
     */
    private int padding_left, padding_top, padding_right, padding_bottom;
    private int margin_left, margin_top, margin_right, margin_bottom;

    /**
     * Instance used for the two network requests and for turning server error codes into messages;
     * the static stdlib methods are called on the class itself.
     */
    private stdlib stdlibHelper = new stdlib();
    /**
     * One non-cancelable dialog shared by both tasks. It is shown in each onPreExecute and
     * dismissed in every onPostExecute branch that ends the flow.
     */
    private ProgressDialog progressdialog_process;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_beneficially_project_happy_mother_profile);

        // The root view from the layout gets the background and side padding. LoadInfo later adds
        // its ScrollView into this same view, so the view must be a ViewGroup.
        View items = findViewById(R.id.main_beneficially_project_happy_mother);
        items.setBackgroundResource(R.drawable.background3_light_blue);
        this.padding_left = Math.round(stdlib.getPixel(5f));
        this.padding_right = Math.round(stdlib.getPixel(5f));
        items.setPadding(this.padding_left, 0, this.padding_right, 0);

        // Indeterminate and non-cancelable, so the user cannot close it while a request runs; only
        // the task callbacks close it.
        this.progressdialog_process = new ProgressDialog(this);
        this.progressdialog_process.setIndeterminate(true);
        this.progressdialog_process.setCancelable(false);
        this.progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));

        // Must run before any row is built, since every TextView reads font_size_sp. It must also
        // run only once, or the size would be converted a second time.
        setValues();

        // When offline at start, no task runs and the alert has no intent, so OK just closes it
        // and leaves an empty screen. LoadInfo checks connectivity again because the network can
        // drop between the two requests.
        if (stdlib.isConnected(this)) {
            new acc_BeneficiallyProjectHappyMotherProfileActivity.Check_Session().execute();
        } else {
            AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
        }
    }

    private void setValues()
    {
        // If, for example, getPixel returned 26f for 13, the field becomes 26 and every text is
        // drawn at 26 px.
        this.font_size_sp = Math.round(stdlib.getPixel(this.font_size_sp));
    }

    private class Check_Session extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            progressdialog_process.show();
        }

        /**
         * Any exception leaves the response as "", not null. So a thrown request takes the
         * non-null branch in onPostExecute and is judged only by global.bSessionValid.
         */
        protected String  doInBackground(String... params) {
            String response = "";

            try {
                // Sends the NRIC, mobile number and session id held in global. onPostExecute
                // checks the returned string only for null and reads validity from
                // global.bSessionValid.
                response = stdlibHelper.request_CheckSession(global.User_nric, global.User_mobile, global.User_sessionid, acc_BeneficiallyProjectHappyMotherProfileActivity.this);
            } catch (Exception e) {}

            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            String error_message = "";

            // A null reply is shown as the message for server code "999", and no navigation
            // follows.
            if (result == null)
            {
                progressdialog_process.dismiss();
                error_message = stdlibHelper.getErrorMessageServer("999", acc_BeneficiallyProjectHappyMotherProfileActivity.this);
                AlertDialog(error_message, getString(R.string.dialog_title_error), null);
            }
            else
            {
                // An invalid session shows a notice whose OK starts the login screen and finishes
                // this one.
                if (!global.bSessionValid)
                {
                    progressdialog_process.dismiss();
                    AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1000), getString(R.string.dialog_title_notification), new Intent(acc_BeneficiallyProjectHappyMotherProfileActivity.this, acc_LoginActivity.class));
                }
                else
                {
                    // The dialog is not dismissed here. LoadInfo shows it again in its
                    // onPreExecute, so it stays up from the session check through the data load.
                    new acc_BeneficiallyProjectHappyMotherProfileActivity.LoadInfo().execute();
                }
            }
        }
    }

    private class LoadInfo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();

            // A new ScrollView that fills the root view is added on each run. parentLayout is
            // created now but is attached to the scroll only in onPostExecute, after the records
            // are drawn.
            View main = findViewById(R.id.main_beneficially_project_happy_mother);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            scroll = new ScrollView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.setHorizontalScrollBarEnabled(false);
            ((ViewGroup) main).addView(scroll, params);

            // Must run before doInBackground, because the runnables it queues and
            // setLinearLayout_gap all append to parentLayout.
            setLinearLayout_parent();
        }

        protected String  doInBackground(String... args)
        {
            // The returned error_code is the only signal to onPostExecute: "0" for success, the
            // local offline code, a server code, or an exception message.
            String response = "", error_code = "";
            HashMap result = null;

            try
            {
                error_code = "ERROR_CODE_LOCAL_1001";

                if (stdlib.isConnected(acc_BeneficiallyProjectHappyMotherProfileActivity.this))
                {
                    response = stdlibHelper.request_LoadHappyMother(global.User_nric, acc_BeneficiallyProjectHappyMotherProfileActivity.this);
                    // The reply is parsed into a key-value map, with "Error" holding the status
                    // and "Data" the records. If the map has no "Error" entry, toString on null
                    // throws, and the catch returns that exception's message instead.
                    result = stdlib.getQueryParams(response);
                    error_code = result.get("Error").toString();

                    if (error_code.equals("0")) {
                        // Records are separated by "!", fields within a record by "|"
                        String[] rec = result.get("Data").toString().split(Pattern.quote("!"), -1);
                        // An empty "Data" string still yields one empty record, whose single field
                        // makes field[1] throw, so the loop ends through the catch.
                        for (int i = 0; i < rec.length; i++) {
                            // With limit -1, trailing empty fields are kept, so a record such as
                            // "MOTHER|name|ic||||||" still yields nine entries and field[8]
                            // exists. A record with fewer than nine fields throws when indexed,
                            // ending the loop while the rows already queued stay in place.
                            String[] field = rec[i].split(Pattern.quote("|"), -1);
                            // Final so the anonymous Runnables below can capture them after the
                            // loop moves on to the next record.
                            final String ind_type = field[0];
                            final String ind_name = field[1];
                            final String ind_ic_no = field[2];
                            final String ind_birth_cert = field[3];       //child only
                            final String ind_ref_no = field[4];           //child only
                            final String ind_year_type = field[5];        //child only
                            final String ind_cheque_no = field[6];        //child only
                            final String ind_cheque_date = field[7];      //child only
                            final String ind_cheque_amt = field[8];       //child only

                            // Only the exact type "BABY" gets the nine-field layout. Any other
                            // type, including an empty one, is drawn with just type, name and IC
                            // number, and its other six fields are ignored.
                            if (ind_type.equals("BABY")) {
                                // Views may only be changed on the UI thread, so each record is
                                // posted there. The runnables run in posting order, so records
                                // appear in the order received, each preceded by a gap of 30.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setLinearLayout_gap(30);
                                        addView_Child(ind_type, ind_name, ind_ic_no, ind_birth_cert, ind_ref_no, ind_year_type, ind_cheque_no, ind_cheque_date, ind_cheque_amt);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setLinearLayout_gap(30);
                                        addView_Parent(ind_type, ind_name, ind_ic_no);
                                    }
                                });
                            }
                        }
                    }
                }
                else
                {
                    error_code = "ERROR_CODE_LOCAL_1001";
                }
            }
            catch (Exception e)
            {
                // Any exception, including a malformed record, replaces the code with the
                // exception's message; a null message reaches onPostExecute as null.
                error_code = e.getMessage();
            }

            return error_code;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Null here means an exception without a message. It is shown as server code "999",
            // and parentLayout is never attached, so no rows appear.
            if (result == null)
            {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_BeneficiallyProjectHappyMotherProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
            else if (result.equals("0"))
            {
                // On success, a gap of 300 ends the list, the filled parentLayout goes into the
                // ScrollView, and no alert is shown.
                setLinearLayout_gap(300);
                scroll.addView(parentLayout);
                progressdialog_process.dismiss();
            }
            else if (result.equals("ERROR_CODE_LOCAL_1001") == true)
            {
                // When offline during the load, the empty list is attached and a notice is shown
                // whose OK just closes it.
                setLinearLayout_gap(300);
                scroll.addView(parentLayout);
                progressdialog_process.dismiss();
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
            }
            else
            {
                // Any other all-digit string is a server error code: its message is shown, and OK
                // leads to the category screen. TextUtils.isDigitsOnly returns true for an empty
                // string, so an empty "Error" value also takes this branch and "" is passed to
                // getErrorMessageServer.
                if (TextUtils.isDigitsOnly(result))
                {
                    setLinearLayout_gap(300);
                    scroll.addView(parentLayout);
                    progressdialog_process.dismiss();
                    AlertDialog(stdlibHelper.getErrorMessageServer(result, acc_BeneficiallyProjectHappyMotherProfileActivity.this), getString(R.string.dialog_title_notification), new Intent(acc_BeneficiallyProjectHappyMotherProfileActivity.this, acc_BeneficiallyProjectCategoryActivity.class));
                }
                else
                {
                    // A non-numeric string is an exception message. It is shown as-is under the
                    // error title, without attaching the list or navigating away.
                    progressdialog_process.dismiss();
                    AlertDialog(result, getString(R.string.dialog_title_error), null);
                }
            }
        }
    }

    /**
     * Appends one record as a grey header row followed by three label and value rows for type,
     * name and IC number. It must run on the UI thread after setLinearLayout_parent, and it
     * overwrites linearLayout_row, the params fields and the tv_ fields.
     */
    private void addView_Parent(String ind_type, String ind_name, String ind_ic_no)
    {
        // The header row has no weight sum and no top margin, so its centered title spans the full
        // width and sits directly below the preceding gap.
        setLinearLayout_row_head();

        setLinearLayout_param_left();
        setLinearLayout_param_right();

        tv_group_relationship = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_group_relationship.setText(R.string.acc_beneficially_project_happy_mother_group_relationship);
        tv_group_relationship.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_group_relationship.setTextColor(Color.parseColor(this.font_color));
        tv_group_relationship.setGravity(Gravity.CENTER);
        tv_group_relationship.setSingleLine(false);
        // The header text reuses params_row, the same params object just set on the header row,
        // which gives it the full row width.
        tv_group_relationship.setLayoutParams(params_row);

        linearLayout_row.addView(tv_group_relationship);
        // The header row is attached now, because the next helper call replaces linearLayout_row.
        parentLayout.addView(linearLayout_row);

        // Every pair needs a fresh row, because adding the same LinearLayout to parentLayout twice
        // would throw IllegalStateException, as it already has a parent. Passing true gives the
        // row a top margin of getPixel(1f), rounded, which leaves a thin line between rows.
        setLinearLayout_row(true);

        tv_relationship_type = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_relationship_type.setText(R.string.acc_beneficially_project_happy_mother_relationship_type);
        tv_relationship_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_relationship_type.setTextColor(Color.parseColor(this.font_color));
        tv_relationship_type.setSingleLine(false);
        tv_relationship_type.setLayoutParams(params_left);

        tv_relationship_type_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_relationship_type_display.setText(ind_type);
        tv_relationship_type_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_relationship_type_display.setTextColor(Color.parseColor(this.font_color));
        tv_relationship_type_display.setSingleLine(false);
        tv_relationship_type_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_relationship_type);
        linearLayout_row.addView(tv_relationship_type_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_name = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_name.setText(R.string.acc_beneficially_project_happy_mother_relationship_name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_name.setTextColor(Color.parseColor(this.font_color));
        tv_name.setSingleLine(false);
        tv_name.setLayoutParams(params_left);

        tv_name_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_name_display.setText(ind_name);
        tv_name_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_name_display.setTextColor(Color.parseColor(this.font_color));
        tv_name_display.setSingleLine(false);
        tv_name_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_name);
        linearLayout_row.addView(tv_name_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_ic_no = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_ic_no.setText(R.string.acc_beneficially_project_happy_mother_relationship_ic_no);
        tv_ic_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_ic_no.setTextColor(Color.parseColor(this.font_color));
        tv_ic_no.setSingleLine(false);
        tv_ic_no.setLayoutParams(params_left);

        tv_ic_no_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_ic_no_display.setText(ind_ic_no);
        tv_ic_no_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_ic_no_display.setTextColor(Color.parseColor(this.font_color));
        tv_ic_no_display.setSingleLine(false);
        tv_ic_no_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_ic_no);
        linearLayout_row.addView(tv_ic_no_display);
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Draws the same header and first three rows as addView_Parent, then six more label and value
     * rows for birth certificate, reference number, application year, cheque number, cheque date
     * and amount, taken from fields 3 to 8 in that order. Values are shown exactly as received,
     * with no formatting of the date or amount. The same UI-thread and helper-order rules apply.
     */
    private void addView_Child(String ind_type, String ind_name, String ind_ic_no, String ind_birth_cert, String ind_ref_no, String ind_year_type, String ind_cheque_no, String ind_cheque_date, String ind_cheque_amt)
    {
        setLinearLayout_row_head();

        setLinearLayout_param_left();
        setLinearLayout_param_right();

        tv_group_relationship = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_group_relationship.setText(R.string.acc_beneficially_project_happy_mother_group_relationship);
        tv_group_relationship.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_group_relationship.setTextColor(Color.parseColor(this.font_color));
        tv_group_relationship.setGravity(Gravity.CENTER);
        tv_group_relationship.setSingleLine(false);
        tv_group_relationship.setLayoutParams(params_row);

        linearLayout_row.addView(tv_group_relationship);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_relationship_type = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_relationship_type.setText(R.string.acc_beneficially_project_happy_mother_relationship_type);
        tv_relationship_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_relationship_type.setTextColor(Color.parseColor(this.font_color));
        tv_relationship_type.setSingleLine(false);
        tv_relationship_type.setLayoutParams(params_left);

        tv_relationship_type_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_relationship_type_display.setText(ind_type);
        tv_relationship_type_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_relationship_type_display.setTextColor(Color.parseColor(this.font_color));
        tv_relationship_type_display.setSingleLine(false);
        tv_relationship_type_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_relationship_type);
        linearLayout_row.addView(tv_relationship_type_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_name = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_name.setText(R.string.acc_beneficially_project_happy_mother_relationship_name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_name.setTextColor(Color.parseColor(this.font_color));
        tv_name.setSingleLine(false);
        tv_name.setLayoutParams(params_left);

        tv_name_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_name_display.setText(ind_name);
        tv_name_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_name_display.setTextColor(Color.parseColor(this.font_color));
        tv_name_display.setSingleLine(false);
        tv_name_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_name);
        linearLayout_row.addView(tv_name_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_ic_no = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_ic_no.setText(R.string.acc_beneficially_project_happy_mother_relationship_ic_no);
        tv_ic_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_ic_no.setTextColor(Color.parseColor(this.font_color));
        tv_ic_no.setSingleLine(false);
        tv_ic_no.setLayoutParams(params_left);

        tv_ic_no_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_ic_no_display.setText(ind_ic_no);
        tv_ic_no_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_ic_no_display.setTextColor(Color.parseColor(this.font_color));
        tv_ic_no_display.setSingleLine(false);
        tv_ic_no_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_ic_no);
        linearLayout_row.addView(tv_ic_no_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_birth_cert = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_birth_cert.setText(R.string.acc_beneficially_project_happy_mother_relationship_birth_cert);
        tv_birth_cert.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_birth_cert.setTextColor(Color.parseColor(this.font_color));
        tv_birth_cert.setSingleLine(false);
        tv_birth_cert.setLayoutParams(params_left);

        tv_birth_cert_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_birth_cert_display.setText(ind_birth_cert);
        tv_birth_cert_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_birth_cert_display.setTextColor(Color.parseColor(this.font_color));
        tv_birth_cert_display.setSingleLine(false);
        tv_birth_cert_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_birth_cert);
        linearLayout_row.addView(tv_birth_cert_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_reference_no = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_reference_no.setText(R.string.acc_beneficially_project_happy_mother_reference_no);
        tv_reference_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_reference_no.setTextColor(Color.parseColor(this.font_color));
        tv_reference_no.setSingleLine(false);
        tv_reference_no.setLayoutParams(params_left);

        tv_reference_no_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_reference_no_display.setText(ind_ref_no);
        tv_reference_no_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_reference_no_display.setTextColor(Color.parseColor(this.font_color));
        tv_reference_no_display.setSingleLine(false);
        tv_reference_no_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_reference_no);
        linearLayout_row.addView(tv_reference_no_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_application_year = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_application_year.setText(R.string.acc_beneficially_project_happy_mother_application_year);
        tv_application_year.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_application_year.setTextColor(Color.parseColor(this.font_color));
        tv_application_year.setSingleLine(false);
        tv_application_year.setLayoutParams(params_left);

        tv_application_year_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        // The application year cell shows the record's sixth field, passed in as ind_year_type.
        tv_application_year_display.setText(ind_year_type);
        tv_application_year_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_application_year_display.setTextColor(Color.parseColor(this.font_color));
        tv_application_year_display.setSingleLine(false);
        tv_application_year_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_application_year);
        linearLayout_row.addView(tv_application_year_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_cheque_no = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_cheque_no.setText(R.string.acc_beneficially_project_happy_mother_cheque_no);
        tv_cheque_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_cheque_no.setTextColor(Color.parseColor(this.font_color));
        tv_cheque_no.setSingleLine(false);
        tv_cheque_no.setLayoutParams(params_left);

        tv_cheque_no_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_cheque_no_display.setText(ind_cheque_no);
        tv_cheque_no_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_cheque_no_display.setTextColor(Color.parseColor(this.font_color));
        tv_cheque_no_display.setSingleLine(false);
        tv_cheque_no_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_cheque_no);
        linearLayout_row.addView(tv_cheque_no_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_cheque_date = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_cheque_date.setText(R.string.acc_beneficially_project_happy_mother_cheque_date);
        tv_cheque_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_cheque_date.setTextColor(Color.parseColor(this.font_color));
        tv_cheque_date.setSingleLine(false);
        tv_cheque_date.setLayoutParams(params_left);

        tv_cheque_date_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_cheque_date_display.setText(ind_cheque_date);
        tv_cheque_date_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_cheque_date_display.setTextColor(Color.parseColor(this.font_color));
        tv_cheque_date_display.setSingleLine(false);
        tv_cheque_date_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_cheque_date);
        linearLayout_row.addView(tv_cheque_date_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_amount = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        tv_amount.setText(R.string.acc_beneficially_project_happy_mother_amount);
        tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_amount.setTextColor(Color.parseColor(this.font_color));
        tv_amount.setSingleLine(false);
        tv_amount.setLayoutParams(params_left);

        tv_amount_display = new TextView(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        // The amount is displayed verbatim from the ninth field; an empty field leaves the value
        // cell blank.
        tv_amount_display.setText(ind_cheque_amt);
        tv_amount_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.font_size_sp);
        tv_amount_display.setTextColor(Color.parseColor(this.font_color));
        tv_amount_display.setSingleLine(false);
        tv_amount_display.setLayoutParams(params_right);

        linearLayout_row.addView(tv_amount);
        linearLayout_row.addView(tv_amount_display);
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Creates the vertical column that every row and gap is appended to. It is not attached to a
     * window until LoadInfo.onPostExecute adds it to the ScrollView, and calling it again discards
     * any rows built so far.
     */
    private void setLinearLayout_parent()
    {
        parentLayout = new LinearLayout(acc_BeneficiallyProjectHappyMotherProfileActivity.this);

        // FILL_PARENT is the older name for the same value as MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(params);
    }

    /**
     * Builds a record header row with a darker grey background, full width, left and right padding
     * of getPixel(5f) and top and bottom padding of getPixel(7f), each rounded.
     */
    private void setLinearLayout_row_head()
    {
        linearLayout_row = new LinearLayout(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout_row.setBackgroundColor(Color.parseColor("#D0D0D0"));
        linearLayout_row.setLayoutParams(params_row);

        this.padding_left = Math.round(stdlib.getPixel(5f));
        this.padding_top = Math.round(stdlib.getPixel(7f));
        this.padding_right = Math.round(stdlib.getPixel(5f));
        this.padding_bottom = Math.round(stdlib.getPixel(7f));

        linearLayout_row.setPadding(this.padding_left, this.padding_top, this.padding_right, this.padding_bottom);
    }

    /**
     * Builds a label and value row with a lighter grey background, weight sum 12 and padding of
     * getPixel(5f) on all sides. When set_margin is true it also gets a rounded top margin of
     * getPixel(1f); the other three margins stay 0.
     */
    private void setLinearLayout_row(boolean set_margin)
    {
        linearLayout_row = new LinearLayout(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (set_margin)
        {
            this.margin_top = Math.round(stdlib.getPixel(1f));
            params_row.setMargins(0, this.margin_top, 0, 0);
        }

        linearLayout_row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        // The weight sum of 12 splits the full-width left label and right value in an 8:4 ratio,
        // so the label takes one-third and the value two-thirds.
        linearLayout_row.setWeightSum(12);
        linearLayout_row.setLayoutParams(params_row);

        this.padding_left = Math.round(stdlib.getPixel(5f));
        this.padding_top = Math.round(stdlib.getPixel(5f));
        this.padding_right = Math.round(stdlib.getPixel(5f));
        this.padding_bottom = Math.round(stdlib.getPixel(5f));

        linearLayout_row.setPadding(this.padding_left, this.padding_top, this.padding_right, this.padding_bottom);
    }

    /**
     * Used for LinearLayout in row
     * Padding top and bottom 1dp
     */
    private void setLinearLayout_row_edit_text(boolean set_margin)
    {
        linearLayout_row = new LinearLayout(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (set_margin)
        {
            this.margin_top = Math.round(stdlib.getPixel(1f));
            params_row.setMargins(0, this.margin_top, 0, 0);
        }
        linearLayout_row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        linearLayout_row.setWeightSum(12);
        linearLayout_row.setLayoutParams(params_row);

        this.padding_left = Math.round(stdlib.getPixel(5f));
        this.padding_top = Math.round(stdlib.getPixel(1f));
        this.padding_right = Math.round(stdlib.getPixel(5f));
        this.padding_bottom = Math.round(stdlib.getPixel(1f));

        linearLayout_row.setPadding(this.padding_left, this.padding_top, this.padding_right, this.padding_bottom);
    }

    private void setLinearLayout_param_left()
    {
        params_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Because the width is MATCH_PARENT rather than 0, weight shrinks the column instead of
        // growing it. With 300 px of row content, the two columns first ask for 600, and the 300
        // px overflow is taken back in proportion to weight: 200 from this column and 100 from the
        // right one. That leaves 100 for the label and 200 for the value.
        params_left.weight = 8f;
    }

    private void setLinearLayout_param_right()
    {
        params_right = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Since the shrink is proportional to weight, raising this value would make the value
        // column narrower, not wider.
        params_right.weight = 4f;
    }

    /**
     * Adds an empty row as vertical spacing. With no children its wrap-content height is zero, so
     * only its top margin of getPixel(gap), rounded, shows: 30 before each record and 300 at the
     * end of the list. It replaces linearLayout_row, so it must not run between building a row and
     * attaching it, and parentLayout must already exist.
     */
    private void setLinearLayout_gap(int gap)
    {
        linearLayout_row = new LinearLayout(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_row.setLayoutParams(params_row);

        int gap_px = Math.round(stdlib.getPixel(gap));
        params_row.setMargins(0, gap_px, 0, 0);

        parentLayout.addView(linearLayout_row);
    }

    /**
     * Shows a dialog that Back cannot close, so OK is the only way out. With a non-null intent, OK
     * starts that screen and finishes this one so Back does not return here; with null it only
     * closes the dialog. The method shares its name with android.app.AlertDialog, whose Builder is
     * still reached through the class name below.
     */
    private void AlertDialog(String error_message, String title, final Intent intent)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(acc_BeneficiallyProjectHappyMotherProfileActivity.this);
        builder.setMessage(error_message).setTitle(title).setCancelable(false);
        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (intent != null) {
                    startActivity(intent);
                    finish();
                }
            }
        }).show();
    }

    /**
     * The default super call finishes this activity, and the category screen is then started
     * explicitly, so Back always leads there whichever screen opened this one.
     */
    public void onBackPressed()
    {
        super.onBackPressed();
        startActivity(new Intent(acc_BeneficiallyProjectHappyMotherProfileActivity.this, acc_BeneficiallyProjectCategoryActivity.class));
        finish();
    }
}
