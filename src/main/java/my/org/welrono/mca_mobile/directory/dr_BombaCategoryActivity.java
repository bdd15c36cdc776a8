/*
 * Shows the entries of the raw CSV resource state_code, each with an image and a description, and
 * opens dr_BombaActivity for the tapped entry. load_ListView fills the adapter and two arrays in
 * one pass over the rows after the header, so a list position also indexes lv_arr_code. The
 * description column depends on global.setLanguage: column 3 for "CN", column 2 otherwise. Back
 * goes to DashboardActivity.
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
import java.util.List;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class dr_BombaCategoryActivity extends Activity {
    /**
     * Passed to stdlib.getPixel for the description text size, which getView applies in pixel
     * units.
     */
    private int font_size_sp = 16;
    private stdlib stdlib = new stdlib();
    private int margin_left, margin_top, margin_right, margin_bottom;
    private int padding_left, padding_top, padding_right, padding_bottom;
    private ScrollView scroll;
    private ListView listView;
    /**
     * Codes from column 1 of each data row, indexed by list position; filled in load_ListView and
     * read by the item click listener.
     */
    private String[] lv_arr_code;
    private String[] lv_arr_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_bomba_category);

        //Static
        View v = findViewById(R.id.main_bomba_category);
        v.setBackgroundResource(R.drawable.background_lv );
        this.padding_left =  Math.round(stdlib.getPixel(5) );
        this.padding_right =  Math.round(stdlib.getPixel(5) );
        v.setPadding(padding_left, 0,padding_right,0);

        // addView must run first, because load_ListView finds the ListView by the id addView
        // assigns.
        addView();
        load_ListView();
    }

    private void addView() {
        View v = findViewById(R.id.main_bomba_category);

        //scrollview
        RelativeLayout.LayoutParams scroll_lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_dr_bomba_category);
        ((ViewGroup) v).addView(scroll, scroll_lp);

        //listview
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView = new ListView(this);
        listView.setId(R.id.lv_sub_dr_bomba_category);
        listView.setDivider(new ColorDrawable(Color.rgb(192, 192, 192)));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        ((ViewGroup) v).addView( listView, lp);
    }

    private void load_ListView() {

        ListView lv = (ListView) findViewById(R.id.lv_sub_dr_bomba_category);
        ItemArrayAdapter itemArrAdap = new ItemArrayAdapter(this, R.layout.listitem_v1);

        // Save ListView state
        Parcelable state = lv.onSaveInstanceState();
        // Set new items
        lv.setAdapter(itemArrAdap);
        // Restore previous state (including selected item index and scroll position)
        lv.onRestoreInstanceState(state);

        InputStream inputStream = getResources().openRawResource(R.raw.state_code);
        int cnt =0;
        int lv_cnt =0;
        List<String[]> rows_arr = new readCSV( inputStream ).read();
        // Arrays get one slot per row except the header, so 14 rows read give 13 slots. The file
        // must hold at least a header row; an empty read gives size -1 and a
        // NegativeArraySizeException.
        lv_arr_code = new String[rows_arr.size()-1];
        lv_arr_desc = new String[rows_arr.size()-1];
        // cnt counts all rows so the header is skipped, while lv_cnt counts only data rows, so
        // lv_arr_code[i] and adapter item i come from the same row.
        for (String[] rows : rows_arr)
        {
            if(cnt>0) {
                itemArrAdap.add(rows);
                lv_arr_code[lv_cnt] = rows[1].toString();
                // "CN" selects column 3 for the description and any other language column 2, so
                // each data row needs at least 4 columns.
                if(global.setLanguage.equals("CN")) {
                    lv_arr_desc[lv_cnt] = rows[3].toString();
                }
                else {
                    lv_arr_desc[lv_cnt] = rows[2].toString();
                }
                lv_cnt++;
            }
            cnt++;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position follows the adapter order, so it indexes lv_arr_code directly.
                String state_code = lv_arr_code[position];

                Intent intent = new Intent(dr_BombaCategoryActivity.this, dr_BombaActivity.class);
                // dr_BombaActivity upper-cases this code and compares it with column 0 of its own
                // CSV; finish() removes this screen, and that activity's back handler starts a new
                // instance of it.
                intent.putExtra("STATE_CODE", state_code);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * getCount and getItem read only scoreList, which add fills together with the base list, so
     * rows must come in through add.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String[]>
    {
        private List<String []> scoreList = new ArrayList();
        private Context context;

        public ItemArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
        }

        public void add(String[] object) {
            scoreList.add(object);
            super.add(object);
        }

        public int getCount() {
            return this.scoreList.size();
        }

        public String[] getItem(int index) {
            return this.scoreList.get(index);
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {

            ItemViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // inflate the list item layout
                convertView = inflater.inflate(R.layout.listitem_v1, parent, false);

                // initialize the view holder
                viewHolder = new ItemViewHolder();
                viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                convertView.setTag(viewHolder);
            } else {
                // recycle the already inflated view
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            //Init
            String[] rows = getItem(position);
            // Column 0 is lower-cased because Android resource names may not hold capital letters,
            // then looked up as a drawable name; getIdentifier returns 0 when no drawable has that
            // name.
            String img_name = rows[0].toLowerCase();
            String desc = "";
            // Chosen on every bind, so the shown text follows the value of global.setLanguage when
            // the row is drawn.
            if(global.setLanguage.equals("CN")) {
                desc = rows[3];
            }
            else {
                desc = rows[2];
            }

            //Set value and image
            Context c = this.context;
            int res_ID = c.getResources().getIdentifier(img_name , "drawable", c.getPackageName());
            viewHolder.iv_photo.setImageResource(res_ID);
            viewHolder.desc.setText(desc);

            //desc
            viewHolder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(font_size_sp) ));
            return convertView;
        }

        class ItemViewHolder {
            ImageView iv_photo;
            TextView desc;
        }
    }

    @Override public void onBackPressed() {
        // super.onBackPressed finishes this activity; a new DashboardActivity is then started and
        // this screen finished.
        super.onBackPressed();

        Intent intent = new Intent(dr_BombaCategoryActivity.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }
}
