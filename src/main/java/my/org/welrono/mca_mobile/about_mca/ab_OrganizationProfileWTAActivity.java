/*
 * Shows a fixed profile page with a title and body text, both from string resources, on a light
 * blue background. onCreate sets the layout, then setValues computes positions and font sizes that
 * addView reads, so setValues has to run first. addView builds both TextViews in code and adds
 * them to the root view. Back returns to the category list rather than the previous screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.stdlib;

public class ab_OrganizationProfileWTAActivity extends Activity {
    private stdlib stdlib = new stdlib();
    private int padding_left;
    private int padding_top;
    private int padding_right;
    private int padding_bottom;
    private int margin_left;
    private int margin_top;
    private int margin_right;
    private int margin_bottom;

    /**
     * Top margins in pixels for the title and the body, filled in by setValues from screen-height
     * ratios.
     */
    private int y_tv_profile_title;
    private int y_tv_profile_content;

    private TextView textview_title;
    private TextView textview_content;

    //font
    private int font_size_sp_title = 18;
    /**
     * Font fields start as sp numbers and setValues overwrites them in place with pixel values, so
     * a second call to setValues would convert an already converted size.
     */
    private int font_size_sp_content = 12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_org_profile_wta);

        View view= findViewById(R.id.main_org_profile_wta);
        view.setBackgroundResource(R.drawable.background3_light_blue);

        setValues();
        addView();
    }

    private void setValues(){
        // Both margins come from stdlib.ratio_to_pixel_h, with 0.08 for the title and 0.15 for the
        // body.
        y_tv_profile_title = stdlib.ratio_to_pixel_h(0.08);
        y_tv_profile_content = stdlib.ratio_to_pixel_h(0.15);

        font_size_sp_title = Math.round(stdlib.getPixel(font_size_sp_title));
        font_size_sp_content = Math.round(stdlib.getPixel(font_size_sp_content));
    }

    private void addView(){
        View view= findViewById(R.id.main_org_profile_wta);

        // Title text view
        textview_title = new TextView(this);
        RelativeLayout.LayoutParams rlp_title = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textview_title.setText(R.string.organization_profile_wta_title);
        // Sizes are applied in raw pixels because setValues already converted them; passing them
        // as sp would scale them again.
        textview_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp_title);
        textview_title.setTextColor(Color.parseColor("#000000"));
        textview_title.setGravity(Gravity.CENTER_HORIZONTAL);
        // Both views are placed from the top of the parent with no rule relating them, so the
        // body's gap below the title depends only on the two margins.
        rlp_title.topMargin = y_tv_profile_title;
        ((ViewGroup) view).addView(textview_title, rlp_title);

        // Content text view
        textview_content = new TextView(this);
        RelativeLayout.LayoutParams rlp_content = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textview_content.setText(R.string.organization_profile_wta_content);
        textview_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_sp_content);
        textview_content.setTextColor(Color.parseColor("#000000"));
        textview_content.setGravity(Gravity.LEFT);
        // Padding of 10 on each side goes through getPixel and rounding, like the fonts.
        padding_left = Math.round(stdlib.getPixel(10.f));
        padding_top = Math.round(stdlib.getPixel(10.f));
        padding_right = Math.round(stdlib.getPixel(10.f));
        padding_bottom = Math.round(stdlib.getPixel(10.f));
        textview_content.setPadding(padding_left, padding_top, padding_right, padding_bottom);
        rlp_content.topMargin = y_tv_profile_content;
        rlp_content.addRule(RelativeLayout.CENTER_HORIZONTAL );
        ((ViewGroup) view).addView(textview_content, rlp_content);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; the category list is started anew because it
        // finished itself when it opened this one.
        super.onBackPressed();
        Intent intentBack = new Intent(ab_OrganizationProfileWTAActivity.this, ab_OrganizationProfileCategoryActivity.class);
        startActivity(intentBack);
        finish();
    }
}
