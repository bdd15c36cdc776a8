/*
 * Shows a scrollable list of service centres read from a raw CSV resource, each row with an image
 * and two lines of text. onCreate styles the root view, addView attaches a new ListView to it, and
 * load_ListView fills that list through the inner ItemArrayAdapter and wires item clicks. A click
 * opens ab_ServiceCenterActivity with the clicked row's position, and Back goes to
 * DashboardActivity; both close this screen.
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
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class ab_ServiceCenterCategoryActivity extends Activity{
    // for scroll view
    private ScrollView scroll;
    /**
     * Created in addView and then looked up again by its id in load_ListView; both refer to the
     * same ListView.
     */
    private ListView listView;
    private int padding_top;
    private int padding_bottom;
    private int padding_left;
    private int padding_right;
    private int margin_top;
    private int margin_bottom;
    private int margin_left;
    private int margin_right;
    /**
     * The inner adapter also reads this instance when it sizes its text.
     */
    private stdlib stdlib = new stdlib();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_service_center_category);

        final View activityRootView = findViewById(R.id.main_service_center_category);
        View myView = activityRootView.findViewById(R.id.main_service_center_category);
        myView.setBackgroundResource(R.drawable.background_lv);
        // 5 is passed through stdlib.getPixel and rounded before use; the top and bottom padding
        // stay 0.
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        myView.setPadding(padding_left, 0, padding_right, 0);

        // addView must run first, because load_ListView finds the list by the id that addView
        // assigns; in the other order findViewById gives null and the next call on the list
        // throws.
        addView();
        load_ListView();
    }

    private void addView()
    {
        // Find the root view
        View root = findViewById(R.id.main_service_center_category);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // This ScrollView gets no children; the ListView is added next to it as another child of
        // the same root, not inside it.
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_ab_service_center_category);
        ((ViewGroup)root).addView(scroll, layoutParams);


        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        listView = new ListView(this);
        listView.setId(R.id.lv_sub_ab_service_center_category);

        // A light grey divider, one pixel high, separates the rows.
        listView.setDivider(new ColorDrawable(Color.rgb(192,192,192)));
        listView.setDividerHeight(1);

        // hide scroll bar
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        ((ViewGroup)root).addView(listView, layoutParams2);
    }

    private void load_ListView() {
        listView = (ListView) findViewById(R.id.lv_sub_ab_service_center_category);

        final ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this, R.layout.listitem_v2);
        // The list's state is captured before setAdapter and restored after it, so a scroll
        // position held before the adapter is attached is kept.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(itemArrayAdapter);
        listView.onRestoreInstanceState(state);

        InputStream inputStream = this.getResources().openRawResource(R.raw.service_center);
        readCSV csvFile = new readCSV(inputStream);
        List<String[]> scoreList = csvFile.read();
        // Row 0 is the CSV header and is never added, so a file of 4 lines gives 3 list rows at
        // positions 0 to 2; an empty or header-only file leaves the list empty.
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
                Intent intent = new Intent(ab_ServiceCenterCategoryActivity.this, ab_ServiceCenterActivity.class);
                intent.putExtra("ROW_ID", String.valueOf(id));
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Rows are kept in a private list as well as in ArrayAdapter's own storage, and the count and
     * items the ListView sees come from the private list.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        private List<String[]> scoreList = new ArrayList();
        private Context context;

        public ItemArrayAdapter(Context context, int resource) {
            super(context, resource);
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

        @SuppressLint("ResourceType")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            // A new row view is inflated only when none is offered for reuse; its child views are
            // cached in a holder on the tag, so a reused view skips the findViewById lookups.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.listitem_v2, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                viewHolder.desc_cn = (TextView) convertView.findViewById(R.id.desc_cn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            String[] stat = getItem(position);
            // Each CSV row needs at least 19 columns, because index 18 is read below; a shorter
            // row throws ArrayIndexOutOfBoundsException. Column 0, lower-cased, is used as a
            // drawable name.
            String photo_url = stat[0].toLowerCase();
            String sdesc = stat[1];
            String ldesc = stat[2];
            String sdesc_cn = stat[3];
            String ldesc_cn = stat[4];
            String sdesc_en = stat[5];
            String sdesc_bm = stat[6];
            String sdesc_cn2 = stat[17];
            String sdesc_en2 = stat[18];

            String ldesc2 = "";
            String ldesc_cn2 = "";

            // An empty column 4 picks columns 2 and 17 for the first line and columns 3 and 18 for
            // the second. Otherwise columns 5 and 17 and columns 6 and 18 are used. For example,
            // with column 4 empty, column 2 "A" and column 17 "B", the first line reads "A, B".
            if (ldesc_cn.equals("")) {
                ldesc2 = ldesc + ", " + sdesc_cn2;
                ldesc_cn2 = sdesc_cn + ", " + sdesc_en2;
            }
            else
            {
                ldesc2 = sdesc_en + ", " + sdesc_cn2;
                ldesc_cn2 = sdesc_bm + ", " + sdesc_en2;
            }

            // Image
            int resID = context.getResources().getIdentifier(photo_url , "drawable", context.getPackageName());
            // getIdentifier finds the drawable by the lower-cased name in this package and yields
            // 0 when there is no drawable of that name.
            viewHolder.iv_photo.setImageResource(resID);

            // Get Text
            viewHolder.desc.setText(ldesc2);
            viewHolder.desc_cn.setText(ldesc_cn2);

            // set font-size
            viewHolder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            // The size 12 is converted through stdlib.getPixel, rounded and applied in raw pixels
            // (COMPLEX_UNIT_PX), so the platform scales it no further.
            viewHolder.desc_cn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            return convertView;
        }

        class ItemViewHolder {
            ImageView iv_photo;
            TextView desc;
            TextView desc_cn;
        }
    }

    /**
     * Activity's default Back handling already finishes this screen; a DashboardActivity is then
     * started in its place.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(this, DashboardActivity.class);
        startActivity(myIntent);
        finish();
    }
}
