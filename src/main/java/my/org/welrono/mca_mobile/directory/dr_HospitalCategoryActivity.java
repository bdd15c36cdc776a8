/*
 * Lists the states from the state_code CSV and opens dr_HospitalActivity for the state that is
 * tapped. load_ListView skips the header and adds each row to ItemArrayAdapter. It also copies
 * column 1 into lv_arr_code at the same position. The click listener reads that array by list
 * position and sends the value as STATE_CODE, then finishes this activity. getView shows a
 * drawable named after the lowercased column 0 and a name taken from column 3 when
 * global.setLanguage is "CN", otherwise from column 2.
 */
package my.org.welrono.mca_mobile.directory;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class dr_HospitalCategoryActivity extends Activity {
    private int padding_left;
    private int padding_right;
    private int margin_top;
    private int margin_bottom;
    private int margin_left;
    private int margin_right;
    private int padding_top;
    private int padding_bottom;

    private ListView listView;
    private ScrollView scroll;

    /**
     * The value is passed to stdlib.getPixel, and the rounded result is used as the description's
     * text size in pixels.
     */
    private int font_size_sp = 16;
    /**
     * Both arrays are indexed by list position, parallel to the adapter rows; position 0 is the
     * first data row after the header.
     */
    private String[] lv_arr_code;
    private String[] lv_arr_desc;

    private stdlib stdlibHelper = new stdlib();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_hospital_category);

        /** set background colour compatible for non full screen **/
        View parentLayout = findViewById(R.id.main_hospital_category);
        parentLayout.setBackgroundResource(R.drawable.background_lv);

        /** resize the padding **/
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        parentLayout.setPadding (padding_left, 0, padding_right, 0);

        /* add scrollview and listview */
        this.addView();

        /* fill data into listview */
        this.load_ListView();
    }

    /**
     * Builds the same ScrollView and ListView pair as in the hospital screen, with a different id
     * that load_ListView looks up.
     */
    private void addView() {
        /* get main layout */
        View main_layout = findViewById(R.id.main_hospital_category);

        /***************/
        /*  SCROLLVIEW */
        /***************/
        // create relative layout param with MATCH_PARENT
        RelativeLayout.LayoutParams scrollviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // create a new scrollview
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_dr_hospital_category);

		/* insert scrollview into layout body */
        ((ViewGroup) main_layout).addView(scroll, scrollviewParams);

        /***************/
        /*  LISTVIEW   */
        /***************/
        // create relative layout param with MATCH_PARENT
        RelativeLayout.LayoutParams listviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Initialize a new ListView
        listView = new ListView(this);
        listView.setId (R.id.lv_sub_dr_hospital_category);

        // Apply the color to the divider
        int divider_color = Color.rgb(192, 192, 192);
        ColorDrawable gray = new ColorDrawable(divider_color);
        listView.setDivider(gray);
        listView.setDividerHeight(1);

        // Hide scrollbar
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        /* insert listview into layout body */
        ((ViewGroup) main_layout).addView(listView, listviewParams);
    } // end method AddView

    private void load_ListView() {
        // get a reference to the ListView
        listView = (ListView) findViewById(R.id.lv_sub_dr_hospital_category);

        // custom listview array adapter
        ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this, R.layout.listitem_v1);

		/* save the listview state */
        Parcelable state = listView.onSaveInstanceState();

		/* attach the adapter to the listview */
        listView.setAdapter(itemArrayAdapter);

		/* restore the listview state */
        listView.onRestoreInstanceState(state);

        //load data from csv file
        readCSV ReadRecord = new readCSV (getResources().openRawResource(R.raw.state_code));
        // The arrays below are sized size()-1 to leave out the header. The CSV must contain at
        // least the header row, since an empty list gives a size of -1 and the array creation
        // throws.
        List lst_data = ReadRecord.read();

        /** store data into array for onItemclicked **/
        lv_arr_code = new String[lst_data.size()-1];
        lv_arr_desc = new String[lst_data.size()-1];
        int c = 0;
        for (Iterator<String[]> it = lst_data.iterator(); it.hasNext(); ) {
            String[] rec = it.next();

            // add data to adapter, skipping the header row
            if (c > 0) {
                // Every non-header row is added, so adapter position c-1 and array index c-1 refer
                // to the same row. The click listener relies on that.
                itemArrayAdapter.add(rec);

                /** backup data to array for onItemclicked **/
                lv_arr_code[c-1] = rec[1].toString();

                // The language is read for each row with the same "CN" test used in getView, so
                // the stored text matches the text shown. A null setLanguage would throw on
                // equals.
                String lang = global.setLanguage;
                if (lang.equals ("CN"))
                    lv_arr_desc[c-1] = rec[3].toString();
                else
                    lv_arr_desc[c-1] = rec[2].toString();
            }
            c++;
        }

        /**********************************/
        /* listview item clicked listener */
        /**********************************/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes lv_arr_code directly, which is only correct because the adapter and
            // the array were filled in the same order.
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String code = lv_arr_code[position];

                // call intent
                Intent intent = new Intent(dr_HospitalCategoryActivity.this,
                        dr_HospitalActivity.class);
                // The key must match the one dr_HospitalActivity reads. That screen uppercases the
                // value and compares it with column 0 of the hospital CSV.
                intent.putExtra("STATE_CODE", code);
                startActivity(intent);
                // This screen is removed from the back stack; dr_HospitalActivity's back handler
                // starts it again.
                dr_HospitalCategoryActivity.this.finish();
            }
        });
    }

    /**
     * The adapter follows the same rule as in the hospital screen: getCount and getItem read only
     * scoreList, which add(String[]) fills.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        private List<String[]> scoreList = new ArrayList<String[]>();
        private Context context;

        class ItemViewHolder {
            ImageView iv_photo;
            TextView  desc;
        }

        public ItemArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
        }

        @Override
        public void add(String[] object) {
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
        public View getView(int position, View row, ViewGroup parent) {
            ItemViewHolder viewHolder;

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.listitem_v1, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.iv_photo  = (ImageView) row.findViewById (R.id.iv_photo);
                viewHolder.desc      = (TextView) row.findViewById (R.id.desc);
                row.setTag(viewHolder);
            }
            else {
                viewHolder = (ItemViewHolder) row.getTag ();
            }

            String[] stat = getItem (position);
            // The flag image is looked up by the lowercased column 0 as a drawable name.
            // getIdentifier returns 0 when no drawable has that name.
            String state_code = stat[0].toLowerCase();

            String lang = global.setLanguage;
            // Column 3 is used for "CN" and column 2 otherwise, the same choice load_ListView
            // makes for lv_arr_desc.
            String state = lang.equals ("CN") ? stat[3] : stat[2];

            // state flag drawable is named after the lowercase state code
            int res_id = context.getResources().getIdentifier(state_code, "drawable", context.getPackageName());
            viewHolder.iv_photo.setImageResource(res_id);
            viewHolder.desc.setText(state);
            // The size is set again on every bind, whether the row was inflated or recycled.
            viewHolder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Math.round(stdlib.getPixel(font_size_sp)));

            return row;
        }
    } // end class

    /**
     * After the default finish, the dashboard is started explicitly as the screen to return to.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // call intent
        Intent intent = new Intent (this, DashboardActivity.class);
        startActivity(intent);
        this.finish();
    }
}
