/*
 * Shows one winning-seat leader's profile, at parliament or dun level as chosen by the TYPE extra,
 * inside a scrolling column built in code. onCreate reads the extras and scales sizes in
 * setValues. LoadProfile then copies the matching CSV row into the s_* fields, and addView turns
 * those fields into views; this order matters because the view builders only read fields that are
 * already filled. The layout helpers share linearLayout_row, params_row and the padding and margin
 * fields as scratch state. Each helper replaces them, so a caller must use them before the next
 * helper runs. Back navigation reopens the list for the same level.
 */
package my.org.welrono.mca_mobile.about_mca;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

/**
 *
 * show profile of winning seat leaders
 * either parliament level or dun level
 */

public class ab_WinningSeatLeaderProfileActivity extends Activity {
    /**
     * parentLayout is the single vertical child of the ScrollView. linearLayout_row and params_row
     * are rebuilt by every row helper and refer only to the most recent row.
     */
    private LinearLayout parentLayout, linearLayout_row;
    private LinearLayout.LayoutParams params_row, params_left, params_right;
    private ScrollView scroll;

    /**
     * Scratch pixel values that each helper overwrites just before use; they carry nothing from
     * one view to the next.
     */
    private int padding_left, padding_top, padding_right, padding_bottom;
    private int margin_left, margin_top, margin_right, margin_bottom;

    private ImageView iv_photo;
    private TextView tv_group_leader, tv_group_leader_intro, tv_name, tv_par_dun_code, tv_par_dun_desc, tv_leader_intro_desc;

    /**
     * P selects the parliament CSV and the parliament back target, and any other value is handled
     * as dun level. It must not be null, because LoadProfile and onBackPressed call type.equals on
     * it.
     */
    private String type;
    private String s_dun_code, s_dun_desc, s_dun_desc_cn;
    private String s_par_code, s_par_desc, s_par_desc_cn;
    /**
     * Filled by LoadProfile from the selected CSV row. The _cn fields hold the CN-language
     * columns, which replace the others when global.setLanguage is CN.
     */
    private String s_name, s_name_cn, s_photo, s_state, s_state_cn, s_salutation, s_salutation_cn, s_profile_summary, s_profile_summary_cn;

    /**
     * Photo size in pixels, set in setValues before any view is built.
     */
    private int w_photo;
    private int h_photo;

    private String font_color_group = "#FFFFFF";
    private String font_color = "#000000";
    /**
     * These start as scaled units and setValues overwrites them with pixels, so setValues must run
     * once only; a second call would scale them again.
     */
    private int font_size_sp = 14;
    private int font_size_sp_2 = 12;

