/*
 * Shows the signed-in user's insurance profile and nominee list as a scrolling column of label and
 * value rows built in code. onCreate checks connectivity and starts a chain of three background
 * tasks: a session check, then a profile load, then a nominee load. Each task starts the next from
 * its onPostExecute, and only on success. The profile and nominee tasks parse a key-value response
 * and split its Data field on '|', with nominees first split on '!'. They post Runnables to the UI
 * thread that append rows to parentLayout through the shared linearLayout_row and params fields,
 * and parentLayout goes into the ScrollView only when the chain ends, with one progress dialog
 * staying up until then.
 */
package my.org.welrono.mca_mobile.user_account;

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

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.stdlib;

/**
 * Row-building state lives in fields that each builder method replaces on every call, so
 * addView_Detail and addView_Nominee have to run on the UI thread one after another, never
 * interleaved.
 */
public class acc_BeneficiallyProjectInsuranceProfileActivity extends Activity
{
    /**
     * linearLayout_row is the row currently being filled. Each setLinearLayout_* call replaces it
     * with a new LinearLayout, which the caller fills and appends to parentLayout. parentLayout
     * collects every row in one vertical column.
     */
    private LinearLayout linearLayout_row, parentLayout;
    /**
     * These params are reused by each TextView until the next setLinearLayout_param_* or
     * row-builder call replaces them. params_row is also the layout params object of the current
     * row itself.
     */
    private LinearLayout.LayoutParams params_left, params_right, params_row;
    private ProgressDialog progressdialog_process;
    private String font_color = "#000000";
    /**
     * The padding and margin fields are scratch values that each row builder recomputes just
     * before use. font_size_sp starts at 13 and setValues replaces it with the scaled, rounded
     * result. The TextViews then apply that value as raw pixels through COMPLEX_UNIT_PX.
     */
    private int padding_left, padding_top, padding_right, padding_bottom, margin_top, margin_right, margin_bottom, margin_left, font_size_sp = 13;
    private ScrollView scroll;
    /**
     * Each addView call reassigns these. After several nominees, the nominee fields point only at
     * the views of the last block built.
     */
    private TextView tv_group_detail, tv_name, tv_name_display, tv_new_ic, tv_new_ic_display, tv_reference_no, tv_reference_no_display, tv_application_status, tv_application_status_display, tv_reason, tv_reason_display, tv_effective_date, tv_effective_date_display, tv_group_nominee, tv_nominee_name, tv_nominee_name_display, tv_nominee_new_ic, tv_nominee_new_ic_display, tv_nominee_share, tv_nominee_share_display, tv_nominee_relationship, tv_nominee_relationship_display;
    /**
     * This instance makes the web requests and server error lookups. getPixel, isConnected and
     * getQueryParams are called statically on the class instead.
     */
    private stdlib stdlibHelper = new stdlib();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_acc_beneficially_project_insurance_profile);

        // The root view found here is later cast to ViewGroup in LoadProfile so that the
        // ScrollView can be added to it.
        View view = findViewById(R.id.main_beneficially_project_insurance);

        view.setBackgroundResource(R.drawable.background3_light_blue);

        // IMPORTANT : Set layout padding
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));

        // Only side padding is applied to the root, and top and bottom stay 0.
        view.setPadding(padding_left, 0, padding_right, 0);

        // Progress Dialog Settings
        progressdialog_process = new ProgressDialog(this);
        progressdialog_process.setIndeterminate(true);
        // The dialog can't be cancelled, so it blocks input until some task's onPostExecute
        // dismisses it.
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));

        // This scales font_size_sp before any TextView exists. It must run only once, because a
        // second call would scale the already scaled value again.
        setValues();

        // With no network, no task starts and the screen stays empty behind the alert. The null
        // intent means OK only closes the alert.
        if(stdlib.isConnected(this))
        {
            Check_Session asyncRequestObject = new Check_Session();
            // This starts the chain. Each later task is created and executed from the previous
            // task's onPostExecute.
            asyncRequestObject.execute();
        }
        else
        {
            AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
        }
    }

    private void setValues()
    {
        // The starting 13 goes through stdlib.getPixel and Math.round, and that rounded number
        // replaces 13 for the rest of the activity's life.
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));
    }

    /**
     * First link of the chain. Its String result is only tested for null, and validity itself is
     * read from global.bSessionValid.
     */
    private class Check_Session extends AsyncTask<String, Void, String>
    {
        /**
         * This shows the shared dialog. On success it is left up and reused by LoadProfile rather
         * than being closed between tasks.
         */
        protected void onPreExecute()
        {
            // Process Dialog Show
            progressdialog_process.show();
        }

        protected String doInBackground(final String... args)
        {
            // A thrown request leaves this as "", not null; a failed one returns null. Otherwise
            // the outcome is decided by global.bSessionValid, which the session request sets.
            String return_value = "";
            try
            {
                // Runs on the worker thread with the identity and session values kept in global.
                return_value = stdlibHelper.request_CheckSession(global.User_nric, global.User_mobile, global.User_sessionid, acc_BeneficiallyProjectInsuranceProfileActivity.this);
            }
            catch(Exception ex)
            {
            }
            return return_value;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            // Null here comes only from request_CheckSession returning null. The empty string left
            // by a caught exception still passes this test and falls through to the bSessionValid
            // check.
            if(result != null)
            {
                if(global.bSessionValid)
                {
                    // Call to Load Profile
                    LoadProfile asyncRequestObject = new LoadProfile();
                    // The dialog is not dismissed here. LoadProfile shows it again, and a later
                    // onPostExecute dismisses it.
                    asyncRequestObject.execute();
                }
                else
                {
                    //dismiss progressdialog_process
                    progressdialog_process.dismiss();

                    // After OK, the login screen starts and this activity finishes.
                    AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1000), getString(R.string.dialog_title_notification), new Intent(acc_BeneficiallyProjectInsuranceProfileActivity.this, acc_LoginActivity.class));
                }
            }
            else
            {
                //dismiss progressdialog_process
                progressdialog_process.dismiss();

                // "999" is passed to the server message lookup as a general failure code. With a
                // null intent the user stays on this screen.
                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_BeneficiallyProjectInsuranceProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
        }
    }

    /**
     * Second link of the chain. It fetches the main profile and adds its rows, then on code "0"
     * starts LoadNomineeProfile. On other outcomes it ends the chain, either attaching the rows
     * built so far or showing the error text.
     */
    private class LoadProfile extends AsyncTask<String, Void, String>
    {
        protected void onPreExecute()
        {
            // Process Dialog Show
            progressdialog_process.show();

            // Create main layout & parent layout
            View view = findViewById(R.id.main_beneficially_project_insurance);
            // onPreExecute runs on the UI thread, so the ScrollView and parentLayout exist before
            // any Runnable posted from doInBackground touches parentLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            scroll = new ScrollView(acc_BeneficiallyProjectInsuranceProfileActivity.this);
            scroll.setVerticalScrollBarEnabled(false);
            // Scroll bars are hidden in both directions, while scrolling itself still works.
            scroll.setHorizontalScrollBarEnabled(false);
            ((ViewGroup)view).addView(scroll, params);
            // parentLayout is created but not yet placed in the ScrollView. Rows are appended to
            // it off screen, and it is attached in whichever onPostExecute branch ends the chain.
            // A ScrollView takes one direct child, so each path attaches it at most once.
            setLinearLayout_parent();
        }

        protected String doInBackground(final String... args)
        {
            // A caught exception whose getMessage is null leaves this null. onPostExecute then
            // reports it as error 999.
            String strResponse = null;

            try
            {
                // Connectivity is checked again because it can change after onCreate. Being
                // offline yields the local code that onPostExecute recognises by name.
                if(stdlib.isConnected(acc_BeneficiallyProjectInsuranceProfileActivity.this))
                {
                    // Calling to web service for loading insurance profile
                    String response = stdlibHelper.request_LoadInsuranceProfile(global.User_nric, acc_BeneficiallyProjectInsuranceProfileActivity.this);

                    // Separate value from response.
                    HashMap <String, String> hm_values = stdlib.getQueryParams(response);

                    // Assign response to page object
                    String error_code = hm_values.get("Error").toString();

                    // Check Error Code
                    if(error_code.equals("0"))
                    {
                        // Assign response to page object
                        String data = hm_values.get("Data").toString();

                        // Separate the value from response
                        final String[] data_strings = data.split(java.util.regex.Pattern.quote("|"), -1);

                        // Generate Profile
                        runOnUiThread(new Runnable()
                        {
                            // This runs on the UI thread after doInBackground posts it. It is
                            // posted before the task result, so on the main queue it runs ahead of
                            // onPostExecute, and the rows exist before the parent is attached.
                            public void run()
                            {
                                // Data was split on '|' with limit -1, so empty trailing fields
                                // are kept. It needs at least six fields in the order passed
                                // below: 'A|B|C|D||E' gives six fields with reason empty. This
                                // Runnable runs after the try has finished, so its indexing is not
                                // covered by the catch.
                                setLinearLayout_gap(10);

                                // Generate Form
                                addView_Detail(data_strings[0], data_strings[1], data_strings[2], data_strings[3], data_strings[4], data_strings[5]);
                            }
                        });
                    }

                    // Save Error Code to return value
                    strResponse = error_code;
                }
                else
                {
                    // Save Error Code to return value
                    strResponse = "ERROR_CODE_LOCAL_1001";
                }
            }
            catch(Exception ex)
            {
                // Save Error Code to return value
                strResponse = ex.getMessage();
            }
            // The result is the server's Error value (for example "0" or another number), the
            // local offline code, or an exception message.
            return strResponse;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            // The outcomes are handled in this order. "0" continues the chain. The offline code
            // and numeric server codes attach the rows and alert. Any other text is shown as an
            // error without attaching parentLayout. Null becomes error 999.
            if(result != null)
            {
                // Check Error Code
                if(result.equals("0"))
                {
                    // Call to LoadNomineeProfile
                    LoadNomineeProfile asyncRequestObject = new LoadNomineeProfile();
                    // The dialog stays up and parentLayout stays detached here, because
                    // LoadNomineeProfile attaches both its rows and these.
                    asyncRequestObject.execute();
                }
                else if(result.equals("ERROR_CODE_LOCAL_1001"))
                {
                    // A 300-unit spacer is added to the end of the column just before it is
                    // attached.
                    setLinearLayout_gap(300);

                    // Add parent layout to scroll
                    scroll.addView(parentLayout);

                    progressdialog_process.dismiss();

                    AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
                }
                else if(TextUtils.isDigitsOnly(result))
                {
                    // isDigitsOnly routes numeric server codes such as "12" here. The order of
                    // tests matters, because "0" is also all digits and has to be caught by the
                    // first test.
                    setLinearLayout_gap(300);

                    // Add parent layout to scroll
                    scroll.addView(parentLayout);

                    progressdialog_process.dismiss();

                    // The server code is turned into a message. Pressing OK opens the category
                    // screen and closes this one.
                    AlertDialog(stdlibHelper.getErrorMessageServer(result, acc_BeneficiallyProjectInsuranceProfileActivity.this), getString(R.string.dialog_title_notification), new Intent(acc_BeneficiallyProjectInsuranceProfileActivity.this, acc_BeneficiallyProjectCategoryActivity.class));
                }
                else
                {
                    progressdialog_process.dismiss();

                    // Non-numeric text, such as an exception message, is shown as it is.
                    // parentLayout is not attached in this branch, so the screen stays blank.
                    AlertDialog(result, getString(R.string.dialog_title_error), null);
                }
            }
            else
            {
                progressdialog_process.dismiss();

                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_BeneficiallyProjectInsuranceProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
        }
    }

    /**
     * Third link of the chain. It fetches the nominee list, adds one block per nominee, and then
     * attaches parentLayout and dismisses the dialog.
     */
    private class LoadNomineeProfile extends AsyncTask<String, Void, String>
    {
        protected void onPreExecute()
        {
            // Process Dialog Show
            progressdialog_process.show();
        }

        protected String doInBackground(final String... args)
        {
            // As in LoadProfile, this stays null only when an exception's getMessage is null.
            String strResponse = null;

            try
            {
                // Connectivity is rechecked for this request on its own, in the same way as in
                // LoadProfile.
                if(stdlib.isConnected(acc_BeneficiallyProjectInsuranceProfileActivity.this))
                {
                    // Calling to web service for loading insurance nominee profile
                    String response = stdlibHelper.request_LoadInsuranceNomineeProfile(global.User_nric, acc_BeneficiallyProjectInsuranceProfileActivity.this);

                    // Separate value from response.
                    HashMap <String, String> hm_values = stdlib.getQueryParams(response);

                    // Assign response to page object
                    String error_code = hm_values.get("Error").toString();

                    // Check Error Code
                    if(error_code.equals("0"))
                    {
                        // Assign response to page object
                        String data = hm_values.get("Data").toString();

                        // Separate each row to array
                        String[] data_array = data.split(java.util.regex.Pattern.quote("!"), -1);

                        // Convert table to array of tokens
                        for(int i = 0;i < data_array.length;i++)
                        {
                            // Rows are separated by '!' and fields by '|', both split with limit
                            // -1. For example, 'A|1|50|X!B|2|50|Y' gives two rows of four fields
                            // each. The array is declared final inside the loop so that each
                            // Runnable captures its own row.
                            final String[] data_strings = data_array[i].split(java.util.regex.Pattern.quote("|"), -1);

                            // Generate Profile
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    // A 30-unit spacer comes before each nominee block. The
                                    // Runnables run in the order they were posted, so the blocks
                                    // keep the server's row order.
                                    setLinearLayout_gap(30);

                                    // Generate Form
                                    addView_Nominee(data_strings[0], data_strings[1], data_strings[2], data_strings[3]);
                                }
                            });
                        }
                    }

                    // Save Error Code to return value
                    strResponse = error_code;
                }
                else
                {
                    // Save Error Code to return value
                    strResponse = "ERROR_CODE_LOCAL_1001";
                }
            }
            catch(Exception ex)
            {
                // Save Error Code to return value
                strResponse = ex.getMessage();
            }
            // The same result forms as in LoadProfile are returned: the server Error value, the
            // offline code, or an exception message.
            return strResponse;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            if(result != null)
            {
                // Check Error Code
                if(result.equals("0"))
                {
                    // Success ends the chain with a spacer, the attach and the dismiss, and shows
                    // no alert.
                    setLinearLayout_gap(300);

                    // Add parent layout to scroll
                    scroll.addView(parentLayout);

                    progressdialog_process.dismiss();
                }
                else if(result.equals("ERROR_CODE_LOCAL_1001"))
                {
                    setLinearLayout_gap(300);

                    // Add parent layout to scroll
                    scroll.addView(parentLayout);

                    progressdialog_process.dismiss();

                    // Offline at this stage, the profile rows already built are still shown behind
                    // the alert.
                    AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
                }
                else if(TextUtils.isDigitsOnly(result))
                {
                    // Unlike in LoadProfile, a numeric server code here raises no alert, and the
                    // profile rows added earlier are shown alone.
                    setLinearLayout_gap(300);

                    // Add parent layout to scroll
                    scroll.addView(parentLayout);

                    progressdialog_process.dismiss();
                }
                else
                {
                    progressdialog_process.dismiss();

                    // Non-numeric text is shown as the error message, and parentLayout stays
                    // detached.
                    AlertDialog(result, getString(R.string.dialog_title_error), null);
                }
            }
            else
            {
                progressdialog_process.dismiss();

                // The profile rows exist but are never attached on this path.
                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_BeneficiallyProjectInsuranceProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
        }
    }

    /**
     * Appends a grey title row followed by six label and value rows to parentLayout. Each row
     * needs a fresh linearLayout_row from setLinearLayout_row before its views are added. A view
     * can have only one parent, so appending the previous row object again would throw.
     */
    private void addView_Detail(String name, String new_ic, String reference_no, String application_status, String reason, String effective_date)
    {
        // Initialize layout : linearLayout_row
        setLinearLayout_row_head();
        // The left and right params are made fresh for each block. With full widths and weights 8
        // and 4 in a sum of 12, the label takes one third of the row and the value two thirds.
        setLinearLayout_param_left();
        setLinearLayout_param_right();

        // Set layout for text view
        tv_group_detail = new TextView(this);
        // The title uses params_row, set by setLinearLayout_row_head, so it spans the whole header
        // row and Gravity.CENTER centres its text.
        tv_group_detail.setText(R.string.acc_beneficially_project_insurance_group_detail);
        tv_group_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_detail.setTextColor(Color.parseColor(font_color));
        tv_group_detail.setGravity(Gravity.CENTER);
        tv_group_detail.setSingleLine(false);
        tv_group_detail.setLayoutParams(params_row);

        linearLayout_row.addView(tv_group_detail);
        // The header row is appended before setLinearLayout_row replaces the linearLayout_row
        // field with the next row.
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_name = new TextView(this);
        tv_name.setText(R.string.acc_beneficially_project_insurance_name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_name.setTextColor(Color.parseColor(font_color));
        tv_name.setSingleLine(false);
        // The label takes params_left and the value takes params_right. The same two params
        // objects serve every row in this call.
        tv_name.setLayoutParams(params_left);

        tv_name_display = new TextView(this);
        // Values are shown as received. An empty field from the server gives an empty value cell.
        tv_name_display.setText(name);
        tv_name_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_name_display.setTextColor(Color.parseColor(font_color));
        tv_name_display.setSingleLine(false);
        tv_name_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_name);
        linearLayout_row.addView(tv_name_display);
        // Each label and value pair becomes its own row. Its top margin comes from
        // setLinearLayout_row(true).
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_new_ic = new TextView(this);
        tv_new_ic.setText(R.string.acc_beneficially_project_insurance_new_ic);
        tv_new_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_new_ic.setTextColor(Color.parseColor(font_color));
        tv_new_ic.setSingleLine(false);
        tv_new_ic.setLayoutParams(params_left);

        tv_new_ic_display = new TextView(this);
        tv_new_ic_display.setText(new_ic);
        tv_new_ic_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_new_ic_display.setTextColor(Color.parseColor(font_color));
        tv_new_ic_display.setSingleLine(false);
        tv_new_ic_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_new_ic);
        linearLayout_row.addView(tv_new_ic_display);
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_reference_no = new TextView(this);
        tv_reference_no.setText(R.string.acc_beneficially_project_insurance_reference_no);
        tv_reference_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reference_no.setTextColor(Color.parseColor(font_color));
        tv_reference_no.setSingleLine(false);
        tv_reference_no.setLayoutParams(params_left);

        tv_reference_no_display = new TextView(this);
        tv_reference_no_display.setText(reference_no);
        tv_reference_no_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reference_no_display.setTextColor(Color.parseColor(font_color));
        tv_reference_no_display.setSingleLine(false);
        tv_reference_no_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_reference_no);
        linearLayout_row.addView(tv_reference_no_display);
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_application_status = new TextView(this);
        tv_application_status.setText(R.string.acc_beneficially_project_insurance_application_status);
        tv_application_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_application_status.setTextColor(Color.parseColor(font_color));
        tv_application_status.setSingleLine(false);
        tv_application_status.setLayoutParams(params_left);

        tv_application_status_display = new TextView(this);
        tv_application_status_display.setText(application_status);
        tv_application_status_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_application_status_display.setTextColor(Color.parseColor(font_color));
        tv_application_status_display.setSingleLine(false);
        tv_application_status_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_application_status);
        linearLayout_row.addView(tv_application_status_display);
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_reason = new TextView(this);
        tv_reason.setText(R.string.acc_beneficially_project_insurance_reason);
        tv_reason.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reason.setTextColor(Color.parseColor(font_color));
        tv_reason.setSingleLine(false);
        tv_reason.setLayoutParams(params_left);

        tv_reason_display = new TextView(this);
        tv_reason_display.setText(reason);
        tv_reason_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reason_display.setTextColor(Color.parseColor(font_color));
        tv_reason_display.setSingleLine(false);
        tv_reason_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_reason);
        linearLayout_row.addView(tv_reason_display);
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_effective_date = new TextView(this);
        tv_effective_date.setText(R.string.acc_beneficially_project_insurance_effective_date);
        tv_effective_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_effective_date.setTextColor(Color.parseColor(font_color));
        tv_effective_date.setSingleLine(false);
        tv_effective_date.setLayoutParams(params_left);

        tv_effective_date_display = new TextView(this);
        tv_effective_date_display.setText(effective_date);
        tv_effective_date_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_effective_date_display.setTextColor(Color.parseColor(font_color));
        tv_effective_date_display.setSingleLine(false);
        tv_effective_date_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_effective_date);
        linearLayout_row.addView(tv_effective_date_display);
        // The last row is appended here, and the method adds no spacer after it. Spacing comes
        // from the callers' setLinearLayout_gap calls.
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Same pattern as addView_Detail but with four rows. It is called once per nominee, so each
     * call replaces the nominee TextView fields and adds a new block below the previous one.
     */
    private void addView_Nominee(String nominee_name, String nominee_new_ic, String nominee_share, String nominee_relationship)
    {
        // Initialize layout : linearLayout_row
        setLinearLayout_row_head();
        setLinearLayout_param_left();
        setLinearLayout_param_right();

        // Set layout for text view
        tv_group_nominee = new TextView(this);
        tv_group_nominee.setText(R.string.acc_beneficially_project_insurance_group_nominee);
        tv_group_nominee.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_nominee.setTextColor(Color.parseColor(font_color));
        tv_group_nominee.setGravity(Gravity.CENTER);
        tv_group_nominee.setSingleLine(false);
        // As in the detail block, the title shares the header row's params so that it fills the
        // row.
        tv_group_nominee.setLayoutParams(params_row);

        linearLayout_row.addView(tv_group_nominee);
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_nominee_name = new TextView(this);
        tv_nominee_name.setText(R.string.acc_beneficially_project_insurance_nominee_name);
        tv_nominee_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nominee_name.setTextColor(Color.parseColor(font_color));
        tv_nominee_name.setSingleLine(false);
        tv_nominee_name.setLayoutParams(params_left);

        tv_nominee_name_display = new TextView(this);
        tv_nominee_name_display.setText(nominee_name);
        tv_nominee_name_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nominee_name_display.setTextColor(Color.parseColor(font_color));
        tv_nominee_name_display.setSingleLine(false);
        tv_nominee_name_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_nominee_name);
        linearLayout_row.addView(tv_nominee_name_display);
        // setSingleLine(false) lets long names wrap within the value column instead of being cut
        // off.
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_nominee_new_ic = new TextView(this);
        tv_nominee_new_ic.setText(R.string.acc_beneficially_project_insurance_nominee_new_ic);
        tv_nominee_new_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nominee_new_ic.setTextColor(Color.parseColor(font_color));
        tv_nominee_new_ic.setSingleLine(false);
        tv_nominee_new_ic.setLayoutParams(params_left);

        tv_nominee_new_ic_display = new TextView(this);
        tv_nominee_new_ic_display.setText(nominee_new_ic);
        tv_nominee_new_ic_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nominee_new_ic_display.setTextColor(Color.parseColor(font_color));
        tv_nominee_new_ic_display.setSingleLine(false);
        tv_nominee_new_ic_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_nominee_new_ic);
        linearLayout_row.addView(tv_nominee_new_ic_display);
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_nominee_share = new TextView(this);
        tv_nominee_share.setText(R.string.acc_beneficially_project_insurance_nominee_share);
        tv_nominee_share.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nominee_share.setTextColor(Color.parseColor(font_color));
        tv_nominee_share.setSingleLine(false);
        tv_nominee_share.setLayoutParams(params_left);

        tv_nominee_share_display = new TextView(this);
        tv_nominee_share_display.setText(nominee_share);
        tv_nominee_share_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nominee_share_display.setTextColor(Color.parseColor(font_color));
        tv_nominee_share_display.setSingleLine(false);
        tv_nominee_share_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_nominee_share);
        linearLayout_row.addView(tv_nominee_share_display);
        parentLayout.addView(linearLayout_row);

        // Call for set layout
        setLinearLayout_row(true);

        // Set layout for text view
        tv_nominee_relationship = new TextView(this);
        tv_nominee_relationship.setText(R.string.acc_beneficially_project_insurance_nominee_relationship);
        tv_nominee_relationship.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nominee_relationship.setTextColor(Color.parseColor(font_color));
        tv_nominee_relationship.setSingleLine(false);
        tv_nominee_relationship.setLayoutParams(params_left);

        tv_nominee_relationship_display = new TextView(this);
        tv_nominee_relationship_display.setText(nominee_relationship);
        tv_nominee_relationship_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_nominee_relationship_display.setTextColor(Color.parseColor(font_color));
        tv_nominee_relationship_display.setSingleLine(false);
        tv_nominee_relationship_display.setLayoutParams(params_right);

        // Append to parent layout : linearLayout_row
        linearLayout_row.addView(tv_nominee_relationship);
        linearLayout_row.addView(tv_nominee_relationship_display);
        // The block ends without a spacer. The next nominee's gap of 30, or the final gap of 300,
        // follows it.
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Creates a fresh vertical column. Calling it again would drop any rows in the previous
     * column, so it runs once, from LoadProfile.onPreExecute.
     */
    private void setLinearLayout_parent()
    {
        // Initialize layout
        parentLayout = new LinearLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(params);
    }

    /**
     * Header row: a darker grey background and 7-unit top and bottom padding, against 5 on data
     * rows. It has no weight sum because it holds a single full-width view.
     */
    private void setLinearLayout_row_head()
    {
        // Initialize layout
        linearLayout_row = new LinearLayout(this);

        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout_row.setBackgroundColor(Color.parseColor("#D0D0D0"));
        linearLayout_row.setLayoutParams(params_row);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(7));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(7));

        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Data row: a lighter grey background and a weight sum of 12, so the 8 and 4 weights share the
     * whole width. With bMargin true, a 1-unit top margin leaves a thin gap between consecutive
     * rows. Each caller in the rows shown passes true.
     */
    private void setLinearLayout_row(boolean bMargin)
    {
        // Initialize layout
        linearLayout_row = new LinearLayout(this);

        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if(bMargin)
        {
            margin_top = Math.round(stdlib.getPixel(1));
            params_row.setMargins(0, margin_top, 0, 0);
        }

        linearLayout_row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        linearLayout_row.setWeightSum(12.0f);
        linearLayout_row.setLayoutParams(params_row);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(5));

        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    private void setLinearLayout_row_edit_text(boolean bMargin)
    {
        // Initialize layout
        linearLayout_row = new LinearLayout(this);

        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if(bMargin)
        {
            margin_top = Math.round(stdlib.getPixel(1));
            params_row.setMargins(0, margin_top, 0, 0);
        }

        linearLayout_row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        linearLayout_row.setWeightSum(12.0f);
        linearLayout_row.setLayoutParams(params_row);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(1));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(1));

        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    private void setLinearLayout_param_left()
    {
        params_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A new params object is created on every call, so weights set here never leak into params
        // already attached to earlier rows.
        params_left.weight = 8.00f;
    }

    private void setLinearLayout_param_right()
    {
        params_right = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_right.weight = 4.00f;
    }

    /**
     * Appends an empty spacer row gap units tall, expressed as a top margin converted to
     * pixels. Setting the margin after setLayoutParams still takes effect, because the same params
     * object is attached.
     */
    private void setLinearLayout_gap(int gap)
    {
        // Initialize layout
        linearLayout_row = new LinearLayout(this);

        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout_row.setLayoutParams(params_row);

        // Example: a gap of 300 becomes Math.round(stdlib.getPixel(300)) pixels of top margin on
        // an empty row, which adds that much space below the last block.
        int gap_px = Math.round(stdlib.getPixel(gap));
        params_row.setMargins(0, gap_px, 0, 0);

        // The spacer goes into the current column immediately. Callers add it before attaching
        // parentLayout so that it lands at the end.
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Shows a modal message with one OK button, and setCancelable(false) keeps back presses and
     * outside taps from closing it. With a null intent, OK only closes the dialog. Otherwise OK
     * starts that activity and finishes this one.
     */
    private void AlertDialog(String message, String title, final Intent intent)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();

                if(intent != null)
                {
                    startActivity(intent);
                    // Finishing after startActivity removes this screen, so back from the new
                    // screen does not return here.
                    finish();
                }
            }
        }).show();
    }

    @Override
    public void onBackPressed()
    {
        // Back runs the default handling first and then opens the category screen directly before
        // finishing.
        super.onBackPressed();

        Intent i = new Intent(acc_BeneficiallyProjectInsuranceProfileActivity.this, acc_BeneficiallyProjectCategoryActivity.class);
        startActivity(i);

        finish();
    }
}
