/*
 * Lists each winning-seat leader at dun level from a raw CSV file and opens the profile screen for
 * a tapped row. onCreate builds the views in addView. Then load_ListView finds the list by its id,
 * attaches the adapter and fills it with every data row after the header. The inner adapter binds
 * each CSV line to a recycled list-item layout through a view holder. Tapping a row sends its
 * position and level N to the profile screen and closes this one, and back goes to the category
 * screen.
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

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

/**
 *
 * list of winning seat leaders at dun level
 */


public class ab_WinningSeatLeaderStateActivity extends Activity {
    private ListView listView;
    private ScrollView scroll;

    /**
     * Scratch pixel values; only the left and right padding are used, for the root view.
     */
    private int padding_left, padding_top, padding_right, padding_bottom;
    private int margin_left, margin_top, margin_right, margin_bottom;

    private stdlib stdlibHelper = new stdlib();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_winning_seat_leader_state);

        View mainView = findViewById(R.id.main_winning_seat_leader_state);
        mainView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));

        mainView.setPadding(padding_left, 0, padding_right, 0);
        // addView must run first, because load_ListView looks up the list by the id set there.
        addView();
        load_ListView();
    }

    private void addView() {
        //ScrollView
        View mainView = findViewById(R.id.main_winning_seat_leader_state);
        ViewGroup mainLayout = (ViewGroup) mainView;
        RelativeLayout.LayoutParams scroll_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_ab_win_seat_state);
        mainLayout.addView(scroll, scroll_params);

        //ListView
        RelativeLayout.LayoutParams lv_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView = new ListView(this);
        listView.setId(R.id.lv_sub_ab_win_seat_state);
        // Light grey divider, 1 pixel high, between list items.
        int color = Color.rgb(192, 192, 192);
        listView.setDivider(new ColorDrawable(color));
        listView.setDividerHeight(1);
        //to hide the scroll bar
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        mainLayout.addView(listView, lv_params);
    }

    /**
     * Saves the list's scroll state, sets the adapter and restores that state, then fills the
     * adapter from the CSV and wires the tap handler.
     */
    private void load_ListView() {
        listView = (ListView) findViewById(R.id.lv_sub_ab_win_seat_state);

        ItemArrayAdapter adapter_profile = new ItemArrayAdapter(this, R.layout.listitem_ab_winning_seat_leader_list);
        Parcelable state_profile = listView.onSaveInstanceState();
        // Set adapter to ListView
        listView.setAdapter(adapter_profile);
        listView.onRestoreInstanceState(state_profile);

        InputStream in_s = getResources().openRawResource(R.raw.winning_seat_dun);
        readCSV csv = new readCSV(in_s);
        List<String[]> dun = csv.read();

        //add every row except the header row
        int row_search = 0;
        for (String[] csvLine : dun) {
            // Index 0 is the header, so list position 0 is the first data row. The profile screen
            // counts the header as -1 and reaches the same row. For example, tapping the third
            // item sends "2", which is CSV line index 3.
            if (row_search > 0) {
                // ArrayAdapter.add notifies the list of the change by default, so rows appear
                // without a separate refresh.
                adapter_profile.add(csvLine);
            }
            row_search++;
        }

        // Capture ListView item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ab_WinningSeatLeaderStateActivity.this, ab_WinningSeatLeaderProfileActivity.class);
                // TYPE N is not P, so the profile screen reads the dun file and sends back presses
                // here.
                intent.putExtra("ROW_ID", String.valueOf(position));
                intent.putExtra("TYPE", "N");
                startActivity(intent);
                // Because this screen is closed, back from the profile cannot return to it, and
                // the profile screen starts this list again instead.
                finish();
            }
        });
    }

    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        /**
         * getCount and getItem read this list, not the superclass list, so items must arrive
         * through add, which writes to both.
         */
        private List<String[]> scoreList = new ArrayList<String[]>();

        private Context context;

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

        /**
         * Inflates a row only when no recycled view is passed in. It keeps the child views in an
         * ItemViewHolder stored as the row's tag, so recycled rows skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ItemViewHolder viewHolder;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.listitem_ab_winning_seat_leader_list, parent, false);

                viewHolder = new ItemViewHolder();
                viewHolder.iv_photo = (ImageView) row.findViewById(R.id.iv_photo);
                viewHolder.name = (TextView) row.findViewById(R.id.name);
                viewHolder.cname = (TextView) row.findViewById(R.id.cname);
                viewHolder.par_code = (TextView) row.findViewById(R.id.par_code);
                viewHolder.par_desc = (TextView) row.findViewById(R.id.par_desc);
                viewHolder.par_desc_cn = (TextView) row.findViewById(R.id.par_desc_cn);
                row.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) row.getTag();
            }
            String[] data = getItem(position);

            // The column layout matches the dun CSV read by the profile screen: 0 is the photo, 1
            // to 4 are the salutations and names, 6 and 7 are the states, and 12 to 14 are the dun
            // code and names.
            String photo = data[0].toLowerCase();
            String salutation = data[1] + " ";
            String name = data[2];
            String salutation_cn = data[3];
            String name_cn = data[4];
            String par_code = data[12];
            String par_desc = data[13];
            String state = data[6];
            String par_desc_cn = data[14];
            String state_cn = data[7];

            int m_imageResource = this.context.getResources().getIdentifier(photo, "drawable", this.context.getPackageName());
            viewHolder.iv_photo.setImageResource(m_imageResource);
            viewHolder.name.setText(salutation + name);
            // Unlike the English name, the CN name has no space between salutation and name.
            viewHolder.cname.setText(salutation_cn + name_cn);
            viewHolder.par_code.setText(par_code);
            viewHolder.par_desc.setText(par_desc + ", " + state);
            viewHolder.par_desc_cn.setText(par_desc_cn + ", " + state_cn);

            // Text sizes are set again on every bind: 12 scaled units converted to pixels and
            // applied with COMPLEX_UNIT_PX.
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            viewHolder.cname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            viewHolder.par_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            viewHolder.par_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            viewHolder.par_desc_cn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            return row;
        }

        //widget
        class ItemViewHolder {
            ImageView iv_photo;
            TextView name;
            TextView cname;
            TextView par_code;
            TextView par_desc;
            TextView par_desc_cn;
        }
    }

    /**
     * Back always goes to the category screen, which is started fresh, and this list is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ab_WinningSeatLeaderCategoryActivity.class);
        startActivity(intent);
        finish();
    }
}