    private stdlib stdlibHelper = new stdlib();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_winning_seat_leader_profile);

        View mainView = findViewById(R.id.main_winning_seat_leader_profile);
        mainView.setBackgroundResource(R.drawable.background3_light_blue);

        // Horizontal padding of 5 scaled units on the root view; top and bottom padding stay 0.
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));

        mainView.setPadding(padding_left, 0, padding_right, 0);

        // ROW_ID is the zero-based index of a data row, sent as a string by the list screen.
        Intent intent = getIntent();
        String row_id = intent.getStringExtra("ROW_ID");
        type = intent.getStringExtra("TYPE");

        // Sizes must be in pixels and the profile fields filled before addView reads them.
        setValues();
        LoadProfile(row_id);
        addView();
    }

    private void setValues() {
        // getPixel turns scaled units into a float pixel value, which is rounded because the text
        // sizes are later applied with COMPLEX_UNIT_PX.
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));
        font_size_sp_2 = Math.round(stdlib.getPixel(font_size_sp_2));
        // Both photo sides come from ratio_to_pixel_h, so width and height share one base and keep
        // the proportion 0.0813 to 0.1063 on every screen.
        w_photo = stdlibHelper.ratio_to_pixel_h(0.0813);
        h_photo = stdlibHelper.ratio_to_pixel_h(0.1063);
    }

    /**
     * Reads the whole CSV for the current level and copies the fields of the row whose index
     * equals row_id. If no row matches, the s_* fields are left unset.
     */
    private void LoadProfile(String row_id) {
        InputStream in_s = null;
        if(type.equals("P")) {
            in_s = getResources().openRawResource(R.raw.winning_seat_parliament);
        } else {
            in_s = getResources().openRawResource(R.raw.winning_seat_dun);
        }
        // csv.read returns every line of the file, including the header line.
        readCSV csv = new readCSV(in_s);
        List<String[]> profile = csv.read();

        //loop to find the selected row (header row is -1)
        int row_search = -1;
        // The loop does not stop at a match, and only the matching row writes fields. For example,
        // row_id "2" matches the fourth CSV line, because the header counts as -1 and the data
        // rows as 0, 1 and 2.
        for (String[] csvLine : profile) {
            if (String.valueOf(row_search).equals(row_id)) {
                if(type.equals("P")) {
                    s_photo = csvLine[0];
                    s_salutation = csvLine[1] + " ";
                    s_salutation_cn = csvLine[3];
                    s_name = csvLine[2];
                    s_name_cn = csvLine[4];
                    s_state = csvLine[6];
                    s_state_cn = csvLine[7];
                    s_par_code = csvLine[9];
                    s_par_desc = csvLine[10];
                    s_par_desc_cn = csvLine[11];
                    // Double quotes are removed, and each literal backslash-n pair in the cell
                    // becomes the platform line separator, so one CSV cell can carry line breaks.
                    s_profile_summary = csvLine[12].replace("\"", "").replace("\\n",
                            System.getProperty("line.separator"));
                    s_profile_summary_cn = csvLine[13].replace("\"", "").replace("\\n",
                            System.getProperty("line.separator"));
                } else {
                    s_photo = csvLine[0];
                    s_salutation = csvLine[1] + " ";
                    s_salutation_cn = csvLine[3];
                    s_name = csvLine[2];
                    s_name_cn = csvLine[4];
                    s_state = csvLine[6];
                    s_state_cn = csvLine[7];
                    s_par_code = csvLine[9];
                    s_par_desc = csvLine[10];
                    s_par_desc_cn = csvLine[11];
                    // The dun file has three extra columns, 12 to 14, for the dun code, name and
                    // CN name. This moves both summaries to columns 15 and 16.
                    s_dun_code = csvLine[12];
                    s_dun_desc = csvLine[13];
                    s_dun_desc_cn = csvLine[14];
                    s_profile_summary = csvLine[15].replace("\"", "").replace("\\n",
                            System.getProperty("line.separator"));
                    s_profile_summary_cn = csvLine[16].replace("\"", "").replace("\\n",
                            System.getProperty("line.separator"));

                    // The dun values overwrite the parliament ones, so the view code, which reads
                    // only s_par_*, shows the dun seat.
                    s_par_code = s_dun_code;
                    s_par_desc = s_dun_desc;
                    s_par_desc_cn = s_dun_desc_cn;
                }

                // Only the displayed fields are swapped. The CN salutation has no trailing space,
                // while the other salutation got one when it was loaded.
                if(global.setLanguage.equals("CN")) {
                    s_salutation = s_salutation_cn;
                    s_name = s_name_cn;
                    s_state = s_state_cn;
                    s_par_desc = s_par_desc_cn;
                    s_profile_summary = s_profile_summary_cn;
                }

                // Builds the final display strings. For example, salutation "S " and name "N" give
                // "S N", and a description "D" with state "T" gives "D, T".
                s_name = s_salutation + s_name;
                s_par_desc = s_par_desc + ", " + s_state;
            }
            row_search++;
        }
    }

    /**
     * Wraps all content in a full-size ScrollView on the root layout. A ScrollView holds one
     * child, so every row goes into parentLayout, which is attached to the ScrollView last.
     */
    private void addView() {
        //ScrollView
        View mainView = findViewById(R.id.main_winning_seat_leader_profile);
        ViewGroup mainLayout = (ViewGroup) mainView;
        LinearLayout.LayoutParams scroll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_ab_win_seat_profile);

        //to hide the scroll bar
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        mainLayout.addView(scroll, scroll_params);

        // parentLayout must exist before setLinearLayout_gap runs, because that helper appends to
        // it.
        setLinearLayout_parent();
        setLinearLayout_gap(5);

        addView_Leader_Info();
        addView_Leader_Intro();

        // A gap of 100 scaled units after the intro text leaves space at the bottom of the scroll.
        setLinearLayout_gap(100);

        scroll.addView(parentLayout);
    }

    /**
     * Adds a header bar, then a horizontal row with the photo on the left and a vertical column on
     * the right holding the name, seat code and seat description.
     */
    private void addView_Leader_Info() {
        setLinearLayout_row_head();
        tv_group_leader = new TextView(this);
        tv_group_leader.setText(R.string.winning_seats_leaders_group_info);
        tv_group_leader.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_leader.setTextColor(Color.parseColor(font_color_group));
        tv_group_leader.setGravity(Gravity.CENTER);
        tv_group_leader.setSingleLine(false);
        // params_row is the object setLinearLayout_row_head has just created for the bar, so the
        // label and the bar share one layout params instance.
        tv_group_leader.setLayoutParams(params_row);
        linearLayout_row.addView(tv_group_leader);
        parentLayout.addView(linearLayout_row);

        LinearLayout linearLayout_report = new LinearLayout(this);
        LinearLayout.LayoutParams params_point_value = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_report.setLayoutParams(params_row);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(3));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(3));
        linearLayout_report.setPadding(padding_left, padding_top, padding_right, padding_bottom);
        // This replaces the params set a few lines above, so the report row ends up MATCH_PARENT
        // wide and WRAP_CONTENT high.
        linearLayout_report.setLayoutParams(params_point_value);
        linearLayout_report.setOrientation(LinearLayout.HORIZONTAL);


            LinearLayout.LayoutParams params_image = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The fixed pixel size from setValues overrides the MATCH_PARENT values passed to the
            // constructor.
            params_image.width = w_photo;
            params_image.height = h_photo;

            // Looks up a drawable named by the lowercased photo column. getIdentifier returns 0
            // when no drawable of that name exists.
            int m_imageResource = getApplicationContext().getResources().getIdentifier(s_photo.toLowerCase(), "drawable", getApplicationContext().getPackageName());
            iv_photo = new ImageView(this);
            iv_photo.setImageResource(m_imageResource);
            iv_photo.setLayoutParams(params_image);
            linearLayout_report.addView(iv_photo);

        LinearLayout linearLayout_par_info = new LinearLayout(this);
        LinearLayout.LayoutParams params_par_info = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 15 scaled units of left padding separate the text column from the photo.
        padding_left = Math.round(stdlib.getPixel(15));
        linearLayout_par_info.setPadding(padding_left, 0, 0, 0);
        linearLayout_par_info.setLayoutParams(params_par_info);
        linearLayout_par_info.setOrientation(LinearLayout.VERTICAL);

            //name
            LinearLayout.LayoutParams params_name = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tv_name = new TextView(this);
            tv_name.setText(s_name);
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
            tv_name.setTextColor(Color.parseColor(font_color));
            tv_name.setSingleLine(false);
            tv_name.setLayoutParams(params_name);
            linearLayout_par_info.addView(tv_name);

            //par/dun code
            LinearLayout.LayoutParams params_par_dun_code = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 5 scaled units of space between the name and the seat code.
            margin_top = Math.round(stdlib.getPixel(5));
            params_par_dun_code.setMargins(0, margin_top, 0, 0);

            tv_par_dun_code = new TextView(this);
            tv_par_dun_code.setText(s_par_code);
            tv_par_dun_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp_2);
            tv_par_dun_code.setTextColor(Color.parseColor(font_color));
            tv_par_dun_code.setSingleLine(false);
            tv_par_dun_code.setLayoutParams(params_par_dun_code);
            linearLayout_par_info.addView(tv_par_dun_code);

            //par/dun desc
            LinearLayout.LayoutParams params_par_dun_desc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 25 scaled units below the description keep space before the intro header.
            margin_bottom = Math.round(stdlib.getPixel(25));
            params_par_dun_desc.setMargins(0, 0, 0, margin_bottom);

            tv_par_dun_desc = new TextView(this);
            tv_par_dun_desc.setText(s_par_desc);
            tv_par_dun_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp_2);
            tv_par_dun_desc.setTextColor(Color.parseColor(font_color));
            tv_par_dun_desc.setSingleLine(false);
            tv_par_dun_desc.setLayoutParams(params_par_dun_desc);
            linearLayout_par_info.addView(tv_par_dun_desc);

        linearLayout_report.addView(linearLayout_par_info);

        parentLayout.addView(linearLayout_report);

    }

    /**
     * Adds the intro header bar, then a row holding the summary text, which was already translated
     * and split into lines by LoadProfile.
     */
    private void addView_Leader_Intro() {
        setLinearLayout_row_head();
        tv_group_leader_intro = new TextView(this);
        tv_group_leader_intro.setText(R.string.winning_seats_leaders_group_intro);
        tv_group_leader_intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp);
        tv_group_leader_intro.setTextColor(Color.parseColor(font_color_group));
        tv_group_leader_intro.setGravity(Gravity.CENTER);
        tv_group_leader_intro.setSingleLine(false);
        tv_group_leader_intro.setLayoutParams(params_row);
        linearLayout_row.addView(tv_group_leader_intro);
        parentLayout.addView(linearLayout_row);

            // This replaces linearLayout_row and params_row, so the header row must be added to
            // parentLayout before this call, as it is above.
            setLinearLayout_row(false, 7);
            tv_leader_intro_desc = new TextView(this);
            tv_leader_intro_desc.setText(s_profile_summary);
            tv_leader_intro_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp_2);
            tv_leader_intro_desc.setTextColor(Color.parseColor(font_color));
            tv_leader_intro_desc.setSingleLine(false);
            // The text view reuses params_row, which is the same object the row itself uses.
            tv_leader_intro_desc.setLayoutParams(params_row);
            linearLayout_row.addView(tv_leader_intro_desc);

            // Replaces the 2-unit vertical padding set by setLinearLayout_row with 5 scaled units
            // on every side.
            padding_left = Math.round(stdlib.getPixel(5));
            padding_top = Math.round(stdlib.getPixel(5));
            padding_right = Math.round(stdlib.getPixel(5));
            padding_bottom = Math.round(stdlib.getPixel(5));
            linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);

        parentLayout.addView(linearLayout_row);
    }

    /**
     * Creates the vertical, full-width container that receives every row and gap.
     */
    private void setLinearLayout_parent() {
        parentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params_parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(params_parent);
    }

    /**
     * Header-style row with a black background at alpha 100 of 255, about 39% opaque, so the
     * screen background shows through behind the white label.
     */
    private void setLinearLayout_row_head() {
        linearLayout_row = new LinearLayout(this);
        params_row = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_row.setBackgroundColor(Color.parseColor("#000000"));
        linearLayout_row.getBackground().setAlpha(100);  // 0-255
        linearLayout_row.setLayoutParams(params_row);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(5));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    /**
     * Plain row with an optional 1-unit top margin and a weight sum for weighted children. Its
     * padding is 5 units at the sides and 2 at the top and bottom.
     */
    private void setLinearLayout_row(boolean add_margin_top, float weight) {
        linearLayout_row = new LinearLayout(this);
        params_row = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (add_margin_top) {
            margin_top = Math.round(stdlib.getPixel(1));
            params_row.setMargins(0, margin_top, 0, 0);
        }
        linearLayout_row.setWeightSum(weight);
        linearLayout_row.setLayoutParams(params_row);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_top = Math.round(stdlib.getPixel(2));
        padding_right = Math.round(stdlib.getPixel(5));
        padding_bottom = Math.round(stdlib.getPixel(2));
        linearLayout_row.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    private void setLinearLayout_param_left(float weight) {
        params_left = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_left.weight = weight;
    }

    private void setLinearLayout_param_right(float weight) {
        params_right = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_right.weight = weight;
    }

    /**
     * gap goes through stdlib.getPixel like every other size, so it is a scaled unit, not raw
     * pixels. The empty row only adds a top margin.
     */
    private void setLinearLayout_gap(int gap) {
        // This also replaces linearLayout_row and params_row, so it must run only after the
        // previous row has been added.
        linearLayout_row = new LinearLayout(this);
        params_row = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_row.setLayoutParams(params_row);

        int gap_px = Math.round(stdlib.getPixel(gap));
        params_row.setMargins(0, gap_px, 0, 0);

        parentLayout.addView(linearLayout_row);
    }

    /**
     * Returns to the list for the same level. The dun list calls finish() when it opens this
     * screen, so that list has to be started again rather than shown from the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent;
        if(type.equals("P")) {
            intent = new Intent(this, ab_WinningSeatLeaderParliamentActivity.class);
        } else {
            intent = new Intent(this, ab_WinningSeatLeaderStateActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
