/*
 * Shows the signed-in member's profile as rows of caption and value views built in code, and lets
 * the member edit the e-mail, phone numbers and mailing address and send them back. onCreate
 * checks connectivity and starts Check_Session. If the session is valid, that task starts
 * LoadProfile, which fetches a pipe-separated record into the string fields, builds the sections
 * on the UI thread and finally places them in a ScrollView. The submit button validates the
 * mailing postcode and hands the edited values to submit_click. All builder methods share one
 * mutable current row (linearLayout_row with params_row) and one pair of column params, so each
 * row must be filled and attached before the next builder call replaces them.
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
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Pattern;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.stdlib;

/**
 * Keeps every view and profile value in fields so the async tasks and the builder methods can
 * reach them; all view creation happens on the UI thread, either in onPreExecute/onPostExecute or
 * in the runnable LoadProfile posts.
 */
public class acc_MemProfileActivity extends Activity {

    /**
     * The vertical column that holds every row. It is created in LoadProfile.onPreExecute and
     * attached to the ScrollView only in onPostExecute, so rows added before then are not on
     * screen yet.
     */
    private LinearLayout parentLayout;
    /**
     * The row under construction. Each setLinearLayout_* call replaces it with a new LinearLayout,
     * so a row's views must be added and the row attached to parentLayout before the next builder
     * call.
     */
    private LinearLayout linearLayout_row;
    /**
     * Added empty to the root view by LoadProfile.onPreExecute; it receives parentLayout as its
     * single child once loading ends.
     */
    private ScrollView scroll;

    /**
     * Left-column captions, filled from string resources; the matching *_display fields hold the
     * fetched values for the read-only rows.
     */
    private TextView tv_group_membership;
    private TextView tv_member_no;
    private TextView tv_expiry_date;
    private TextView tv_member_type;
    private TextView tv_last_renewal;
    private TextView tv_subscription;
    private TextView tv_language;

    private TextView tv_member_no_display;
    private TextView tv_expiry_date_display;
    private TextView tv_member_type_display;
    private TextView tv_last_renewal_display;

    private TextView tv_subscription_display;
    private TextView tv_language_display;

    private TextView tv_group_detail;
    private TextView tv_name;
    private TextView tv_Cname;
    private TextView tv_new_ic;
    private TextView tv_old_ic;

    private TextView tv_name_display;
    private TextView tv_Cname_display;
    private TextView tv_new_ic_display;
    private TextView tv_old_ic_display;

    private TextView tv_group_registration_branch;
    private TextView tv_reg_state;
    private TextView tv_reg_division;
    private TextView tv_reg_branch;

    private TextView tv_reg_state_display;
    private TextView tv_reg_division_display;
    private TextView tv_reg_branch_display;

    private TextView tv_group_contact;
    private TextView tv_contact_email;

    private TextView tv_contact_telH;

    private TextView tv_contact_telO;

    private TextView tv_contact_telR;

    private TextView tv_contact_addr1;

    private TextView tv_contact_addr2;
    private TextView tv_contact_addr3;
    private TextView tv_contact_addr4;
    private TextView tv_contact_addr_pcode;
    private TextView tv_contact_addr_city;

    private TextView tv_contact_addr_state;

    private TextView tv_contact_addr1_display;
    private TextView tv_contact_addr2_display;
    private TextView tv_contact_addr3_display;
    private TextView tv_contact_addr4_display;
    private TextView tv_contact_addr_pcode_display;
    private TextView tv_contact_addr_city_display;

    private TextView tv_contact_addr_state_display;

    /**
     * Mailing address captions. Only the first and the postcode get text; the others are blank
     * spacers that keep their edit fields in the right column.
     */
    private TextView tv_contact_maddr1;
    private TextView tv_contact_maddr2;
    private TextView tv_contact_maddr3;
    private TextView tv_contact_maddr4;
    private TextView tv_contact_maddr_pcode;

    /**
     * Editable fields read by the submit click handler, so they must exist before the button does;
     * LoadProfile's build order creates the contact section first.
     */
    private EditText et_contact_email;
    private EditText et_contact_telH;
    private EditText et_contact_telO;
    private EditText et_contact_telR;

    private EditText et_contact_maddr1;
    private EditText et_contact_maddr2;
    private EditText et_contact_maddr3;
    private EditText et_contact_maddr4;
    private EditText et_contact_maddr_pcode;

    private Button btn_submit;

    /**
     * params_row belongs to the current row, while params_left and params_right are shared by
     * every caption and value in a section; they are rebuilt at the start of each addView_*
     * section and reused for all its rows.
     */
    private LinearLayout.LayoutParams params_row;
    private LinearLayout.LayoutParams params_left;
    private LinearLayout.LayoutParams params_right;

    /**
     * Scratch values: every row builder overwrites them with freshly converted sizes, so nothing
     * carries over from one row to the next.
     */
    private int padding_left, padding_top, padding_right, padding_bottom;
    private int margin_left, margin_top, margin_right, margin_bottom;

    /**
     * Text colour for every caption, value, edit field, cursor and the button, parsed anew at each
     * use.
     */
    private String font_color = "#000000";
    /**
     * Starts at 13 and is replaced by setValues with the rounded stdlib.getPixel result. Views
     * apply it with COMPLEX_UNIT_PX, so setValues must run exactly once before any view is built,
     * or the value would be converted twice.
     */
    private int font_size_sp = 13;

    /**
     * One indeterminate, non-cancelable dialog shared by all three tasks. Each shows it in
     * onPreExecute and each outcome branch of onPostExecute dismisses it, except the valid-session
     * branch of Check_Session, which leaves it showing for LoadProfile.
     */
    private ProgressDialog progressdialog_process;

    // helper instance for stdlib functions
    private stdlib stdlibHelper = new stdlib();

    /**
     * Profile values filled by LoadProfile from fields 0 to 28 of the Data record, in declaration
     * order. They stay null until a successful load, and the addView_* methods read them only
     * after all have been set.
     */
    private String name;
    private String cname;
    private String newic;
    private String oldic;
    private String member_no;
    private String exp_dt;
    private String member_type;
    private String last_renewal_dt;
    private String subscription;
    private String mca_branch;
    private String mca_division;
    private String mca_state;
    private String mlanguage;
    private String hdphone;
    private String hdphone2;
    private String hsphone;
    private String email;
    private String addr1;
    private String addr2;
    private String addr3;
    private String addr4;
    private String postcd;
    private String city;
    private String state;
    private String maddr1;
    private String maddr2;
    private String maddr3;
    private String maddr4;
    private String mpostcd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout supplies only the root view; every profile row below is created in
        // code.
        setContentView(R.layout.activity_acc_mem_profile);

