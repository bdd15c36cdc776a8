/*
 * Shows a list of categories read from a raw CSV resource, each with an image and a caption chosen
 * by the app language. While filling the adapter, load_ListView also copies each data row's code
 * and description into two arrays indexed like the list positions. A click looks up the code at
 * the clicked position and opens the state list for "N" or the parliament list for "P", closing
 * this screen. Back goes to DashboardActivity.
 */
package my.org.welrono.mca_mobile.about_mca;

import android.annotation.SuppressLint;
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

public class ab_WinningSeatLeaderCategoryActivity extends Activity {
    // for scroll view
    private ScrollView scroll;
    private ListView listView;
    private int padding_top;
    private int padding_bottom;
    private int padding_left;
    private int padding_right;
    private int margin_top;
    private int margin_bottom;
    private int margin_left;
    private int margin_right;
    private stdlib stdlib = new stdlib();
    /**
     * Entry i holds column 1 of data row i, which is list position i, because both are filled in
     * the same loop that skips the header.
     */
    private String[] lv_arr_code;
    private String[] lv_arr_desc;
    /**
     * A base size of 16, which getView passes through stdlib.getPixel before applying it in
     * pixels.
     */
    private int font_size_sp = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_winning_seat_leader_category);

        final View activityRootView = findViewById(R.id.main_winning_seat_leader_category);
        View myView = activityRootView.findViewById(R.id.main_winning_seat_leader_category);
        myView.setBackgroundResource(R.drawable.background_lv);
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        myView.setPadding(padding_left, 0, padding_right, 0);

        addView();
        // Must follow addView, because load_ListView looks the list up by the id that addView
        // sets.
        load_ListView();
    }

    private void setValues() {
        // Overwrites font_size_sp with its rounded getPixel value; getView then passes
        // font_size_sp through getPixel again.
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));
    }

    private void addView()
    {
        // Find the root view
        View root = findViewById(R.id.main_winning_seat_leader_category);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_ab_win_seat_category);
        ((ViewGroup)root).addView(scroll, layoutParams);


        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        listView = new ListView(this);
        listView.setId(R.id.lv_sub_ab_win_seat_category);

        // A light grey, one-pixel divider goes between the rows.
        listView.setDivider(new ColorDrawable(Color.rgb(192,192,192)));
        listView.setDividerHeight(1);

        // hide scroll bar
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);

        ((ViewGroup)root).addView(listView, layoutParams2);

    }

    private void load_ListView() {
        listView = (ListView) findViewById(R.id.lv_sub_ab_win_seat_category);

        final ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this, R.layout.listitem_v1);
        // The state is saved before setAdapter and restored after it, so scroll position survives
        // attaching the adapter.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(itemArrayAdapter);
        listView.onRestoreInstanceState(state);

        InputStream inputStream = this.getResources().openRawResource(R.raw.winning_seat_category);
        readCSV csvFile = new readCSV(inputStream);
        List<String[]> scoreList = csvFile.read();
        // One slot per data row, since the header is excluded; a CSV of 3 lines gives 2 slots. The
        // file must contain at least its header row, or the size becomes -1 and the allocation
        // throws.
        lv_arr_code = new String[scoreList.size() - 1];
        lv_arr_desc = new String[scoreList.size() - 1];
        Integer count = 0;
        Integer row = 0;
        // skip the header row
        for (String[] each_row : scoreList) {
            if (row > 0) {
                itemArrayAdapter.add(each_row);
                // Each data row needs columns 1 and 2 here, and getView also reads column 3.
                lv_arr_code[count] = each_row[1].toString();
                lv_arr_desc[count] = each_row[2].toString();
                count++;
            }
            row++;
        }

        // Add item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
                // The int argument, named id, is the clicked list position, and it indexes
                // lv_arr_code directly because both share the same order.
                String lv_code = lv_arr_code[id];

                // A code of "N" opens the state list and "P" opens the parliament list; any other
                // code matches no case, so nothing happens and this screen stays open.
                switch (lv_code) {
                    case "N":
                        Intent intent_state = new Intent(ab_WinningSeatLeaderCategoryActivity.this, ab_WinningSeatLeaderStateActivity.class);
                        startActivity(intent_state);
                        finish();
                        break;
                    case "P":
                        Intent intent_parliament = new Intent(ab_WinningSeatLeaderCategoryActivity.this, ab_WinningSeatLeaderParliamentActivity.class);
                        startActivity(intent_parliament);
                        finish();
                        break;
                }
            }
        });
    }

    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        /**
         * The ListView gets its count and items from this private list, which add fills alongside
         * ArrayAdapter's own storage.
         */
        private List<String[]> scoreList = new ArrayList();
        private Context context;

        public ItemArrayAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
        }

        @Override
        public void add(String[] object) {
            // This is the only place that fills scoreList, so rows added any other way would not
            // be shown.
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

        @SuppressLint("ResourceType")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            // Views are inflated only when no recycled view is offered; the holder on the tag
            // caches the image and text views for reuse.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.listitem_v1, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            String[] stat = getItem(position);
            String photo_url = stat[0];
            String img_url = photo_url.toLowerCase();

            String desc;
            // global.setLanguage "CN" selects column 3, and any other value selects column 2, the
            // same column stored in lv_arr_desc.
            if (global.setLanguage.equals("CN")) {
                desc = stat[3];
            }else{
                desc = stat[2];
            }


            // Image
            int resID = context.getResources().getIdentifier(img_url , "drawable", context.getPackageName());
            // A resource id of 0 comes back from getIdentifier when no drawable matches the
            // lower-cased column 0 value.
            viewHolder.iv_photo.setImageResource(resID);

            // Get Text
            viewHolder.desc.setText(desc);

            // set font-size
            viewHolder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(font_size_sp)));

            // Text size is applied in raw pixels after conversion, so the platform does not scale
            // it again.
            return convertView;
        }

        class ItemViewHolder {
            ImageView iv_photo;
            TextView desc;
        }
    }

    /**
     * Default Back handling finishes this screen, and DashboardActivity is started afterward.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(this, DashboardActivity.class);
        startActivity(myIntent);
        finish();
    }
}
