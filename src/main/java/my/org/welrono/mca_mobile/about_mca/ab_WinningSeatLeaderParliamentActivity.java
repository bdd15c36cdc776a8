/*
 * Lists winning-seat leaders for the parliament category, read from a raw CSV resource, each row
 * showing a photo, names, a seat code and place names in two languages. onCreate sets a white
 * background and padding, addView attaches a new ListView to the root, and load_ListView fills it
 * through ItemArrayAdapter and wires clicks. A click opens ab_WinningSeatLeaderProfileActivity
 * with the row position and type "P", and Back returns to ab_WinningSeatLeaderCategoryActivity;
 * both close this screen.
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

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class ab_WinningSeatLeaderParliamentActivity extends Activity {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_winning_seat_leader_parliament);

        final View activityRootView = findViewById(R.id.main_winning_seat_leader_parliament);
        View myView = activityRootView.findViewById(R.id.main_winning_seat_leader_parliament);
        // This screen uses a plain white background.
        myView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        myView.setPadding(padding_left, 0, padding_right, 0);

        // Must run before load_ListView, because the list is found by the id that addView assigns;
        // in the other order the lookup gives null and the next call throws.
        addView();
        load_ListView();
    }

    private void addView()
    {
        // Find the root view
        View root = findViewById(R.id.main_winning_seat_leader_parliament);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_ab_win_seat_parliament);
        ((ViewGroup)root).addView(scroll, layoutParams);


        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        listView = new ListView(this);
        listView.setId(R.id.lv_sub_ab_win_seat_parliament);

        // The rows are separated by a light grey divider that is one pixel high.
        listView.setDivider(new ColorDrawable(Color.rgb(192,192,192)));
        listView.setDividerHeight(1);

        // hide scroll bar
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        ((ViewGroup)root).addView(listView, layoutParams2);
    }

    private void load_ListView() {
        listView = (ListView) findViewById(R.id.lv_sub_ab_win_seat_parliament);

        final ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this, R.layout.listitem_ab_winning_seat_leader_list);
        // The state captured before setAdapter is restored after it, so a scroll position held
        // beforehand is kept.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(itemArrayAdapter);
        listView.onRestoreInstanceState(state);

        InputStream inputStream = this.getResources().openRawResource(R.raw.winning_seat_parliament);
        readCSV csvFile = new readCSV(inputStream);
        List<String[]> scoreList = csvFile.read();
        // The first CSV row is the header and is skipped, so data row i is list position i; a file
        // with only a header gives an empty list.
        Integer row = 0;
        // skip the header row
        for (String[] each_row : scoreList) {
            if (row > 0) {
                itemArrayAdapter.add(each_row);
            }
            row++;
        }

        // Add item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
                // ROW_ID carries the clicked position (the int argument named id) as text, e.g.
                // "0" for the first leader. TYPE is "P", the same code that
                // ab_WinningSeatLeaderCategoryActivity routes to this screen.
                Intent intent = new Intent(ab_WinningSeatLeaderParliamentActivity.this, ab_WinningSeatLeaderProfileActivity.class);
                intent.putExtra("ROW_ID", String.valueOf(id));
                intent.putExtra("TYPE", "P");
                startActivity(intent);
                finish();
            }
        });
    }

    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        /**
         * getCount and getItem read this private list rather than ArrayAdapter's storage, so the
         * two must be filled together.
         */
        private List<String[]> scoreList = new ArrayList();
        private Context context;

        public ItemArrayAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
        }

        @Override
        public void add(String[] object) {
            // Each row goes into both the private list and the base adapter; this method is the
            // only place that fills scoreList.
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
            // A row view is inflated only when none is recycled, and its six child views are
            // cached in a holder on the tag so that reuse skips the lookups.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.listitem_ab_winning_seat_leader_list, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.cname = (TextView) convertView.findViewById(R.id.cname);
                viewHolder.par_code = (TextView) convertView.findViewById(R.id.par_code);

                viewHolder.par_desc = (TextView) convertView.findViewById(R.id.par_desc);
                viewHolder.par_desc_cn = (TextView) convertView.findViewById(R.id.par_desc_cn);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            String[] stat = getItem(position);
            // Rows need at least 12 columns, because index 11 is read below; a shorter row throws
            // ArrayIndexOutOfBoundsException. Column 0, lower-cased, names the drawable.
            String photo_url = stat[0].toLowerCase();

            String prefix = stat[1];
            String name = stat[2];
            String cprefix = stat[3];
            String cname = stat[4];
            String pcode = stat[9];
            String pname = stat[10];
            // The place names come from non-adjacent columns: the seat name from 10, the second
            // name from 6, and their second-language forms from 11 and 7.
            String dname = stat[6];
            String pname_cn = stat[11];
            String dname_cn = stat[7];

            // Only the first prefix gets a trailing space: prefix "A" and name "B" show as "A B",
            // while cprefix "C" and cname "D" are joined directly as "CD".
            prefix = prefix + " ";


            // Image
            int resID = context.getResources().getIdentifier(photo_url , "drawable", context.getPackageName());

            // getIdentifier returns 0 when no drawable in this package has the lower-cased name.
            viewHolder.iv_photo.setImageResource(resID);

            // Get Text
            viewHolder.name.setText(prefix + name);
            viewHolder.cname.setText(cprefix + cname);
            viewHolder.par_code.setText(pcode);
            // Each line of place names is joined with a comma and a space; pname "X" and dname "Y"
            // show as "X, Y".
            viewHolder.par_desc.setText(pname + ", " + dname);
            viewHolder.par_desc_cn.setText(pname_cn + ", " + dname_cn);

            // set font-size
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            viewHolder.cname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            viewHolder.par_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            viewHolder.par_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            viewHolder.par_desc_cn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            return convertView;
        }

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
     * Default Back handling finishes this screen, and a fresh category screen is then started in
     * its place.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(this, ab_WinningSeatLeaderCategoryActivity.class);
        startActivity(myIntent);
        finish();
    }
}
