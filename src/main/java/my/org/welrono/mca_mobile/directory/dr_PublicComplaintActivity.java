/*
 * Builds a ListView in code inside the layout's root and fills it from the
 * public_complaint_category raw CSV through ItemArrayAdapter. Column 1 of each row is kept in
 * lv_arr_code at the same position as its adapter item. A row click looks that code up, starts the
 * matching category screen and closes this one; back goes to DashboardActivity instead.
 */
package my.org.welrono.mca_mobile.directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

/**
 * The way into the directory screens: lists the categories read from a raw CSV resource and opens
 * the screen of the chosen row's code.
 */
public class dr_PublicComplaintActivity extends Activity {

    private ListView listView;
    /**
     * Parallel to the adapter: index i holds column 1 of adapter item i, because both are filled
     * in the same loop.
     */
    private List<String> lv_arr_code = new ArrayList<String>();
    /**
     * In sp; getView converts it with stdlib.getPixel for each row and sets the result as pixels.
     */
    private int font_size_sp = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_public_complaint);
        View myView = findViewById(R.id.main_dr_public_complaint);
        myView.setBackgroundResource(R.drawable.background_lv);
        myView.setPadding(Math.round(stdlib.getPixel(5)), 0, Math.round(stdlib.getPixel(5)), 0);

        listView = new ListView(this);
        listView.setDivider(new ColorDrawable(Color.rgb(192,192,192)));
        // setDividerHeight takes pixels, so this is a one-pixel line at any density.
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        ((ViewGroup) myView).addView(listView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        load_ListView();
    }

    private void load_ListView() {
        ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this, R.layout.listitem_v2);
        // Set before the rows are added; ArrayAdapter.add tells the list about each new item.
        listView.setAdapter(itemArrayAdapter);

        // the first CSV row is the header and is skipped
        List<String[]> rows = new readCSV(getResources().openRawResource(R.raw.public_complaint_category)).read();
        // subList(1, size) needs at least one line: an empty resource throws
        // IndexOutOfBoundsException, while a header alone gives an empty list. Each data line
        // needs at least two fields here and four in getView.
        for (String[] row : rows.subList(1, rows.size())) {
            itemArrayAdapter.add(row);
            lv_arr_code.add(row[1]);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays null for a code the switch does not list, and the click then does nothing.
                Class<?> next = null;
                // String.split never yields null elements, so the switch always gets a value.
                switch (lv_arr_code.get(position)) {
                    case "HOSPITAL": next = dr_HospitalCategoryActivity.class; break;
                    case "POLICE": next = dr_PoliceCategoryActivity.class; break;
                    case "BOMBA": next = dr_BombaCategoryActivity.class; break;
                    case "KEMENTERIAN": next = dr_KementerianAgensiCategoryActivity.class; break;
                    case "ATM": next = dr_ATMActivity.class; break;
                }
                if (next != null) {
                    startActivity(new Intent(dr_PublicComplaintActivity.this, next));
                    // This list closes when a category screen opens.
                    finish();
                }
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        // DashboardActivity is started by a new intent rather than by returning to whatever lies
        // below in the task.
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        private Context context;

        public ItemArrayAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is a recycled row when the list offers one; listitem_v2 is inflated only
            // when it is null.
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.listitem_v2, parent, false);
            }
            String[] item = getItem(position);
            // Column 0 names the icon drawable, column 3 goes to desc and column 2 to desc_cn.
            int res = context.getResources().getIdentifier(item[0].toLowerCase(), "drawable", context.getPackageName());
            ((ImageView) row.findViewById(R.id.iv_photo)).setImageResource(res);
            TextView desc = (TextView) row.findViewById(R.id.desc);
            TextView desc_cn = (TextView) row.findViewById(R.id.desc_cn);
            desc.setText(item[3]);
            desc_cn.setText(item[2]);
            // 12 sp is converted and rounded to pixels anew for every row shown.
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(font_size_sp)));
            desc_cn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(font_size_sp)));
            return row;
        }
    }
}