        // set main background color and padding
        View view = findViewById(R.id.main_acc_mem_profile);
        // The side padding is applied to the root layout, and LoadProfile later adds the
        // ScrollView inside this same view, so that padding frames the scrolling content.
        view.setBackgroundResource(R.drawable.background3_light_blue);
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        view.setPadding(padding_left, 0, padding_right, 0);

        // progress dialog
        progressdialog_process = new ProgressDialog(this);
        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));

        // Must come before any view is built, because every builder reads the converted
        // font_size_sp.
        setValues();

        // Without a connection no task runs: no ScrollView or rows are created and the user sees
        // only the notification dialog over the empty background.
        if (stdlib.isConnected(acc_MemProfileActivity.this)) {
            // check session and load profile
            new Check_Session().execute();
        }
        else {
            // No intent is passed, so OK only closes the dialog and the user stays on the empty
            // screen; back still leads to the dashboard.
            AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
        }

    }

    /**
     * Converts font_size_sp in place; calling it again would feed the already converted value back
     * into getPixel.
     */
    private void setValues() {

        // set font size
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));

    }

    /**
     * Builds the personal detail section: a grey header row spanning the width, then one
     * caption/value row each for name, cname, newic and oldic. It first replaces params_left and
     * params_right, which every row below shares, and it relies on parentLayout already existing,
     * so it may only run after LoadProfile.onPreExecute.
     */
    private void addView_Detail() {

        setLinearLayout_row_head();
        setLinearLayout_param_left();
        setLinearLayout_param_right();

        // TextView
        tv_group_detail = new TextView(acc_MemProfileActivity.this);
        tv_group_detail.setText(R.string.profile_detail);
        tv_group_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_detail.setTextColor(Color.parseColor(font_color));
        tv_group_detail.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_detail.setSingleLine(false);
        // The header takes params_row, the same params object as its own row, so it stretches the
        // full width instead of taking a weighted column.
        tv_group_detail.setLayoutParams(params_row);

        // add view to row
        linearLayout_row.addView(tv_group_detail);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        // true gives this row a 1-unit top margin, so the lighter value rows show a thin gap of
        // the section background between them.
        setLinearLayout_row(true);

        // TextView
        tv_name = new TextView(acc_MemProfileActivity.this);
        tv_name.setText(R.string.profile_name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_name.setTextColor(Color.parseColor(font_color));
        tv_name.setSingleLine(false);
        tv_name.setLayoutParams(params_left);

        // TextView
        tv_name_display = new TextView(acc_MemProfileActivity.this);
        tv_name_display.setText(name);
        tv_name_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_name_display.setTextColor(Color.parseColor(font_color));
        tv_name_display.setSingleLine(false);
        tv_name_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_name);
        linearLayout_row.addView(tv_name_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_Cname = new TextView(acc_MemProfileActivity.this);
        tv_Cname.setText(R.string.profile_cname);
        tv_Cname.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_Cname.setTextColor(Color.parseColor(font_color));
        tv_Cname.setSingleLine(false);
        tv_Cname.setLayoutParams(params_left);

        // TextView
        tv_Cname_display = new TextView(acc_MemProfileActivity.this);
        tv_Cname_display.setText(cname);
        tv_Cname_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_Cname_display.setTextColor(Color.parseColor(font_color));
        tv_Cname_display.setSingleLine(false);
        tv_Cname_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_Cname);
        linearLayout_row.addView(tv_Cname_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_new_ic = new TextView(acc_MemProfileActivity.this);
        tv_new_ic.setText(R.string.profile_new_ic);
        tv_new_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_new_ic.setTextColor(Color.parseColor(font_color));
        tv_new_ic.setSingleLine(false);
        tv_new_ic.setLayoutParams(params_left);

        // TextView
        tv_new_ic_display = new TextView(acc_MemProfileActivity.this);
        tv_new_ic_display.setText(newic);
        tv_new_ic_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_new_ic_display.setTextColor(Color.parseColor(font_color));
        tv_new_ic_display.setSingleLine(false);
        tv_new_ic_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_new_ic);
        linearLayout_row.addView(tv_new_ic_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);



        setLinearLayout_row(true);

        // TextView
        tv_old_ic = new TextView(acc_MemProfileActivity.this);
        tv_old_ic.setText(R.string.profile_old_ic);
        tv_old_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_old_ic.setTextColor(Color.parseColor(font_color));
        tv_old_ic.setSingleLine(false);
        tv_old_ic.setLayoutParams(params_left);

        // TextView
        tv_old_ic_display = new TextView(acc_MemProfileActivity.this);
        tv_old_ic_display.setText(oldic);
        tv_old_ic_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_old_ic_display.setTextColor(Color.parseColor(font_color));
        tv_old_ic_display.setSingleLine(false);
        tv_old_ic_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_old_ic);
        linearLayout_row.addView(tv_old_ic_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Builds the membership section in the same header-then-rows pattern: member number, expiry
     * date, member type, last renewal, subscription and language. Dates and subscription are shown
     * exactly as the server sent them, with no parsing or formatting.
     */
    private void addView_Membership_Info() {

        setLinearLayout_row_head();
        setLinearLayout_param_left();
        setLinearLayout_param_right();

        // TextView
        tv_group_membership = new TextView(acc_MemProfileActivity.this);
        tv_group_membership.setText(R.string.profile_membership_info);
        tv_group_membership.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_membership.setTextColor(Color.parseColor(font_color));
        tv_group_membership.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_membership.setSingleLine(false);
        tv_group_membership.setLayoutParams(params_row);

        // add view to row
        linearLayout_row.addView(tv_group_membership);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_member_no = new TextView(acc_MemProfileActivity.this);
        tv_member_no.setText(R.string.profile_member_no);
        tv_member_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_member_no.setTextColor(Color.parseColor(font_color));
        tv_member_no.setSingleLine(false);
        tv_member_no.setLayoutParams(params_left);

        // TextView
        tv_member_no_display = new TextView(acc_MemProfileActivity.this);
        tv_member_no_display.setText(member_no);
        tv_member_no_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_member_no_display.setTextColor(Color.parseColor(font_color));
        tv_member_no_display.setSingleLine(false);
        tv_member_no_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_member_no);
        linearLayout_row.addView(tv_member_no_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_expiry_date = new TextView(acc_MemProfileActivity.this);
        tv_expiry_date.setText(R.string.profile_expiry_date);
        tv_expiry_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_expiry_date.setTextColor(Color.parseColor(font_color));
        tv_expiry_date.setSingleLine(false);
        tv_expiry_date.setLayoutParams(params_left);

        // TextView
        tv_expiry_date_display = new TextView(acc_MemProfileActivity.this);
        tv_expiry_date_display.setText(exp_dt);
        tv_expiry_date_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_expiry_date_display.setTextColor(Color.parseColor(font_color));
        tv_expiry_date_display.setSingleLine(false);
        tv_expiry_date_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_expiry_date);
        linearLayout_row.addView(tv_expiry_date_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_member_type = new TextView(acc_MemProfileActivity.this);
        tv_member_type.setText(R.string.profile_member_type);
        tv_member_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_member_type.setTextColor(Color.parseColor(font_color));
        tv_member_type.setSingleLine(false);
        tv_member_type.setLayoutParams(params_left);

        // TextView
        tv_member_type_display = new TextView(acc_MemProfileActivity.this);
        // Only a case-insensitive match of ORDINARY picks the ordinary label; any other value,
        // such as "Life" or an empty field, shows the life label. For example "ordinary" becomes
        // "ORDINARY" and matches.
        if (member_type.toUpperCase().equals("ORDINARY")) {
            tv_member_type_display.setText(R.string.profile_member_type_values_ordinary);
        }
        else {
            tv_member_type_display.setText(R.string.profile_member_type_values_life);
        }
        tv_member_type_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_member_type_display.setTextColor(Color.parseColor(font_color));
        tv_member_type_display.setSingleLine(false);
        tv_member_type_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_member_type);
        linearLayout_row.addView(tv_member_type_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_last_renewal = new TextView(acc_MemProfileActivity.this);
        tv_last_renewal.setText(R.string.profile_last_renewal);
        tv_last_renewal.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_last_renewal.setTextColor(Color.parseColor(font_color));
        tv_last_renewal.setSingleLine(false);
        tv_last_renewal.setLayoutParams(params_left);

        // TextView
        tv_last_renewal_display = new TextView(acc_MemProfileActivity.this);
        tv_last_renewal_display.setText(last_renewal_dt);
        tv_last_renewal_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_last_renewal_display.setTextColor(Color.parseColor(font_color));
        tv_last_renewal_display.setSingleLine(false);
        tv_last_renewal_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_last_renewal);
        linearLayout_row.addView(tv_last_renewal_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_subscription = new TextView(acc_MemProfileActivity.this);
        tv_subscription.setText(R.string.profile_subscription);
        tv_subscription.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_subscription.setTextColor(Color.parseColor(font_color));
        tv_subscription.setSingleLine(false);
        tv_subscription.setLayoutParams(params_left);

        // TextView
        tv_subscription_display = new TextView(acc_MemProfileActivity.this);
        tv_subscription_display.setText(subscription);
        tv_subscription_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_subscription_display.setTextColor(Color.parseColor(font_color));
        tv_subscription_display.setSingleLine(false);
        tv_subscription_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_subscription);
        linearLayout_row.addView(tv_subscription_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_language = new TextView(acc_MemProfileActivity.this);
        tv_language.setText(R.string.profile_language);
        tv_language.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_language.setTextColor(Color.parseColor(font_color));
        tv_language.setSingleLine(false);
        tv_language.setLayoutParams(params_left);

        // TextView
        tv_language_display = new TextView(acc_MemProfileActivity.this);
        tv_language_display.setText(mlanguage);
        tv_language_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_language_display.setTextColor(Color.parseColor(font_color));
        tv_language_display.setSingleLine(false);
        tv_language_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_language);
        linearLayout_row.addView(tv_language_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Builds the registration section with state, division and branch rows, taken from fields 11,
     * 10 and 9 of the record and shown in that order.
     */
    private void addView_Registration_Branch() {

        setLinearLayout_row_head();
        setLinearLayout_param_left();
        setLinearLayout_param_right();

        // TextView
        tv_group_registration_branch = new TextView(acc_MemProfileActivity.this);
        tv_group_registration_branch.setText(R.string.profile_registration_branch);
        tv_group_registration_branch.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_registration_branch.setTextColor(Color.parseColor(font_color));
        tv_group_registration_branch.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_registration_branch.setSingleLine(false);
        tv_group_registration_branch.setLayoutParams(params_row);

        // add view to row
        linearLayout_row.addView(tv_group_registration_branch);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_reg_state = new TextView(acc_MemProfileActivity.this);
        tv_reg_state.setText(R.string.profile_mca_state);
        tv_reg_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reg_state.setTextColor(Color.parseColor(font_color));
        tv_reg_state.setSingleLine(false);
        tv_reg_state.setLayoutParams(params_left);

        // TextView
        tv_reg_state_display = new TextView(acc_MemProfileActivity.this);
        tv_reg_state_display.setText(mca_state);
        tv_reg_state_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reg_state_display.setTextColor(Color.parseColor(font_color));
        tv_reg_state_display.setSingleLine(false);
        tv_reg_state_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_reg_state);
        linearLayout_row.addView(tv_reg_state_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_reg_division = new TextView(acc_MemProfileActivity.this);
        tv_reg_division.setText(R.string.profile_mca_division);
        tv_reg_division.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reg_division.setTextColor(Color.parseColor(font_color));
        tv_reg_division.setSingleLine(false);
        tv_reg_division.setLayoutParams(params_left);

        // TextView
        tv_reg_division_display = new TextView(acc_MemProfileActivity.this);
        tv_reg_division_display.setText(mca_division);
        tv_reg_division_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reg_division_display.setTextColor(Color.parseColor(font_color));
        tv_reg_division_display.setSingleLine(false);
        tv_reg_division_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_reg_division);
        linearLayout_row.addView(tv_reg_division_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(true);

        // TextView
        tv_reg_branch = new TextView(acc_MemProfileActivity.this);
        tv_reg_branch.setText(R.string.profile_mca_branch);
        tv_reg_branch.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reg_branch.setTextColor(Color.parseColor(font_color));
        tv_reg_branch.setSingleLine(false);
        tv_reg_branch.setLayoutParams(params_left);

        // TextView
        tv_reg_branch_display = new TextView(acc_MemProfileActivity.this);
        tv_reg_branch_display.setText(mca_branch);
        tv_reg_branch_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_reg_branch_display.setTextColor(Color.parseColor(font_color));
        tv_reg_branch_display.setSingleLine(false);
        tv_reg_branch_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_reg_branch);
        linearLayout_row.addView(tv_reg_branch_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Builds the contact section, mixing editable and read-only rows: e-mail, three phone numbers
     * and the mailing address are EditTexts, while the residential address, postcode, city and
     * state are plain text. Rows holding edit fields use setLinearLayout_row_edit_text, which has
     * thinner vertical padding. Continuation rows of both addresses pass false so they sit
     * directly under the row above without the 1-unit margin.
     */
    private void addView_Contact() {

        setLinearLayout_row_head();
        setLinearLayout_param_left();
        setLinearLayout_param_right();

        // TextView
        tv_group_contact = new TextView(acc_MemProfileActivity.this);
        tv_group_contact.setText(R.string.profile_contact);
        tv_group_contact.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_contact.setTextColor(Color.parseColor(font_color));
        tv_group_contact.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_contact.setSingleLine(false);
        tv_group_contact.setLayoutParams(params_row);

        // add view to row
        linearLayout_row.addView(tv_group_contact);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row_edit_text(true);

        // TextView
        tv_contact_email = new TextView(acc_MemProfileActivity.this);
        tv_contact_email.setText(R.string.profile_contact_email);
        tv_contact_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_email.setTextColor(Color.parseColor(font_color));
        tv_contact_email.setSingleLine(false);
        tv_contact_email.setLayoutParams(params_left);

        // EditText
        et_contact_email = new EditText(acc_MemProfileActivity.this);
        et_contact_email.setText(email);
        et_contact_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_email.setTextColor(Color.parseColor(font_color));
        et_contact_email.setBackgroundResource(R.drawable.style_edittext);
        et_contact_email.setSingleLine(true);
        et_contact_email.setLayoutParams(params_right);
        // Sets the e-mail variation as the field's input type; the value is later sent as typed,
        // with no format check in this class.
        et_contact_email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        stdlib.setCursorDrawableColor(et_contact_email, Color.parseColor(font_color));

        // add view to row
        linearLayout_row.addView(tv_contact_email);
        linearLayout_row.addView(et_contact_email);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row_edit_text(true);

        // TextView
        tv_contact_telH = new TextView(acc_MemProfileActivity.this);
        tv_contact_telH.setText(R.string.profile_contact_telH);
        tv_contact_telH.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_telH.setTextColor(Color.parseColor(font_color));
        tv_contact_telH.setSingleLine(false);
        tv_contact_telH.setLayoutParams(params_left);

        // EditText
        et_contact_telH = new EditText(acc_MemProfileActivity.this);
        et_contact_telH.setText(hdphone);
        et_contact_telH.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_telH.setTextColor(Color.parseColor(font_color));
        et_contact_telH.setBackgroundResource(R.drawable.style_edittext);
        et_contact_telH.setSingleLine(true);
        et_contact_telH.setLayoutParams(params_right);
        stdlib.setCursorDrawableColor(et_contact_telH, Color.parseColor(font_color));
        // Shown but not editable; submit still reads and sends its text unchanged, and unlike the
        // other two numbers it gets no international formatting.
        et_contact_telH.setEnabled(false);

        // add view to row
        linearLayout_row.addView(tv_contact_telH);
        linearLayout_row.addView(et_contact_telH);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row_edit_text(true);

        // TextView
        tv_contact_telO = new TextView(acc_MemProfileActivity.this);
        tv_contact_telO.setText(R.string.profile_contact_telO);
        tv_contact_telO.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_telO.setTextColor(Color.parseColor(font_color));
        tv_contact_telO.setSingleLine(false);
        tv_contact_telO.setLayoutParams(params_left);

        // EditText
        et_contact_telO = new EditText(acc_MemProfileActivity.this);
        et_contact_telO.setText(hdphone2);
        et_contact_telO.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_telO.setTextColor(Color.parseColor(font_color));
        et_contact_telO.setBackgroundResource(R.drawable.style_edittext);
        et_contact_telO.setSingleLine(true);
        et_contact_telO.setLayoutParams(params_right);
        // Number keyboard for entry; the stored text becomes whatever format_phone_international
        // returns once focus leaves.
        et_contact_telO.setInputType(InputType.TYPE_CLASS_NUMBER);
        stdlib.setCursorDrawableColor(et_contact_telO, Color.parseColor(font_color));
        // format the phone number when the field loses focus
        et_contact_telO.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only on focus loss, so the text is rewritten once the user moves on rather
                // than while typing.
                if (!hasFocus) {
                    String phone_value = et_contact_telO.getText().toString();
                    String formatted_phone = stdlibHelper.format_phone_international(phone_value);
                    et_contact_telO.setText(formatted_phone);
                }
            }
        });

        // add view to row
        linearLayout_row.addView(tv_contact_telO);
        linearLayout_row.addView(et_contact_telO);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row_edit_text(true);

        // TextView
        tv_contact_telR = new TextView(acc_MemProfileActivity.this);
        tv_contact_telR.setText(R.string.profile_contact_telR);
        tv_contact_telR.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_telR.setTextColor(Color.parseColor(font_color));
        tv_contact_telR.setSingleLine(false);
        tv_contact_telR.setLayoutParams(params_left);

        // EditText
        et_contact_telR = new EditText(acc_MemProfileActivity.this);
        et_contact_telR.setText(hsphone);
        et_contact_telR.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_telR.setTextColor(Color.parseColor(font_color));
        et_contact_telR.setBackgroundResource(R.drawable.style_edittext);
        et_contact_telR.setSingleLine(true);
        et_contact_telR.setLayoutParams(params_right);
        et_contact_telR.setInputType(InputType.TYPE_CLASS_NUMBER);
        stdlib.setCursorDrawableColor(et_contact_telR, Color.parseColor(font_color));
        // format the phone number when the field loses focus
        et_contact_telR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String phone_value = et_contact_telR.getText().toString();
                    String formatted_phone = stdlibHelper.format_phone_international(phone_value);
                    et_contact_telR.setText(formatted_phone);
                }
            }
        });

        // add view to row
        linearLayout_row.addView(tv_contact_telR);
        linearLayout_row.addView(et_contact_telR);
        // add row to parent
        parentLayout.addView(linearLayout_row);



        // The residential address is read-only: four address rows, postcode, city and state from
        // fields 17 to 23. Only the first row carries the address caption; the second to fourth
        // use an empty caption view.
        setLinearLayout_row(true);

        // TextView
        tv_contact_addr1 = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr1.setText(R.string.profile_contact_address);
        tv_contact_addr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr1.setTextColor(Color.parseColor(font_color));
        tv_contact_addr1.setSingleLine(false);
        tv_contact_addr1.setLayoutParams(params_left);

        // TextView
        tv_contact_addr1_display = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr1_display.setText(addr1);
        tv_contact_addr1_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr1_display.setTextColor(Color.parseColor(font_color));
        tv_contact_addr1_display.setSingleLine(false);
        tv_contact_addr1_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_contact_addr1);
        linearLayout_row.addView(tv_contact_addr1_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        // false means no top margin, so the continuation rows join the row above into one block.
        setLinearLayout_row(false);

        // TextView
        tv_contact_addr2 = new TextView(acc_MemProfileActivity.this);
        // Caption with no text, given only the left params so it takes the caption column's width
        // and the value lines up under addr1.
        tv_contact_addr2.setLayoutParams(params_left);

        // TextView
        tv_contact_addr2_display = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr2_display.setText(addr2);
        tv_contact_addr2_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr2_display.setTextColor(Color.parseColor(font_color));
        tv_contact_addr2_display.setSingleLine(false);
        tv_contact_addr2_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_contact_addr2);
        linearLayout_row.addView(tv_contact_addr2_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(false);

        // TextView
        tv_contact_addr3 = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr3.setLayoutParams(params_left);

        // TextView
        tv_contact_addr3_display = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr3_display.setText(addr3);
        tv_contact_addr3_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr3_display.setTextColor(Color.parseColor(font_color));
        tv_contact_addr3_display.setSingleLine(false);
        tv_contact_addr3_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_contact_addr3);
        linearLayout_row.addView(tv_contact_addr3_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(false);

        // TextView
        tv_contact_addr4 = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr4.setLayoutParams(params_left);

        // TextView
        tv_contact_addr4_display = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr4_display.setText(addr4);
        tv_contact_addr4_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr4_display.setTextColor(Color.parseColor(font_color));
        tv_contact_addr4_display.setSingleLine(false);
        tv_contact_addr4_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_contact_addr4);
        linearLayout_row.addView(tv_contact_addr4_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(false);

        // TextView
        tv_contact_addr_pcode = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr_pcode.setText(R.string.profile_contact_postcode);
        tv_contact_addr_pcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr_pcode.setTextColor(Color.parseColor(font_color));
        tv_contact_addr_pcode.setSingleLine(false);
        tv_contact_addr_pcode.setLayoutParams(params_left);

        // TextView
        tv_contact_addr_pcode_display = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr_pcode_display.setText(postcd);
        tv_contact_addr_pcode_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr_pcode_display.setTextColor(Color.parseColor(font_color));
        tv_contact_addr_pcode_display.setSingleLine(false);
        tv_contact_addr_pcode_display.setLayoutParams(params_right);
        tv_contact_addr_pcode_display.setInputType(InputType.TYPE_CLASS_NUMBER);

        // add view to row
        linearLayout_row.addView(tv_contact_addr_pcode);
        linearLayout_row.addView(tv_contact_addr_pcode_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(false);

        // TextView
        tv_contact_addr_city = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr_city.setText(R.string.profile_contact_city);
        tv_contact_addr_city.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr_city.setTextColor(Color.parseColor(font_color));
        tv_contact_addr_city.setSingleLine(false);
        tv_contact_addr_city.setLayoutParams(params_left);

        // TextView
        tv_contact_addr_city_display = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr_city_display.setText(city);
        tv_contact_addr_city_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr_city_display.setTextColor(Color.parseColor(font_color));
        tv_contact_addr_city_display.setSingleLine(false);
        tv_contact_addr_city_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_contact_addr_city);
        linearLayout_row.addView(tv_contact_addr_city_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row(false);

        // TextView
        tv_contact_addr_state = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr_state.setText(R.string.profile_contact_state);
        tv_contact_addr_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr_state.setTextColor(Color.parseColor(font_color));
        tv_contact_addr_state.setSingleLine(false);
        tv_contact_addr_state.setLayoutParams(params_left);

        // TextView
        tv_contact_addr_state_display = new TextView(acc_MemProfileActivity.this);
        tv_contact_addr_state_display.setText(state);
        tv_contact_addr_state_display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_addr_state_display.setTextColor(Color.parseColor(font_color));
        tv_contact_addr_state_display.setSingleLine(false);
        tv_contact_addr_state_display.setLayoutParams(params_right);

        // add view to row
        linearLayout_row.addView(tv_contact_addr_state);
        linearLayout_row.addView(tv_contact_addr_state_display);
        // add row to parent
        parentLayout.addView(linearLayout_row);



        // Mailing address, editable, laid out like the residential one; these five fields are what
        // submit sends along with the contact numbers and e-mail.
        setLinearLayout_row_edit_text(true);

        // TextView
        tv_contact_maddr1 = new TextView(acc_MemProfileActivity.this);
        tv_contact_maddr1.setText(R.string.profile_contact_maddress);
        tv_contact_maddr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_maddr1.setTextColor(Color.parseColor(font_color));
        tv_contact_maddr1.setSingleLine(false);
        tv_contact_maddr1.setLayoutParams(params_left);

        // EditText
        et_contact_maddr1 = new EditText(acc_MemProfileActivity.this);
        et_contact_maddr1.setText(maddr1);
        et_contact_maddr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_maddr1.setTextColor(Color.parseColor(font_color));
        et_contact_maddr1.setBackgroundResource(R.drawable.style_edittext);
        et_contact_maddr1.setSingleLine(true);
        et_contact_maddr1.setLayoutParams(params_right);
        stdlib.setCursorDrawableColor(et_contact_maddr1, Color.parseColor(font_color));

        // add view to row
        linearLayout_row.addView(tv_contact_maddr1);
        linearLayout_row.addView(et_contact_maddr1);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row_edit_text(false);

        // TextView
        tv_contact_maddr2 = new TextView(acc_MemProfileActivity.this);
        tv_contact_maddr2.setLayoutParams(params_left);

        // EditText
        et_contact_maddr2 = new EditText(acc_MemProfileActivity.this);
        et_contact_maddr2.setText(maddr2);
        et_contact_maddr2.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_maddr2.setTextColor(Color.parseColor(font_color));
        et_contact_maddr2.setBackgroundResource(R.drawable.style_edittext);
        et_contact_maddr2.setSingleLine(true);
        et_contact_maddr2.setLayoutParams(params_right);
        stdlib.setCursorDrawableColor(et_contact_maddr2, Color.parseColor(font_color));

        // add view to row
        linearLayout_row.addView(tv_contact_maddr2);
        linearLayout_row.addView(et_contact_maddr2);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row_edit_text(false);

        // TextView
        tv_contact_maddr3 = new TextView(acc_MemProfileActivity.this);
        tv_contact_maddr3.setLayoutParams(params_left);

        // EditText
        et_contact_maddr3 = new EditText(acc_MemProfileActivity.this);
        et_contact_maddr3.setText(maddr3);
        et_contact_maddr3.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_maddr3.setTextColor(Color.parseColor(font_color));
        et_contact_maddr3.setBackgroundResource(R.drawable.style_edittext);
        et_contact_maddr3.setSingleLine(true);
        et_contact_maddr3.setLayoutParams(params_right);
        stdlib.setCursorDrawableColor(et_contact_maddr3, Color.parseColor(font_color));

        // add view to row
        linearLayout_row.addView(tv_contact_maddr3);
        linearLayout_row.addView(et_contact_maddr3);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row_edit_text(false);

        // TextView
        tv_contact_maddr4 = new TextView(acc_MemProfileActivity.this);
        tv_contact_maddr4.setLayoutParams(params_left);

        // EditText
        et_contact_maddr4 = new EditText(acc_MemProfileActivity.this);
        et_contact_maddr4.setText(maddr4);
        et_contact_maddr4.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_maddr4.setTextColor(Color.parseColor(font_color));
        et_contact_maddr4.setBackgroundResource(R.drawable.style_edittext);
        et_contact_maddr4.setSingleLine(true);
        et_contact_maddr4.setLayoutParams(params_right);
        stdlib.setCursorDrawableColor(et_contact_maddr4, Color.parseColor(font_color));

        // add view to row
        linearLayout_row.addView(tv_contact_maddr4);
        linearLayout_row.addView(et_contact_maddr4);
        // add row to parent
        parentLayout.addView(linearLayout_row);




        setLinearLayout_row_edit_text(false);

        // TextView
        tv_contact_maddr_pcode = new TextView(acc_MemProfileActivity.this);
        tv_contact_maddr_pcode.setText(R.string.profile_contact_mpostcode);
        tv_contact_maddr_pcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_contact_maddr_pcode.setTextColor(Color.parseColor(font_color));
        tv_contact_maddr_pcode.setSingleLine(false);
        tv_contact_maddr_pcode.setLayoutParams(params_left);

        // EditText
        et_contact_maddr_pcode = new EditText(acc_MemProfileActivity.this);
        et_contact_maddr_pcode.setText(mpostcd);
        et_contact_maddr_pcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        et_contact_maddr_pcode.setTextColor(Color.parseColor(font_color));
        et_contact_maddr_pcode.setBackgroundResource(R.drawable.style_edittext);
        et_contact_maddr_pcode.setSingleLine(true);
        et_contact_maddr_pcode.setLayoutParams(params_right);
        // Number keyboard only; the actual check is validate_postcode at submit time.
        et_contact_maddr_pcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        stdlib.setCursorDrawableColor(et_contact_maddr_pcode, Color.parseColor(font_color));

        // add view to row
        linearLayout_row.addView(tv_contact_maddr_pcode);
        linearLayout_row.addView(et_contact_maddr_pcode);
        // add row to parent
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Adds the full-width submit button as the last section. It builds its row directly rather
     * than through a row builder, so the row has no background, padding or weight sum, and the
     * button shares params_row with that row. It must run after addView_Contact, because the click
     * handler reads the edit fields that section creates.
     */
    private void addView_Button() {

        linearLayout_row = new LinearLayout(acc_MemProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_row.setLayoutParams(params_row);

        // Button
        btn_submit = new Button(acc_MemProfileActivity.this);
        btn_submit.setBackgroundResource(R.drawable.style_button);
        btn_submit.setText(R.string.btn_submit);
        btn_submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        btn_submit.setTextColor(Color.parseColor(font_color));
        btn_submit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        btn_submit.setSingleLine(false);
        btn_submit.setLayoutParams(params_row);

        // add view to row
        linearLayout_row.addView(btn_submit);
        // add row to parent
        parentLayout.addView(linearLayout_row);


        // set onclick event
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // get input
                String _txt_telH = et_contact_telH.getText().toString();
                // Reads every editable field at click time, including the disabled home number,
                // whose text is sent as loaded.
                String _txt_telO = et_contact_telO.getText().toString();
                String _txt_telR = et_contact_telR.getText().toString();
                String _txt_email = et_contact_email.getText().toString();
                String _txt_maddr1 = et_contact_maddr1.getText().toString();
                String _txt_maddr2 = et_contact_maddr2.getText().toString();
                String _txt_maddr3 = et_contact_maddr3.getText().toString();
                String _txt_maddr4 = et_contact_maddr4.getText().toString();
                String _txt_mpostcd = et_contact_maddr_pcode.getText().toString();

                // Formats both numbers again because the field being edited when the button is
                // tapped may not have lost focus, so its listener has not run yet; the formatted
                // text is what gets sent.
                String _txt_telO_formatted = stdlibHelper.format_phone_international(_txt_telO);
                String _txt_telR_formatted = stdlibHelper.format_phone_international(_txt_telR);

                // set input again
                et_contact_telO.setText(_txt_telO_formatted);
                // Writes the formatted values back so the screen shows exactly what is submitted.
                et_contact_telR.setText(_txt_telR_formatted);


                // Only the mailing postcode is validated. validate_postcode returns an empty
                // string when the value passes and a message otherwise; a message blocks the
                // request and is shown in a dialog.
                String msg = stdlibHelper.validate_postcode(_txt_mpostcd, acc_MemProfileActivity.this);


                // On an empty message the values go to submit_click in a fixed order that its
                // doInBackground reads back by index 0 to 8; changing one side without the other
                // would send values under the wrong names.
                if (msg.equals("")) {

                    // save profile
                    new submit_click().execute(_txt_telH,
                            _txt_telO_formatted,
                            _txt_telR_formatted,
                            _txt_email,
                            _txt_maddr1,
                            _txt_maddr2,
                            _txt_maddr3,
                            _txt_maddr4,
                            _txt_mpostcd);
                }
                else {
                    // The request is not sent, and the formatted phone numbers stay in their
                    // fields for the next attempt.
                    AlertDialog(msg, getString(R.string.dialog_title_notification), null);
                }
            }
        });
    }

    /**
     * First step of the load chain: asks the server whether the stored session is still valid,
     * using identity values held in global, so this screen depends on them being filled before it
     * starts. onPostExecute decides by global.bSessionValid rather than the returned text, and
     * only a valid session starts LoadProfile.
     */
    private class Check_Session extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // show progress dialog
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Any exception is dropped and this empty string returned, which is not null, so
            // onPostExecute then decides by the session flag alone.
            String result = "";

            try {
                // Sends the NRIC, mobile number and session id from global, in that order.
                result = stdlibHelper.request_CheckSession(global.User_nric, global.User_mobile, global.User_sessionid, acc_MemProfileActivity.this);

            } catch (Exception e) {
            }

            return result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // A null result shows the server message for code 999 under the error title and ends
            // the chain.
            if (result == null) {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_MemProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
            else if (!global.bSessionValid) {
                progressdialog_process.dismiss();
                // An invalid session shows the local notice; pressing OK opens the login screen
                // and finishes this one.
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1000), getString(R.string.dialog_title_notification), new Intent(acc_MemProfileActivity.this, acc_LoginActivity.class));
            }
            else {
                // load profile
                new LoadProfile().execute();
            }
        }
    }

    /**
     * Fetches the profile and builds the screen. onPreExecute prepares an empty ScrollView and a
     * fresh parentLayout, doInBackground downloads and splits the record and posts the view
     * building to the UI thread, and onPostExecute appends a bottom gap, attaches parentLayout to
     * the ScrollView and reports any error.
     */
    private class LoadProfile extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // show progress dialog
            progressdialog_process.show();

            // add scrollview
            View view = findViewById(R.id.main_acc_mem_profile);
            // The ScrollView fills the root view; it is added empty now, and nothing appears in it
            // until onPostExecute attaches the finished column.
            LinearLayout.LayoutParams params_scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            scroll = new ScrollView(acc_MemProfileActivity.this);
            // hide scrollview bar
            scroll.setVerticalScrollBarEnabled(false);
            // Both scroll bars are turned off; scrolling itself still works.
            scroll.setHorizontalScrollBarEnabled(false);

            ((ViewGroup) view).addView(scroll, params_scroll);

            // set parent view for later use
            setLinearLayout_parent();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";

            try {

                // check internet connection
                if (stdlib.isConnected(acc_MemProfileActivity.this)) {

                    // Requests the profile for the NRIC held in global. stdlib.getQueryParams
                    // turns the response into a key/value map, from which this code reads an Error
                    // entry as the status and a Data entry as the record.
                    String json = stdlibHelper.request_LoadProfile(global.User_nric, acc_MemProfileActivity.this);

                    // procedure for getting query string
                    HashMap<String, String> query_values = stdlib.getQueryParams(json);
                    // If the map has no Error entry, toString throws, and the catch below turns
                    // the exception's message, possibly null, into the result.
                    String _result = query_values.get("Error").toString();

                    // Any code other than "0" is returned as is and handled in onPostExecute; no
                    // views are built for it.
                    result = _result;

                    // result = 0 means the profile data was returned
                    if (_result.equals("0")) {

                        String _data = query_values.get("Data").toString();
                        // Pattern.quote is needed because a bare | is regex alternation and would
                        // split between every character. The limit of -1 keeps trailing empty
                        // fields, so "A|B||" gives four entries and a blank mailing postcode still
                        // exists at index 28.
                        String[] data = _data.split(Pattern.quote("|"), -1);

                        // Fields are positional: 0 to 28 must arrive in exactly this order. A
                        // record with fewer than 29 fields throws ArrayIndexOutOfBoundsException,
                        // whose message reaches onPostExecute as a non-digit result and is shown
                        // under the error title.
                        name = data[0];
                        cname = data[1];
                        newic = data[2];
                        oldic = data[3];
                        member_no = data[4];
                        exp_dt = data[5];
                        member_type = data[6];
                        last_renewal_dt = data[7];
                        subscription = data[8];
                        mca_branch = data[9];
                        mca_division = data[10];
                        mca_state = data[11];
                        mlanguage = data[12];
                        // Indexes 13 to 16 feed the three phone numbers and e-mail that become
                        // editable fields, 17 to 23 the read-only residential address, and 24 to
                        // 28 the editable mailing address.
                        hdphone = data[13];
                        hdphone2 = data[14];
                        hsphone = data[15];
                        email = data[16];
                        addr1 = data[17];
                        addr2 = data[18];
                        addr3 = data[19];
                        addr4 = data[20];
                        postcd = data[21];
                        city = data[22];
                        state = data[23];
                        maddr1 = data[24];
                        maddr2 = data[25];
                        maddr3 = data[26];
                        maddr4 = data[27];
                        mpostcd = data[28];


                        // The builders touch views, so they run on the UI thread. The runnable is
                        // posted before doInBackground returns, so it sits in the main queue ahead
                        // of onPostExecute, which therefore adds its bottom gap after the button
                        // and attaches the complete column.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // build the profile sections separated by gaps
                                setLinearLayout_gap(10);

                                addView_Detail();

                                // The 30-unit gaps are spacer rows from setLinearLayout_gap placed
                                // between sections; the first section gets a smaller 10-unit gap
                                // above its header.
                                setLinearLayout_gap(30);

                                addView_Membership_Info();

                                setLinearLayout_gap(30);

                                addView_Registration_Branch();

                                setLinearLayout_gap(30);

                                addView_Contact();

                                setLinearLayout_gap(30);

                                addView_Button();
                            }
                        });
                    }

                } else {
                    // A local marker string rather than a digit code, so onPostExecute can tell a
                    // missing connection from a server status.
                    result = "ERROR_CODE_LOCAL_1001";
                }

            } catch (Exception e) {
                // The exception message becomes the result; a null message is reported as code 999
                // in onPostExecute, and any other text is shown as the error itself.
                result = e.getMessage();
            }

            return result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Branches are checked in order: null, success, no connection, any digit-only server
            // code, then free text. TextUtils.isDigitsOnly returns true for an empty string, so an
            // empty result would take the server-code branch.
            if (result == null) {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_MemProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
            else if (result.equals("0")) {

                // add extra padding at the end
                setLinearLayout_gap(300);

                // after padding added, then addview into scroll view to display.
                scroll.addView(parentLayout);

                progressdialog_process.dismiss();
            }
            else if (result.equals("ERROR_CODE_LOCAL_1001")) {
                // add extra padding at the end
                setLinearLayout_gap(300);

                // after padding added, then addview into scroll view to display.
                scroll.addView(parentLayout);

                // For the connection and server-code cases parentLayout is still attached, but
                // since the building runnable never ran it holds only the 300-unit spacer.
                progressdialog_process.dismiss();
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
            }
            else if (TextUtils.isDigitsOnly(result)) {
                // add extra padding at the end
                setLinearLayout_gap(300);

                // after padding added, then addview into scroll view to display.
                scroll.addView(parentLayout);

                progressdialog_process.dismiss();
                // A server code other than 0 sends the user back to the dashboard when OK is
                // pressed.
                AlertDialog(stdlibHelper.getErrorMessageServer(result, acc_MemProfileActivity.this), getString(R.string.dialog_title_notification), new Intent(acc_MemProfileActivity.this, DashboardActivity.class));
            }
            else {
                // Free-text results, such as exception messages, leave parentLayout detached, so
                // the ScrollView stays empty.
                progressdialog_process.dismiss();
                AlertDialog(result, getString(R.string.dialog_title_error), null);
            }
        }
    }


    /**
     * Sends the edited contact values for the NRIC in global. Params must arrive in the order
     * built by the submit button: telH, telO, telR, email, maddr1 to maddr4, mpostcd. It changes
     * no views on any outcome; the read-only rows keep the values from the last load.
     */
    private class submit_click extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // show progress dialog
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";

            try {
                // check internet connection
                if (stdlib.isConnected(acc_MemProfileActivity.this)) {

                    // get input
                    String _txt_telH = params[0];
                    String _txt_telO = params[1];
                    String _txt_telR = params[2];
                    String _txt_email = params[3];
                    String _txt_maddr1 = params[4];
                    String _txt_maddr2 = params[5];
                    String _txt_maddr3 = params[6];
                    String _txt_maddr4 = params[7];
                    String _txt_mpostcd = params[8];

                    // The returned string is used directly as the status that onPostExecute
                    // branches on.
                    result = stdlibHelper.request_UpdateProfile(global.User_nric,
                            _txt_telH,
                            _txt_telO,
                            _txt_telR,
                            _txt_email,
                            _txt_maddr1,
                            _txt_maddr2,
                            _txt_maddr3,
                            _txt_maddr4,
                            _txt_mpostcd,
                            acc_MemProfileActivity.this);
                }
                else {
                    // Same local marker as in LoadProfile, mapped to the same notification text.
                    result = "ERROR_CODE_LOCAL_1001";
                }


            } catch (Exception e) {
                result = e.getMessage();
            }

            return result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Branches are checked in order: null, "0", no connection, other digit-only codes,
            // then free text; an empty string counts as digit-only and takes the server-code
            // branch.
            if (result == null) {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999", acc_MemProfileActivity.this), getString(R.string.dialog_title_error), null);
            }
            else if (result.equals("0")) {
                progressdialog_process.dismiss();

                // Success is reported through the same server-message lookup as errors, so the
                // text shown is whatever getErrorMessageServer returns for "0".
                AlertDialog(stdlibHelper.getErrorMessageServer(result, acc_MemProfileActivity.this), getString(R.string.dialog_title_notification), null);
            }
            else if (result.equals("ERROR_CODE_LOCAL_1001")) {
                progressdialog_process.dismiss();
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), null);
            }
            else if (TextUtils.isDigitsOnly(result)) {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer(result, acc_MemProfileActivity.this), getString(R.string.dialog_title_notification), null);
            }
            else {
                progressdialog_process.dismiss();
                // Non-digit text is shown verbatim under the error title.
                AlertDialog(result, getString(R.string.dialog_title_error), null);
            }
        }
    }

    /**
     * Creates a fresh, unattached vertical column. LoadProfile calls it once per run; rows added
     * by the builders go here, and it becomes visible only when onPostExecute adds it to the
     * ScrollView.
     */
    private void setLinearLayout_parent() {

        // instantiate parent layout
        parentLayout = new LinearLayout(acc_MemProfileActivity.this);
        LinearLayout.LayoutParams parent_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(parent_params);
    }

    /**
     * Header row: darker background, no weight sum, and padding of 5 units at the sides and 7 at
     * top and bottom, each converted with getPixel.
     */
    private void setLinearLayout_row_head() {

        linearLayout_row = new LinearLayout(acc_MemProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.MarginLayoutParams.MATCH_PARENT, LinearLayout.MarginLayoutParams.WRAP_CONTENT);
        // Fixed header colour; value rows use the lighter #E8E8E8 set in the row builders.
        linearLayout_row.setBackgroundColor(Color.parseColor("#D0D0D0"));
        linearLayout_row.setLayoutParams(params_row);
        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(7));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(7));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Row for read-only pairs: lighter grey, weight sum 12 split as 8 for the caption and 4 for
     * the value, and 5 units of padding all round. margin_top_bool adds a 1-unit top margin; false
     * joins it to the row above. Because both children ask for MATCH_PARENT width rather than
     * zero, LinearLayout removes the overflow by weight, so the caption ends up with about one
     * third of the row and the value with about two thirds.
     */
    private void setLinearLayout_row(boolean margin_top_bool) {

        linearLayout_row = new LinearLayout(acc_MemProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (margin_top_bool) {
            margin_top = Math.round(stdlib.getPixel(1));
            params_row.setMargins(0, margin_top, 0, 0);
        }
        linearLayout_row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        linearLayout_row.setWeightSum(12);
        linearLayout_row.setLayoutParams(params_row);
        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(5));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Same as setLinearLayout_row except the vertical padding is 1 unit instead of 5, for rows
     * that hold an EditText.
     */
    private void setLinearLayout_row_edit_text(boolean margin_top_bool) {

        linearLayout_row = new LinearLayout(acc_MemProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (margin_top_bool) {
            margin_top = Math.round(stdlib.getPixel(1));
            params_row.setMargins(0, margin_top, 0, 0);
        }
        linearLayout_row.setBackgroundColor(Color.parseColor("#E8E8E8"));
        linearLayout_row.setWeightSum(12);
        linearLayout_row.setLayoutParams(params_row);
        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(1));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(1));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Weight 8 of the row's 12; see setLinearLayout_row for how this splits the width with
     * MATCH_PARENT children.
     */
    private void setLinearLayout_param_left() {

        params_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_left.weight = 8;
    }

    /**
     * Weight 4 of the row's 12, paired with params_left in every two-column row.
     */
    private void setLinearLayout_param_right() {

        params_right = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_right.weight = 4;
    }

    /**
     * Adds an empty spacer row whose only effect is its top margin of getPixel(gap); with no
     * children and WRAP_CONTENT height it has no height of its own. It replaces linearLayout_row
     * and params_row, so it must not be called while a row is half built.
     */
    private void setLinearLayout_gap(int gap) {

        linearLayout_row = new LinearLayout(acc_MemProfileActivity.this);
        params_row = new LinearLayout.LayoutParams(LinearLayout.MarginLayoutParams.MATCH_PARENT, LinearLayout.MarginLayoutParams.WRAP_CONTENT);
        linearLayout_row.setLayoutParams(params_row);
        margin_top = Math.round(stdlib.getPixel(gap));
        params_row.setMargins(0, margin_top, 0, 0);

        // add row to parent
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Modal dialog used for every message on this screen: it cannot be cancelled by back or
     * outside taps. The method shares its name with the imported class, which Java keeps apart, so
     * AlertDialog.Builder below still means the framework class.
     */
    private void AlertDialog(String message, String title, final Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(acc_MemProfileActivity.this);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false);


        builder.setPositiveButton(R.string.dialog_button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // OK closes the dialog first; only when intent is not null does it then
                        // start that activity and finish this one.
                        dialog.dismiss();
                        if (intent != null) {
                            startActivity(intent);
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * Back always leads to the dashboard: after the default handling it starts DashboardActivity
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(acc_MemProfileActivity.this, DashboardActivity.class);
        startActivity(i);
        finish();
    }
}
