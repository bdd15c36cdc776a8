/*
 * Lists states from the raw state_code CSV, showing an icon and a description for each. The
 * description column depends on global.setLanguage. load_ListView fills the adapter and two
 * parallel arrays in row order with the header skipped, so a list position indexes straight into
 * lv_arr_code. A tap sends that code to dr_PoliceActivity as STATE_CODE and finishes this screen.
 * Back opens DashboardActivity explicitly.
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class dr_PoliceCategoryActivity extends Activity {

    private ListView listView;
    private ScrollView scroll;

    /**
     * Indexed by list position and filled in the same order as the adapter.
     */
    private String[] lv_arr_code;
    private String[] lv_arr_desc;

    private int padding_top = 0;
    private int padding_right = 0;
    private int padding_bottom = 0;
    private int padding_left = 0;
    private int margin_top = 0;
    private int margin_right = 0;
    private int margin_bottom = 0;
    private int margin_left = 0;

    /**
     * Passed through stdlib.getPixel and applied in pixel units in getView.
     */
    private int font_size_sp = 16;

    private stdlib stdlibHelper = new stdlib();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_police_category);

        View view = findViewById(R.id.main_police_category);
        view.setBackgroundResource(R.drawable.background_lv);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        view.setPadding(padding_left, 0, padding_right, 0);

        addView();
        load_ListView();
    }

    private void addView() {
        View view = findViewById(R.id.main_police_category);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_dr_police_category);
        ((ViewGroup) view).addView(scroll, params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        listView = new ListView(this);
        listView.setId(R.id.lv_sub_dr_police_category);
        int mColor = Color.rgb(192, 192, 192);
        listView.setDivider(new ColorDrawable(mColor));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        ((ViewGroup) view).addView(listView, params2);
    }

    private void load_ListView() {
        // Looks up the ListView that addView created under this id.
        listView = (ListView) findViewById(R.id.lv_sub_dr_police_category);
        ItemArrayAdapter lv_arr = new ItemArrayAdapter(this,
                R.layout.listitem_v1);
        // The scroll state is kept across the adapter swap.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(lv_arr);
        listView.onRestoreInstanceState(state);

        InputStream inputStream = getResources().openRawResource(
                R.raw.state_code);
        readCSV csvFile = new readCSV(inputStream);
        List filelist = csvFile.read();
        // Both arrays hold one slot per data line, excluding the header. The CSV must contain at
        // least a header line, since an empty file would make the size -1.
        lv_arr_code = new String[filelist.size() - 1];
        lv_arr_desc = new String[filelist.size() - 1];
        int i = 0;
        // i counts every line including the header, while j counts only data lines. For each kept
        // line j equals i - 1, which matches the adapter position.
        int j = 0;
        for (Iterator iter = filelist.iterator(); iter.hasNext(); i++) {
            String[] str = (String[]) iter.next();
            // skip the CSV header row
            if (i > 0) {
                lv_arr.add(str);
                lv_arr_code[j] = str[1].toString();
                // Column 3 is used when setLanguage is "CN", otherwise column 2, the same choice
                // getView makes.
                if (global.setLanguage.equals("CN"))
                    lv_arr_desc[j] = str[3].toString();
                else
                    lv_arr_desc[j] = str[2].toString();
                j++;
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // position indexes the array directly. For example, the first data line (i = 1) is
                // stored at j = 0 and appears at position 0.
                final String item_code = lv_arr_code[position];
                Intent intent = new Intent(dr_PoliceCategoryActivity.this, dr_PoliceActivity.class);
                intent.putExtra("STATE_CODE", item_code);
                startActivity(intent);
                // Finishing removes this screen from the back stack. dr_PoliceActivity restarts it
                // when back is pressed there.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to the dashboard by starting it explicitly after the default handling.
        Intent i = new Intent(this, DashboardActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * As in dr_PoliceActivity, rows live in scoreList as well as ArrayAdapter's list. getCount and
     * getItem read scoreList, so rows must be added through add(String[]).
     */
    public class ItemArrayAdapter extends ArrayAdapter<String[]> {

        private List<String[]> scoreList = new ArrayList();
        private Context context;

        public ItemArrayAdapter(Context context,
                                int textViewResourceId) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ItemViewHolder holder;
            // Inflates and caches child views only for a new row. Recycled rows reuse the cached
            // holder.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater
                        .inflate(R.layout.listitem_v1, parent, false);
                holder = new ItemViewHolder();
                holder.iv_photo = (ImageView) row
                        .findViewById(R.id.iv_photo);

                holder.desc = (TextView) row.findViewById(R.id.desc);
                row.setTag(holder);

            } else {
                holder = (ItemViewHolder) row.getTag();
            }

            String[] service = getItem(position);

            // Column 0, lower-cased, is used as a drawable resource name. getIdentifier returns 0
            // when no drawable by that name exists in the package.
            String img_url = service[0];
            img_url = img_url.toLowerCase();
            String desc;
            if (global.setLanguage.equals("CN"))
                desc = service[3];
            else
                desc = service[2];

            int resId = context.getResources().getIdentifier(img_url, "drawable", context.getPackageName());
            holder.iv_photo.setImageResource(resId);

            holder.desc.setText(desc);
            // The size is reapplied on every bind so recycled rows keep it.
            holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(font_size_sp)));

            return row;
        }

        /**
         * Caches the icon and description views of one inflated row.
         */
        class ItemViewHolder {
            ImageView iv_photo;
            TextView desc;
        }

    }
}
