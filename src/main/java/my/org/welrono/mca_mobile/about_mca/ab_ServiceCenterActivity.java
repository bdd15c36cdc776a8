/*
 * Shows the details of one service center, picked from the raw CSV resource by the "ROW_ID" string
 * in the launching Intent. onCreate first converts the font sizes. LoadProfile then copies the
 * matching CSV row into string fields, applying the language swap and formatting. addView builds a
 * scrollable column of code-made rows from those fields. The row helpers share the mutable fields
 * linearLayout_row, params_row, params_left and params_right, and each call replaces them. So each
 * section must call a helper just before creating its TextViews, and add that row to parentLayout
 * before calling the next helper.
 */
package my.org.welrono.mca_mobile.about_mca;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class ab_ServiceCenterActivity extends Activity {

    /**
     * White text is used for section header rows, which sit on a dark translucent band; black text
     * is used for the body rows.
     */
    private String font_color_group  = "#FFFFFF";
    private String font_color        = "#000000";
    /**
     * These start as plain unit values; setValues overwrites them with stdlib.getPixel results,
     * which setTextSize then treats as pixels (COMPLEX_UNIT_PX).
     */
    private int font_size_sp         = 14;
    private int font_size_sp_2       = 11;

    /**
     * Scratch values that the row helpers overwrite on every call; they carry no state between
     * rows.
     */
    private int margin_left;
    private int margin_right;
    private int margin_top;
    private int margin_bottom;

    private int padding_left;
    private int padding_right;
    private int padding_top;
    private int padding_bottom;

    private stdlib stdlibHelper = new stdlib();

    /**
     * The ScrollView holds parentLayout as its single child, and every section row is stacked
     * inside parentLayout.
     */
    private ScrollView       scroll;

    private LinearLayout     parentLayout;
    /**
     * This always refers to the row most recently made by a helper; section methods add TextViews
     * to it and then attach it to parentLayout.
     */
    private LinearLayout     linearLayout_row;
    private LinearLayout.LayoutParams params_row;

    /**
     * These hold the columns of the selected CSV row; they stay null if no row matches the
     * requested id.
     */
    private String s_par_code, s_par_desc, s_par_desc_cn;
    private String s_dun_code, s_dun_desc, s_dun_desc_cn;
    private String s_leader_name, s_leader_name_cn;
    private String s_service_center, s_service_center_cn;
    private String s_addr1, s_addr2, s_addr3, s_addr4;
    private String s_postcd, s_city, s_state, s_state_cn;
    private String s_operation_day, s_operation_time;
    private String s_operation_holiday_day, s_operation_holiday_time;
    private String s_operation_closure;
    /**
     * Holds the combined opening-hours text built in LoadProfile, for example "Mon-Fri 9-5, Sat
     * 9-1" when a holiday day is present.
     */
    private String operation_dt;
    private String s_telO, s_telF, s_email;
    private String s_p_name, s_p_name_cn, s_p_telM, s_p_email;

    /**
     * The left and right weights for two-column rows; they are recreated per row, so views already
     * given older params keep their own weights.
     */
    private LinearLayout.LayoutParams params_left;
    private LinearLayout.LayoutParams params_right;
    private TextView tv_group_center_par_dun;
    private TextView tv_par_dun_code,tv_par_dun_desc;
    private TextView tv_group_address;
    private TextView tv_center_name;
    private TextView tv_addr1,tv_addr2,tv_addr3;
    private TextView tv_sub_group_operation;
    private TextView tv_operation_open;
    private TextView tv_operation_closure;
    private TextView tv_group_leader;
    private TextView tv_leader_name;
    private TextView tv_group_contact_person;
    private TextView tv_p_name,tv_p_name_Display;
    private TextView tv_p_telM,tv_p_telM_Display;
    private TextView tv_p_email,tv_p_email_Display;
    private TextView tv_tel_O,tv_tel_O_Display;
    private TextView tv_tel_F,tv_tel_F_Display;
    private TextView tv_email,tv_email_Display;

    /**
     * Order matters here: setValues must run before addView, which reads the pixel font sizes, and
     * LoadProfile must run before addView, which reads the string fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_service_center);
        View mainView                    = findViewById(R.id.main_service_center);


        mainView.setBackgroundResource(R.drawable.background3_light_blue);

        // The same 5-unit value is rounded to pixels and applied as horizontal padding only,
        // leaving the top and bottom at zero.
        padding_left    = Math.round(stdlib.getPixel(5));
        padding_right   = Math.round(stdlib.getPixel(5));
        mainView.setPadding(padding_left, 0, padding_right, 0);

        //Get data from other Activity
        String m_data_from_main = getIntent().getStringExtra("ROW_ID");

        // If the extra is absent, the id is null, no CSV row matches, and every text field stays
        // null.
        setValues();
        LoadProfile(m_data_from_main);
        addView();
    }

    /**
     * Walks every CSV line and loads only the line whose position after the header equals linIdx
     * as a string. For example, "0" selects the first data line, and "-1" would select the header
     * itself.
     */
    private void LoadProfile(String linIdx) {
        InputStream inputStream     = getResources().openRawResource(R.raw.service_center);
        readCSV csv                 = new readCSV(inputStream);
        // Each element is expected to be a String[] of one CSV line; the raw List is cast per
        // element in the loop.
        List linelist               = csv.read();

        // starts at -1 so the header line never matches a row id
        int lineIndex = -1;

        for (Object aLinelist : linelist) {
            String[] line = (String[]) aLinelist;
            // The check uses string equality on the counter, so an id such as "01" or " 0" never
            // matches. Ids are unique positions, so at most one line is loaded.
            if (String.valueOf(lineIndex).equals(linIdx)) {
                Log.i("TOM_LOG: -----------", linIdx);
                //COL 0 SKIPPED
                s_par_code                = line[1];
                s_par_desc                = line[2];
                s_par_desc_cn             = line[3];
                s_dun_code                = line[4];
                s_dun_desc                = line[5];
                s_dun_desc_cn             = line[6];
                s_leader_name             = line[7];
                s_leader_name_cn          = line[8];
                s_service_center          = line[9];
                s_service_center_cn       = line[10];
                // Double-quote characters are removed from the four address columns only; the
                // other columns are used as read.
                s_addr1                   = line[11].replace("\"","");
                s_addr2                   = line[12].replace("\"","");
                s_addr3                   = line[13].replace("\"","");
                s_addr4                   = line[14].replace("\"","");
                s_postcd                  = line[15];
                s_city                    = line[16];
                s_state                   = line[17];
                s_state_cn                = line[18];
                s_operation_day           = line[19];
                s_operation_time          = line[20];
                s_operation_closure       = line[21];
                s_operation_holiday_day   = line[22];
                s_operation_holiday_time  = line[23];
                s_telO                    = line[24];
                //SKIP COL 25
                s_telF                    = line[26];
                s_email                   = line[27];
                s_p_name                  = line[28];
                s_p_name_cn               = line[29];
                s_p_telM                  = line[30];
                s_p_email                 = line[31];

                // In CN mode only these four display strings take their _cn columns; all the other
                // displayed values keep the default column.
                if (global.setLanguage.equals("CN")) {
                    s_par_desc      = s_par_desc_cn;
                    s_service_center= s_service_center_cn;
                    s_leader_name   = s_leader_name_cn;
                    s_p_name        = s_p_name_cn;
                }

                // When the holiday day is empty, only the weekday hours are shown. Otherwise the
                // holiday part follows after a comma, for example "Mon-Fri 9-5" plus "Sat 9-1"
                // gives "Mon-Fri 9-5, Sat 9-1".
                if (s_operation_holiday_day.equals("")) {
                    operation_dt = s_operation_day + " " + s_operation_time;
                }
                else {
                    operation_dt = s_operation_day + " " + s_operation_time + ", " + s_operation_holiday_day + " " + s_operation_holiday_time;
                }

                // Postcode, city and state are folded into the third address line. An empty addr3
                // becomes "12345 Town, State"; a filled one becomes "Block A 12345 Town, State".
                if (s_addr3.equals("")) {
                    s_addr3       = s_postcd + " " + s_city + ", " + s_state;
                }
                else {
                    s_addr3       = s_addr3 + " " + s_postcd + " " + s_city + ", " + s_state;
                }

                // The label is prefixed even when the closure column is empty, which gives "Off
                // Day : ".
                s_operation_closure = "Off Day : " + s_operation_closure;

                // A "+" is added only to non-empty numbers, so an empty column stays empty instead
                // of showing a lone "+". For example, "123" becomes "+123".
                if (!s_telO.equals(""))
                    s_telO = "+" + s_telO;

                if (!s_telF.equals(""))
                    s_telF = "+" + s_telF;

                if (!s_p_telM.equals(""))
                    s_p_telM = "+" + s_p_telM;
            }
            // The counter advances after the comparison, so the header is compared as -1 and the
            // first data line as 0.
            lineIndex++;
        }
    }

    /**
     * Rescales the two font sizes in place; running it a second time would convert the
     * already-converted pixel values again.
     */
    private void setValues() {
        font_size_sp    =  Math.round(stdlib.getPixel(font_size_sp));
        font_size_sp_2    =  Math.round(stdlib.getPixel(font_size_sp_2));
    }

    /**
     * Builds the whole screen once from the loaded fields: a scroll view is added to the main
     * view, and the four sections fill parentLayout, separated by gap rows.
     */
    private void addView() {
        View mainView                       = findViewById(R.id.main_service_center);
        LinearLayout.LayoutParams params    = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The id from R.id is set on the ScrollView, which is created here in code.
        scroll                          = new ScrollView(this);
        scroll.setId(R.id.sv_sub_ab_service_center);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        ((ViewGroup)mainView).addView(scroll, params);

        // parentLayout must exist before the first gap row, because setLinearLayout_gap adds
        // straight into it.
        setLinearLayout_parent();

        setLinearLayout_gap(10);
        addView_Par_Dun();

        setLinearLayout_gap(10);
        addView_Address();

        setLinearLayout_gap(10);
        addView_Leader();

        setLinearLayout_gap(10);
        addView_Contact_Detail();

        // A larger 50-unit gap pads the bottom so the last row is not flush with the end of the
        // scroll area.
        setLinearLayout_gap(50);

        // parentLayout is attached last, as the ScrollView's only child, after all rows are in
        // place.
        scroll.addView(parentLayout);
    }

    /**
     * Adds a header band followed by one two-column row holding the parliament code and its
     * description.
     */
    private void addView_Par_Dun() {

        // Header rows use a dark translucent band with 5-unit padding; the header TextView reuses
        // the params_row object that this call creates.
        setLinearLayout_row_head();

        tv_group_center_par_dun                 = new TextView(this);
        tv_group_center_par_dun.setText(R.string.leaders_service_center_group_par_dun);
        tv_group_center_par_dun.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_center_par_dun.setTextColor(Color.parseColor(font_color_group));
        tv_group_center_par_dun.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_center_par_dun.setSingleLine(false);
        tv_group_center_par_dun.setLayoutParams(params_row);

        linearLayout_row.addView(tv_group_center_par_dun);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        // The two columns get weights 6 and 1 against the row's weightSum of 7; the weights are
        // set through the params objects, not as fixed widths.
        setLinearLayout_param_left(6);
        setLinearLayout_param_right(1);

        tv_par_dun_code                 = new TextView(this);
        tv_par_dun_code.setText(s_par_code);
        tv_par_dun_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_par_dun_code.setTextColor(Color.parseColor(font_color));
        tv_par_dun_code.setSingleLine(false);
        tv_par_dun_code.setLayoutParams(params_left);

        tv_par_dun_desc                 = new TextView(this);
        tv_par_dun_desc.setText(s_par_desc);
        tv_par_dun_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_par_dun_desc.setTextColor(Color.parseColor(font_color));
        tv_par_dun_desc.setSingleLine(false);
        tv_par_dun_desc.setLayoutParams(params_right);

        linearLayout_row.addView(tv_par_dun_code);
        linearLayout_row.addView(tv_par_dun_desc);

        parentLayout.addView(linearLayout_row);
    }

    /**
     * Adds a header, the center name, three address lines, the opening hours and off day, and then
     * the office phone, fax and email rows. Smaller gaps separate these groups.
     */
    private void addView_Address() {

        setLinearLayout_row_head();

        tv_group_address                 = new TextView(this);
        tv_group_address.setText(R.string.leaders_service_center_group_address);
        tv_group_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_address.setTextColor(Color.parseColor(font_color_group));
        tv_group_address.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_address.setSingleLine(false);
        tv_group_address.setLayoutParams(params_row);

        linearLayout_row.addView(tv_group_address);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        // Single-column rows give their TextView the row's own params_row, which is MATCH_PARENT
        // wide and carries no weight.
        tv_center_name                 = new TextView(this);
        tv_center_name.setText(s_service_center);
        tv_center_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_center_name.setTextColor(Color.parseColor(font_color));
        tv_center_name.setSingleLine(false);
        tv_center_name.setLayoutParams(params_row);

        linearLayout_row.addView(tv_center_name);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        tv_addr1                 = new TextView(this);
        tv_addr1.setText(s_addr1);
        tv_addr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_addr1.setTextColor(Color.parseColor(font_color));
        tv_addr1.setSingleLine(false);
        tv_addr1.setLayoutParams(params_row);

        linearLayout_row.addView(tv_addr1);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        tv_addr2                 = new TextView(this);
        tv_addr2.setText(s_addr2);
        tv_addr2.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_addr2.setTextColor(Color.parseColor(font_color));
        tv_addr2.setSingleLine(false);
        tv_addr2.setLayoutParams(params_row);

        linearLayout_row.addView(tv_addr2);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        tv_addr3                 = new TextView(this);
        tv_addr3.setText(s_addr3);
        tv_addr3.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_addr3.setTextColor(Color.parseColor(font_color));
        tv_addr3.setSingleLine(false);
        tv_addr3.setLayoutParams(params_row);

        linearLayout_row.addView(tv_addr3);

        parentLayout.addView(linearLayout_row);

        // The gap call replaces linearLayout_row and params_row, so a fresh setLinearLayout_row
        // must follow before any more TextViews are built.
        setLinearLayout_gap(20);

        //ROW
        setLinearLayout_row(false, 7);

        tv_sub_group_operation          = new TextView(this);
        tv_sub_group_operation.setText(R.string.leaders_service_center_sub_group_operation);
        tv_sub_group_operation.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_sub_group_operation.setTextColor(Color.parseColor(font_color));
        tv_sub_group_operation.setSingleLine(false);
        tv_sub_group_operation.setLayoutParams(params_row);

        linearLayout_row.addView(tv_sub_group_operation);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        tv_operation_open                 = new TextView(this);
        tv_operation_open.setText(operation_dt);
        // The hours and off-day lines use the smaller second font size; the other rows in this
        // section use the main size.
        tv_operation_open.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp_2);
        tv_operation_open.setTextColor(Color.parseColor(font_color));
        tv_operation_open.setSingleLine(false);
        tv_operation_open.setLayoutParams(params_row);

        linearLayout_row.addView(tv_operation_open);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        tv_operation_closure                 = new TextView(this);
        tv_operation_closure.setText(s_operation_closure);
        tv_operation_closure.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp_2);
        tv_operation_closure.setTextColor(Color.parseColor(font_color));
        tv_operation_closure.setSingleLine(false);
        tv_operation_closure.setLayoutParams(params_row);

        linearLayout_row.addView(tv_operation_closure);

        parentLayout.addView(linearLayout_row);

        setLinearLayout_gap(10);

        //ROW
        setLinearLayout_row(false, 7);

        // Label and value rows switch to weights 5 and 2. These are new params objects, so the
        // earlier 6/1 row keeps its split.
        setLinearLayout_param_left(5);
        setLinearLayout_param_right(2);

        tv_tel_O                 = new TextView(this);
        tv_tel_O.setText(R.string.leaders_service_center_office_no);
        tv_tel_O.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_tel_O.setTextColor(Color.parseColor(font_color));
        tv_tel_O.setSingleLine(false);
        tv_tel_O.setLayoutParams(params_left);
        tv_tel_O.setGravity(Gravity.LEFT);

        tv_tel_O_Display                 = new TextView(this);
        tv_tel_O_Display.setText(s_telO);
        tv_tel_O_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_tel_O_Display.setTextColor(Color.parseColor(font_color));
        tv_tel_O_Display.setSingleLine(false);
        tv_tel_O_Display.setLayoutParams(params_right);
        tv_tel_O_Display.setGravity(Gravity.RIGHT);
        tv_tel_O_Display.setLinkTextColor(Color.BLUE);
        // Linkify.ALL makes the value tappable and colors the link blue. The fax value below gets
        // no Linkify call and stays plain text.
        Linkify.addLinks(tv_tel_O_Display, Linkify.ALL);

        linearLayout_row.addView(tv_tel_O);
        linearLayout_row.addView(tv_tel_O_Display);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        setLinearLayout_param_left(5);
        setLinearLayout_param_right(2);

        tv_tel_F                 = new TextView(this);
        tv_tel_F.setText(R.string.leaders_service_center_fax);
        tv_tel_F.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_tel_F.setTextColor(Color.parseColor(font_color));
        tv_tel_F.setSingleLine(false);
        tv_tel_F.setLayoutParams(params_left);
        tv_tel_F.setGravity(Gravity.LEFT);

        tv_tel_F_Display                 = new TextView(this);
        tv_tel_F_Display.setText(s_telF);
        tv_tel_F_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_tel_F_Display.setTextColor(Color.parseColor(font_color));
        tv_tel_F_Display.setSingleLine(false);
        tv_tel_F_Display.setLayoutParams(params_right);
        tv_tel_F_Display.setGravity(Gravity.RIGHT);

        linearLayout_row.addView(tv_tel_F);
        linearLayout_row.addView(tv_tel_F_Display);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        setLinearLayout_param_left(5);
        setLinearLayout_param_right(2);

        tv_email                 = new TextView(this);
        tv_email.setText(R.string.leaders_service_center_email);
        tv_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_email.setTextColor(Color.parseColor(font_color));
        tv_email.setSingleLine(false);
        tv_email.setLayoutParams(params_left);
        tv_email.setGravity(Gravity.LEFT);

        tv_email_Display                 = new TextView(this);
        tv_email_Display.setText(s_email);
        tv_email_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_email_Display.setTextColor(Color.parseColor(font_color));
        tv_email_Display.setSingleLine(false);
        tv_email_Display.setLayoutParams(params_right);
        tv_email_Display.setGravity(Gravity.RIGHT);
        tv_email_Display.setLinkTextColor(Color.BLUE);
        Linkify.addLinks(tv_email_Display, Linkify.ALL);

        linearLayout_row.addView(tv_email);
        linearLayout_row.addView(tv_email_Display);

        parentLayout.addView(linearLayout_row);

    }

    /**
     * Adds a header band and one full-width row containing the leader name, which is the
     * CN-swapped value when that language is set.
     */
    private void addView_Leader() {

        setLinearLayout_row_head();

        tv_group_leader                 = new TextView(this);
        tv_group_leader.setText(R.string.leaders_service_center_group_leader);
        tv_group_leader.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_leader.setTextColor(Color.parseColor(font_color_group));
        tv_group_leader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_leader.setSingleLine(false);
        tv_group_leader.setLayoutParams(params_row);

        linearLayout_row.addView(tv_group_leader);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        tv_leader_name                 = new TextView(this);
        tv_leader_name.setText(s_leader_name);
        tv_leader_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_leader_name.setTextColor(Color.parseColor(font_color));
        tv_leader_name.setSingleLine(false);
        tv_leader_name.setLayoutParams(params_row);

        linearLayout_row.addView(tv_leader_name);

        parentLayout.addView(linearLayout_row);
    }

    /**
     * Adds the contact person header and three label/value rows for name, mobile and email. Only
     * the mobile and email values are linkified.
     */
    private void addView_Contact_Detail() {

        setLinearLayout_row_head();

        tv_group_contact_person                 = new TextView(this);
        tv_group_contact_person.setText(R.string.leaders_service_center_group_contact_person);
        tv_group_contact_person.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_contact_person.setTextColor(Color.parseColor(font_color_group));
        tv_group_contact_person.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_group_contact_person.setSingleLine(false);
        tv_group_contact_person.setLayoutParams(params_row);

        linearLayout_row.addView(tv_group_contact_person);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        // Each row recreates its left and right params, even with the same 5/2 weights, so that no
        // two rows share a params object.
        setLinearLayout_param_left(5);
        setLinearLayout_param_right(2);

        tv_p_name                 = new TextView(this);
        tv_p_name.setText(R.string.leaders_service_center_p_name);
        tv_p_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_p_name.setTextColor(Color.parseColor(font_color));
        tv_p_name.setSingleLine(false);
        tv_p_name.setLayoutParams(params_left);
        tv_p_name.setGravity(Gravity.LEFT);

        tv_p_name_Display                 = new TextView(this);
        tv_p_name_Display.setText(s_p_name);
        tv_p_name_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_p_name_Display.setTextColor(Color.parseColor(font_color));
        tv_p_name_Display.setSingleLine(false);
        tv_p_name_Display.setLayoutParams(params_right);
        tv_p_name_Display.setGravity(Gravity.RIGHT);

        linearLayout_row.addView(tv_p_name);
        linearLayout_row.addView(tv_p_name_Display);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        setLinearLayout_param_left(5);
        setLinearLayout_param_right(2);

        tv_p_telM                 = new TextView(this);
        tv_p_telM.setText(R.string.leaders_service_center_p_mobile);
        tv_p_telM.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_p_telM.setTextColor(Color.parseColor(font_color));
        tv_p_telM.setSingleLine(false);
        tv_p_telM.setLayoutParams(params_left);
        tv_p_telM.setGravity(Gravity.LEFT);

        tv_p_telM_Display                 = new TextView(this);
        tv_p_telM_Display.setText(s_p_telM);
        tv_p_telM_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_p_telM_Display.setTextColor(Color.parseColor(font_color));
        tv_p_telM_Display.setSingleLine(false);
        tv_p_telM_Display.setLayoutParams(params_right);
        tv_p_telM_Display.setGravity(Gravity.RIGHT);
        tv_p_telM_Display.setLinkTextColor(Color.BLUE);
        Linkify.addLinks(tv_p_telM_Display, Linkify.ALL);

        linearLayout_row.addView(tv_p_telM);
        linearLayout_row.addView(tv_p_telM_Display);

        parentLayout.addView(linearLayout_row);

        //ROW
        setLinearLayout_row(false, 7);

        setLinearLayout_param_left(5);
        setLinearLayout_param_right(2);

        tv_p_email                 = new TextView(this);
        tv_p_email.setText(R.string.leaders_service_center_p_email);
        tv_p_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_p_email.setTextColor(Color.parseColor(font_color));
        tv_p_email.setSingleLine(false);
        tv_p_email.setLayoutParams(params_left);
        tv_p_email.setGravity(Gravity.LEFT);

        tv_p_email_Display                 = new TextView(this);
        tv_p_email_Display.setText(s_p_email);
        tv_p_email_Display.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_p_email_Display.setTextColor(Color.parseColor(font_color));
        tv_p_email_Display.setSingleLine(false);
        tv_p_email_Display.setLayoutParams(params_right);
        tv_p_email_Display.setGravity(Gravity.RIGHT);
        tv_p_email_Display.setLinkTextColor(Color.BLUE);
        Linkify.addLinks(tv_p_email_Display, Linkify.ALL);

        linearLayout_row.addView(tv_p_email);
        linearLayout_row.addView(tv_p_email_Display);

        parentLayout.addView(linearLayout_row);

    }

    /**
     * Creates the vertical container that holds every row; it is MATCH_PARENT wide and sized to
     * its content in height.
     */
    private void setLinearLayout_parent() {
        parentLayout = new LinearLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(params);
    }

    /**
     * Starts a new header row and replaces linearLayout_row and params_row, so the previous row
     * must already have been added to parentLayout.
     */
    private void setLinearLayout_row_head() {
        linearLayout_row = new LinearLayout(this);

        params_row = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout_row.setBackgroundColor(Color.parseColor("#000000"));
        // The alpha of 100 out of 255 makes the black band about 39% opaque over the background
        // drawable.
        linearLayout_row.getBackground().setAlpha(100);
        linearLayout_row.setLayoutParams(params_row);

        padding_left    = Math.round(stdlib.getPixel(5));
        padding_top     = Math.round(stdlib.getPixel(5));
        padding_right   = Math.round(stdlib.getPixel(5));
        padding_bottom  = Math.round(stdlib.getPixel(5));

        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Starts a new body row whose weightSum is val_weight, so the children's weights are measured
     * against it. Every call in this file passes false and 7.
     */
    private void setLinearLayout_row(boolean top_margin, float val_weight) {
        linearLayout_row    = new LinearLayout(this);

        params_row          = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // When set, a 1-unit top margin would be applied to the row's params.
        if (top_margin) {
            margin_top = Math.round(stdlib.getPixel(1));
            params_row.setMargins(0, margin_top, 0, 0);
        }

        linearLayout_row.setWeightSum(val_weight);
        linearLayout_row.setLayoutParams(params_row);

        // Body rows get 5-unit horizontal and 2-unit vertical padding, which is less vertical
        // padding than the 5 units used for header rows.
        padding_left    = Math.round(stdlib.getPixel(5));
        padding_top     = Math.round(stdlib.getPixel(2));
        padding_right   = Math.round(stdlib.getPixel(5));
        padding_bottom  = Math.round(stdlib.getPixel(2));

        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }


    /**
     * A new object is made on each call, so changing the weight never alters the views already
     * built with the earlier params_left.
     */
    private void setLinearLayout_param_left(float val_weight) {
        params_left = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Width is MATCH_PARENT, with the weight given against the row's weightSum; for example, 5
        // of 7 in the contact rows.
        params_left.weight  = val_weight;
    }

    /**
     * This mirrors setLinearLayout_param_left for the right-hand value column and also creates a
     * new object on every call.
     */
    private void setLinearLayout_param_right(float val_weight) {
        params_right = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params_right.weight  = val_weight;
    }

    /**
     * Adds an empty row whose only effect is a top margin of gap units converted to pixels.
     * For example, 10 gives a 10-unit gap.
     */
    private void setLinearLayout_gap(int gap) {
        linearLayout_row        = new LinearLayout(this);
        params_row              = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout_row.setLayoutParams(params_row);
        // The gap is converted through stdlib.getPixel and rounded to whole pixels, so for example
        // 10 units become Math.round(getPixel(10)).
        int gap_px = Math.round(stdlib.getPixel(gap));
        params_row.setMargins(0, gap_px, 0, 0);
        // The row is added straight into parentLayout; calling this before setLinearLayout_parent
        // would throw a NullPointerException.
        parentLayout.addView(linearLayout_row);
    }

    /**
     * Going back explicitly opens ab_ServiceCenterCategoryActivity and then finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A new category activity is started on each back press instead of returning to an
        // existing one in the task.
        Intent intent = new Intent(this, ab_ServiceCenterCategoryActivity.class);
        startActivity(intent);
        finish();
    }
}
