/*
 * Shows a list of organization categories read from a raw CSV resource and opens a matching
 * profile screen when a row is tapped. onCreate styles the root layout, then addView must run
 * before load_ListView, because load_ListView finds the ListView by the ID that addView gives it.
 * load_ListView fills the ItemArrayAdapter with every data row and, in the same pass, copies each
 * row's second column into lv_arr_code, so one list position indexes both. Back leaves for the
 * dashboard instead of the previous screen.
 */
package my.org.welrono.mca_mobile.about_mca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

/**
 * @description
 * List view Sub (Organization Category)
 * Intent to highlighted page when clicked ( Each list of category )
 */
public class ab_OrganizationProfileCategoryActivity extends Activity {
    private int padding_left;
    private int padding_top;
    private int padding_right;
    private int padding_bottom;
    private int margin_left;
    private int margin_top;
    private int margin_right;
    private int margin_bottom;

    /**
     * ScrollView added to the root before the list; both fill the parent.
     */
    private ScrollView scroll;
    private ListView listView;
    private int font_size_sp = 16;

    /**
     * Helper used to turn size values into pixels; its results are rounded before use.
     */
    private stdlib stdlib = new stdlib();

    // category codes and descriptions loaded from the CSV
    private String[] lv_arr_code;
    private String[] lv_arr_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_org_profile_category);

        View view= findViewById(R.id.main_org_profile);
        view.setBackgroundResource(R.drawable.background_lv);

        // Only left and right padding are set here; top and bottom stay 0.
        padding_left = Math.round(stdlib.getPixel(5.f));
        padding_right = Math.round(stdlib.getPixel(5.f));
        view.setPadding(padding_left,0,padding_right,0);

        addView();
        load_ListView();
    }

    // initial additional view
    private void addView(){
        View view= findViewById(R.id.main_org_profile);

        // Vertical ScrollView
        RelativeLayout.LayoutParams params_scroll = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_organization_profile_category);
        ((ViewGroup) view).addView(scroll, params_scroll);

        // Listview
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        listView  = new ListView(this);
        // load_ListView looks the list up by this ID, so changing it breaks that lookup.
        listView.setId(R.id.lv_sub_organization_profile_category);
        int color = Color.rgb(192, 192, 192);
        listView.setDivider(new ColorDrawable(color));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);

        ((ViewGroup) view).addView(listView, params);
    }

    // load from R.raw.organization_category csv to list view
    private void load_ListView(){
        listView  =  findViewById(R.id.lv_sub_organization_profile_category);
        final ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this, R.layout.listitem_v1);
        // The list state is saved before setAdapter and restored after it, so swapping in the
        // adapter keeps the list's scroll state.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(itemArrayAdapter);

        listView.onRestoreInstanceState(state);
        InputStream inputStream = getResources().openRawResource(R.raw.organization_category);
        // Each element of the result is treated as one CSV row, with the header first.
        List<String[]> scoreList = new readCSV(inputStream).read();

        // The arrays hold one slot per data row, so the file needs its header row: a header plus 3
        // rows gives size 4 and arrays of length 3.
        lv_arr_code = new String[scoreList.size()-1];
        lv_arr_desc = new String[scoreList.size()-1];

        int j = 0; int k = 0;

        // first row is the CSV header and is skipped
        for(String [] arr_data: scoreList) {
            // j counts every row and k only data rows; with 4 rows, j runs 0 to 3 and rows 1 to 3
            // fill k 0 to 2, matching adapter positions 0 to 2.
            if(j > 0) {
                itemArrayAdapter.add(arr_data);
                // Each data row needs at least three columns; column 1 is the code the click
                // handler switches on.
                lv_arr_code[k] = arr_data[1].toString();
                lv_arr_desc[k] = arr_data[2].toString();
                k += 1;
            }

            j += 1;

        }

        // Listview Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // ListView Clicked item value
                String arr_code  = lv_arr_code[position];

                // Only the codes MCA, WTA and YTH open a screen; any other code leaves the user
                // here. Each branch finishes this activity, and each profile screen starts a new
                // instance of it on back.
                switch(arr_code) {
                    case "MCA":
                        Intent objMCA = new Intent(ab_OrganizationProfileCategoryActivity.this, ab_OrganizationProfileMCAActivity.class);
                        startActivity(objMCA);
                        finish();
                        break;
                    case "WTA":
                        Intent objWTA = new Intent(ab_OrganizationProfileCategoryActivity.this, ab_OrganizationProfileWTAActivity.class);
                        startActivity(objWTA);
                        finish();
                        break;
                    case "YTH":
                        Intent objYTH = new Intent(ab_OrganizationProfileCategoryActivity.this, ab_OrganizationProfileYTHActivity.class);
                        startActivity(objYTH);
                        finish();
                        break;
                    }
               }

        });
    }


    // Listview Adapter
    public class ItemArrayAdapter extends ArrayAdapter<String[]> {

        private Context context;
        /**
         * The adapter keeps its own row list; getCount and getItem read this list, so rows must
         * come in through add to be shown.
         */
        private List<String[]> scoreList = new ArrayList();

        public ItemArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
        }

        @Override
        public void add(String[] object) {
            // Adding to both lists keeps the base class and this list the same length.
            scoreList.add(object);
            super.add(object);
        }

        @Override
        public int getCount() {
            return this.scoreList.size();
        }

        @Override
        public String[] getItem(int index) {
            return this.scoreList.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ItemViewHolder viewHolder;

            // New rows are inflated and given a holder once; recycled rows reuse the holder stored
            // in the tag and skip findViewById.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.listitem_v1, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.iv_photo = row.findViewById(R.id.iv_photo);

                viewHolder.desc = row.findViewById(R.id.desc);

                row.setTag(viewHolder);
            } else {

                viewHolder = (ItemViewHolder) row.getTag();
            }

            String[] value = getItem(position);
            // Column 0, lowercased, names the drawable for the row icon, so "ABC" looks up
            // drawable abc; getIdentifier returns 0 when no drawable matches.
            String stringVal = value[0].toLowerCase();

            // When global.setLanguage equals "CN" the text comes from column 3, so rows then need
            // four columns; otherwise column 2 is shown.
            String desc_lang = global.setLanguage.equals("CN")? value[3] : value[2] ;

            int imageResource = context.getResources().getIdentifier(stringVal , "drawable", context.getPackageName());
            viewHolder.iv_photo.setImageResource(imageResource);

            viewHolder.desc.setText(desc_lang);
            // font_size_sp (16) goes through stdlib.getPixel and is rounded, and the size is
            // applied in raw pixels.
            viewHolder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(font_size_sp)));


            return row;
        }

        class ItemViewHolder {
            ImageView iv_photo;
            TextView desc;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the dashboard is then started explicitly so
        // back always lands there.
        super.onBackPressed();
        Intent intentBack = new Intent(ab_OrganizationProfileCategoryActivity.this, DashboardActivity.class);
        startActivity(intentBack);
        finish();
    }
}
