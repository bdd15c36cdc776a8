/*
 * Shows a read-only veteran profile for the signed-in user. After a connectivity check, one
 * background task validates the session and a second fetches the profile, whose fields are laid
 * out as label/value rows built in code. Check_Session starts LoadProfile only when
 * global.bSessionValid is true; otherwise it sends the user to the login screen. LoadProfile adds
 * an empty ScrollView to the screen before fetching, fills the shared parentLayout on the UI
 * thread, and attaches it to the scroll view once the result code is known. Every error path ends
 * in the AlertDialog helper, which can launch another activity and finish this one.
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
import java.util.regex.Pattern;

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.stdlib;

public class acc_BeneficiallyProjectVeteranProfileActivity extends Activity
{
    /**
     * Scratch values: each row builder recomputes and overwrites them just before calling
     * setPadding, so they carry nothing from one call to the next.
     */
    private int padding_left;
    private int padding_top;
    private int padding_right;
    private int padding_bottom;
    private int margin_top;
    private int margin_left;
    private int margin_right;
    private int margin_bottom;
    private String font_color = "#000000";
    /**
     * Starts at 13. setValues replaces it in place with the result of stdlib.getPixel, and every
     * TextView then receives it as a pixel size through COMPLEX_UNIT_PX.
     */
    private int font_size_sp = 13;

    /**
     * Root of the profile content: created in LoadProfile.onPreExecute, filled by addView_Detail
     * and the gap rows, and attached to scroll only in LoadProfile.onPostExecute.
     */
    private LinearLayout parentLayout;
    private LinearLayout linearLayout_row;
    private LinearLayout.LayoutParams params_row;
    private LinearLayout.LayoutParams params_left;
    private LinearLayout.LayoutParams params_right;

    /**
     * Created in LoadProfile.onPreExecute; parentLayout becomes its single child.
     */
    private ScrollView scroll;

    /**
     * One dialog shared by both tasks. On a valid session Check_Session leaves it showing,
     * LoadProfile shows it again, and only LoadProfile's result handler closes it.
     */
    private ProgressDialog progressdialog_process;

    /**
     * Instance used for the server requests and error-message lookups; the static stdlib calls
     * handle pixel conversion, connectivity and query parsing.
     */
    private stdlib stdlibHelper = new stdlib();

    private TextView tv_group_detail;
    private TextView tv_application_year;
    private TextView tv_reference_no;
    private TextView tv_name;
    private TextView tv_new_ic;

    private TextView tv_application_year_display;
    private TextView tv_reference_no_display;
    private TextView tv_name_display;
    private TextView tv_new_ic_display;

    /**
     * Vertical, full-width container that wraps its content so the ScrollView can scroll it. It
     * must exist before any row builder runs, because the builders and addView_Detail add straight
     * into it.
     */
    private void setLinearLayout_parent()
    {
        parentLayout = new LinearLayout(acc_BeneficiallyProjectVeteranProfileActivity.this);
        LinearLayout.LayoutParams params_parentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(params_parentLayout);
    }

    /**
     * Header row: a darker grey with 7-unit top and bottom padding, and no weight sum because it
     * holds a single centred title.
     */
    private void setLinearLayout_row_head()
    {
        linearLayout_row = new LinearLayout(acc_BeneficiallyProjectVeteranProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_row.setBackgroundColor(Color.parseColor("#D0D0D0"));
        linearLayout_row.setLayoutParams(params_row);
        padding_left = Math.round(stdlib.getPixel(5f));
        padding_top = Math.round(stdlib.getPixel(7f));
        padding_right = Math.round(stdlib.getPixel(5f));
        padding_bottom = Math.round(stdlib.getPixel(7f));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Starts a two-column data row. With bMargin_top true, a 1-unit top margin lets whatever lies
     * behind show through as a thin line between rows.
     */
    private void setLinearLayout_row(boolean bMargin_top)
    {
        linearLayout_row = new LinearLayout(acc_BeneficiallyProjectVeteranProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (bMargin_top == true)
        {
            margin_top = Math.round(stdlib.getPixel(1f));
            params_row.setMargins(0, margin_top, 0, 0);
        }
        linearLayout_row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        // The weight sum of 12 splits each row 8:4 between the label and the value. Both are
        // full width, so that gives the label one third of the width and the value two thirds.
        linearLayout_row.setWeightSum(12f);
        linearLayout_row.setLayoutParams(params_row);
        padding_left = Math.round(stdlib.getPixel(5f));
        padding_top = Math.round(stdlib.getPixel(5f));
        padding_right = Math.round(stdlib.getPixel(5f));
        padding_bottom = Math.round(stdlib.getPixel(5f));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Same as setLinearLayout_row except that vertical padding is 1 unit instead of 5, giving a
     * tighter row.
     */
    private void setLinearLayout_row_edit_text(boolean bMargin_top)
    {
        linearLayout_row = new LinearLayout(acc_BeneficiallyProjectVeteranProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (bMargin_top == true)
        {
            margin_top = Math.round(stdlib.getPixel(1f));
            params_row.setMargins(0, margin_top, 0, 0);
        }
        linearLayout_row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        linearLayout_row.setWeightSum(12f);
        linearLayout_row.setLayoutParams(params_row);
        padding_left = Math.round(stdlib.getPixel(5f));
        padding_top = Math.round(stdlib.getPixel(1f));
        padding_right = Math.round(stdlib.getPixel(5f));
        padding_bottom = Math.round(stdlib.getPixel(1f));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Left-column params with weight 8 of the row's 12. addView_Detail creates this one object and
     * shares it with all four labels.
     */
    private void setLinearLayout_param_left()
    {
        params_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_left.weight = 8f;
    }

    /**
     * Right-column params with weight 4 of 12, shared in the same way by all four value views.
     */
    private void setLinearLayout_param_right()
    {
        params_right = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_right.weight = 4f;
    }

    /**
     * Adds an empty spacer row whose only height comes from its top margin of gap units converted
     * by stdlib.getPixel. Gap 10 puts space above the header; gap 300 leaves room below the last
     * row. It also replaces linearLayout_row and params_row.
     */
    private void setLinearLayout_gap(int gap)
    {
        linearLayout_row = new LinearLayout(acc_BeneficiallyProjectVeteranProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_row.setLayoutParams(params_row);
        int gap_px = Math.round(stdlib.getPixel(gap));
        params_row.setMargins(0, gap_px, 0, 0);
        parentLayout.addView(linearLayout_row);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_beneficially_project_veteran_profile);

        // The layout's root gets the background and 5-unit side padding. LoadProfile later adds
        // the ScrollView into this same view, so it must be a ViewGroup.
        View v = findViewById(R.id.main_beneficially_project_veteran);
        v.setBackgroundResource(R.drawable.background3_light_blue);
        padding_left = Math.round(stdlib.getPixel(5f));
        padding_right = Math.round(stdlib.getPixel(5f));
        v.setPadding(padding_left, 0, padding_right, 0);

        // Not cancellable, so it stays up until one of the tasks' result handlers dismisses it.
        progressdialog_process = new ProgressDialog(acc_BeneficiallyProjectVeteranProfileActivity.this);
        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));

        // Must run before any text view is created, since addView_Detail reads the converted
        // font_size_sp.
        setValues();
        // Without a connection neither task starts. The alert carries no intent, so the screen
        // stays empty and Back is the way out.
        if (stdlib.isConnected(acc_BeneficiallyProjectVeteranProfileActivity.this) == true)
            new Check_Session().execute();
        else
            AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
    }

    private void setValues()
    {
        // Converts in place; a second call would convert an already converted size.
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));
    }

    /**
     * Builds a centred header plus four label/value rows in fixed order (year, reference, name,
     * IC) and appends each to parentLayout. It must run on the UI thread after
     * setLinearLayout_parent and setValues. Values are shown exactly as passed, so an empty field
     * leaves an empty right-hand cell.
     */
    private void addView_Detail(String sApplication_year, String sReference_no, String sName, String sNew_ic)
    {
        setLinearLayout_row_head();

        setLinearLayout_param_left();
        setLinearLayout_param_right();

        tv_group_detail = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_group_detail.setText(R.string.acc_beneficially_project_veteran_group_detail);
        tv_group_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_detail.setTextColor(Color.parseColor(font_color));
        tv_group_detail.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_detail.setSingleLine(false);
        // The title takes the header row's own params (full width, wrap content) rather than a
        // weighted column param, so it spans and centres across the whole row.
        tv_group_detail.setLayoutParams(params_row);
        linearLayout_row.addView(tv_group_detail);
        parentLayout.addView(linearLayout_row);

        // Discards the header row reference, which is why parentLayout.addView runs just before
        // this call; the same pattern repeats for each following row.
        setLinearLayout_row(true);

        tv_application_year = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_application_year.setText(R.string.acc_beneficially_project_veteran_application_year);
        tv_application_year.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_application_year.setTextColor(Color.parseColor(font_color));
        tv_application_year.setSingleLine(false);
        tv_application_year.setLayoutParams(params_left);
        tv_application_year_display = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_application_year_display.setText(sApplication_year);
        tv_application_year_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_application_year_display.setTextColor(Color.parseColor(font_color));
        tv_application_year_display.setSingleLine(false);
        tv_application_year_display.setLayoutParams(params_right);
        linearLayout_row.addView(tv_application_year);
        linearLayout_row.addView(tv_application_year_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_reference_no = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_reference_no.setText(R.string.acc_beneficially_project_veteran_reference_no);
        tv_reference_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reference_no.setTextColor(Color.parseColor(font_color));
        tv_reference_no.setSingleLine(false);
        tv_reference_no.setLayoutParams(params_left);
        tv_reference_no_display = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_reference_no_display.setText(sReference_no);
        tv_reference_no_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reference_no_display.setTextColor(Color.parseColor(font_color));
        tv_reference_no_display.setSingleLine(false);
        tv_reference_no_display.setLayoutParams(params_right);
        linearLayout_row.addView(tv_reference_no);
        linearLayout_row.addView(tv_reference_no_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_name = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_name.setText(R.string.acc_beneficially_project_veteran_name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_name.setTextColor(Color.parseColor(font_color));
        tv_name.setSingleLine(false);
        tv_name.setLayoutParams(params_left);
        tv_name_display = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_name_display.setText(sName);
        tv_name_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_name_display.setTextColor(Color.parseColor(font_color));
        tv_name_display.setSingleLine(false);
        tv_name_display.setLayoutParams(params_right);
        linearLayout_row.addView(tv_name);
        linearLayout_row.addView(tv_name_display);
        parentLayout.addView(linearLayout_row);

        setLinearLayout_row(true);

        tv_new_ic = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_new_ic.setText(R.string.acc_beneficially_project_veteran_new_ic);
        tv_new_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_new_ic.setTextColor(Color.parseColor(font_color));
        tv_new_ic.setSingleLine(false);
        tv_new_ic.setLayoutParams(params_left);
        tv_new_ic_display = new TextView(acc_BeneficiallyProjectVeteranProfileActivity.this);
        tv_new_ic_display.setText(sNew_ic);
        tv_new_ic_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_new_ic_display.setTextColor(Color.parseColor(font_color));
        tv_new_ic_display.setSingleLine(false);
        tv_new_ic_display.setLayoutParams(params_right);
        linearLayout_row.addView(tv_new_ic);
        linearLayout_row.addView(tv_new_ic_display);
        parentLayout.addView(linearLayout_row);
    }

    private class Check_Session extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... queries)
        {
            // An exception is swallowed and leaves this empty string. It is not null, so it skips
            // the 999 alert and goes on to the session-flag check.
            String sData = "";

            try
            {
                // Sends the shared global user identity and session id; later the returned text is
                // only tested against null.
                sData = stdlibHelper.request_CheckSession(global.User_nric, global.User_mobile, global.User_sessionid, acc_BeneficiallyProjectVeteranProfileActivity.this);
            }
            catch (Exception e)
            {
            }

            return sData;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Only reached if request_CheckSession itself returns null. Error 999 is shown with no
            // navigation.
            if (result == null)
            {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_BeneficiallyProjectVeteranProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
            else
            {
                // The outcome rests on global.bSessionValid, not on the returned string. The
                // progress dialog is deliberately left showing because LoadProfile takes it over.
                if (global.bSessionValid == true)
                    new LoadProfile().execute();
                else
                {
                    progressdialog_process.dismiss();
                    // Invalid session: OK opens the login screen and finishes this one.
                    AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1000), getString(R.string.dialog_title_notification), new Intent(acc_BeneficiallyProjectVeteranProfileActivity.this, acc_LoginActivity.class));
                }
            }
        }
    }

    private class LoadProfile extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressdialog_process.show();
            // The ScrollView is attached empty now, so parentLayout can be filled and handed to it
            // in onPostExecute.
            View v = findViewById(R.id.main_beneficially_project_veteran);
            LinearLayout.LayoutParams scrollview_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            scroll = new ScrollView(acc_BeneficiallyProjectVeteranProfileActivity.this);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.setHorizontalScrollBarEnabled(false);
            ((ViewGroup) v).addView(scroll, scrollview_params);

            setLinearLayout_parent();
        }

        @Override
        protected String doInBackground(String... queries)
        {
            // Ends up as the server's Error value, the local 1001 code, or an exception message,
            // which may be null.
            String sErrorCode;

            try
            {
                // Checked again here; if the connection has dropped since onCreate, the local code
                // is returned and no request is made.
                if (stdlib.isConnected(acc_BeneficiallyProjectVeteranProfileActivity.this) == true)
                {
                    final String sResponse = stdlibHelper.request_LoadVeteranProfile(global.User_nric, acc_BeneficiallyProjectVeteranProfileActivity.this);

                    // If the response has no Error key, get returns null and toString throws. The
                    // caught exception's message, possibly null, then becomes the result, and a
                    // null result leads to the 999 alert.
                    HashMap map_query = stdlib.getQueryParams(sResponse);
                    sErrorCode = map_query.get("Error").toString();

                    if (sErrorCode.equals("0") == true)
                    {
                        String sData = map_query.get("Data").toString();
                        // Pattern.quote is needed because a bare | is regex alternation. Limit -1
                        // keeps trailing empty fields so positions stay fixed: "Y|R|N|" gives
                        // ["Y","R","N",""]. Fewer than four fields throws
                        // ArrayIndexOutOfBoundsException, which is caught below.
                        String[] array_params = sData.split(Pattern.quote("|"), -1);
                        final String sApplication_year = array_params[0];
                        final String sReference_no = array_params[1];
                        final String sName = array_params[2];
                        final String sNew_ic = array_params[3];

                        // Views may only be touched on the UI thread. This runnable is queued
                        // there before doInBackground returns, ahead of onPostExecute, so the
                        // detail rows land above the 300 gap added there.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setLinearLayout_gap(10);
                                addView_Detail(sApplication_year, sReference_no, sName, sNew_ic);
                            }
                        });
                    }
                }
                else
                    sErrorCode = "ERROR_CODE_LOCAL_1001";
            }
            catch (Exception e)
            {
                // The message is not a digit string in the usual case, so it falls through to the
                // final branch and is shown as-is.
                sErrorCode = e.getMessage();
            }

            return sErrorCode;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Null comes only from an exception with no message. The generic 999 error is shown
            // and parentLayout is never attached.
            if (result == null)
            {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_BeneficiallyProjectVeteranProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
            else if (result.equals("0") == true)
            {
                // Closes the content with a 300-unit bottom gap and only now attaches
                // parentLayout, so the profile appears in one step.
                setLinearLayout_gap(300);
                scroll.addView(parentLayout);
                progressdialog_process.dismiss();
            }
            else if (result.equals("ERROR_CODE_LOCAL_1001"))
            {
                // No connection: the layout, holding only gap rows, is still attached, and the
                // alert keeps the user on this screen.
                setLinearLayout_gap(300);
                scroll.addView(parentLayout);
                progressdialog_process.dismiss();
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
            }
            else if (TextUtils.isDigitsOnly(result))
            {
                // Any other all-digit value is treated as a server error code. No detail rows
                // exist because the code was not 0, and OK returns to the category screen.
                setLinearLayout_gap(300);
                scroll.addView(parentLayout);
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer(result, acc_BeneficiallyProjectVeteranProfileActivity.this), getString(R.string.dialog_title_notification), new Intent(acc_BeneficiallyProjectVeteranProfileActivity.this, acc_BeneficiallyProjectCategoryActivity.class));
            }
            else
            {
                // Remaining results are exception messages shown verbatim; parentLayout is not
                // attached in this case.
                progressdialog_process.dismiss();
                AlertDialog(result, getString(R.string.dialog_title_error), null);
            }
        }
    }

    /**
     * Shows a non-cancellable message whose OK button dismisses it. When intent is non-null, OK
     * also starts that activity and finishes this one; with null the user stays here. Inside,
     * AlertDialog.Builder still resolves to the framework class despite this method's name.
     */
    private void AlertDialog(String sMessage, String sTitle, final Intent intent)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(acc_BeneficiallyProjectVeteranProfileActivity.this);
        builder.setMessage(sMessage).setTitle(sTitle).setCancelable(false);
        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (intent != null)
                {
                    startActivity(intent);
                    finish();
                }
            }
        }).show();
    }

    /**
     * super.onBackPressed finishes this activity; the category screen is then started explicitly,
     * so Back leads there whatever launched this screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent i = new Intent(acc_BeneficiallyProjectVeteranProfileActivity.this, acc_BeneficiallyProjectCategoryActivity.class);
        startActivity(i);
        finish();
    }
}
