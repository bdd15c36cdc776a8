/*
 * Lists the department categories from a bundled CSV resource, each row with an icon looked up by
 * name and two text lines. load_ListView fills ItemArrayAdapter and, in the same loop,
 * lv_arr_code, so a list position and an array index refer to the same CSV row. Tapping a row
 * sends that row's code as DEPT_CODE to dr_KementerianAgensiActivity and finishes this screen.
 * Back opens DashboardActivity.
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
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class dr_KementerianAgensiCategoryActivity extends Activity {
    private int padding_left;
    private int padding_right;
    private int padding_top;
    private int padding_bottom;
    private int margin_left;
    private int margin_right;
    private int margin_top;
    private int margin_bottom;
    private String[] lv_arr_code;
    private String[] lv_arr_desc;
    private stdlib stdlibHelper = new stdlib();
    private ListView listView;
    private ScrollView scroll;
    private int font_size_sp = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_kementerian_agensi_category);

        // setup padding
        View rl = findViewById(R.id.main_kementerian_category);
        // The root gets a drawable background, not a flat colour as on the detail screen.
        rl.setBackgroundResource(R.drawable.background_lv);

        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        rl.setPadding(padding_left, 0, padding_right, 0);

        // addView runs before load_ListView, which finds the ListView by the id addView assigns.
        addView();
        load_ListView();
    }

    private void addView(){
        View rl = findViewById(R.id.main_kementerian_category);

        final ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_dr_kementerian_agensi_category);
        ((ViewGroup) rl).addView(scroll, params);

        final RelativeLayout.LayoutParams lv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView = new ListView(this);
        listView.setId(R.id.lv_sub_dr_kementerian_agensi_category);

        int lv_color = Color.rgb(192, 192, 192);
        listView.setDivider(new ColorDrawable(lv_color));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        ((ViewGroup) rl).addView(listView, lv_params);
    }

    private void load_ListView(){
        listView = (ListView) findViewById(R.id.lv_sub_dr_kementerian_agensi_category);
        ItemArrayAdapter adapter = new ItemArrayAdapter(this, R.layout.listitem_v2);
        // Saving and restoring the state around setAdapter keeps the scroll position that
        // setAdapter would otherwise reset.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(adapter);
        listView.onRestoreInstanceState(state);

        InputStream inputStream = getResources().openRawResource(R.raw.kementerian_category);
        readCSV csv = new readCSV(inputStream);
        List<String[]> list = csv.read();
        // The arrays are one shorter than the CSV to leave out the header. A CSV with no lines at
        // all gives a size of -1 and throws NegativeArraySizeException.
        lv_arr_code = new String[list.size()-1];
        lv_arr_desc = new String[list.size()-1];
        int index = 0;
        int lv_index = 0;
        // skip the header row
        for(String[] string_arr : list){
            if(index > 0) {
                adapter.add(string_arr);
                // Column 1 is the department code with its quotes removed. Data row k (list index
                // k+1) lands at lv_arr_code[k] and at adapter position k, so click positions line
                // up with codes.
                lv_arr_code[lv_index] = string_arr[1].toString().replace("\"","");
                lv_index++;
            }
            index++;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is used directly as an index into lv_arr_code, which relies on the
                // adapter holding rows in the order they were loaded.
                String dept_code = lv_arr_code[position];
                Intent intent = new Intent(dr_KementerianAgensiCategoryActivity.this, dr_KementerianAgensiActivity.class);
                intent.putExtra("DEPT_CODE", dept_code);
                startActivity(intent);
                // This screen finishes itself; the detail screen's back handling starts it again.
                finish();
            }
        });
    }

    /**
     * Same pattern as the detail adapter: count and lookup come only from scoreList, which add
     * keeps in step with the base class.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String[]> {

        //List to hold a row of data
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

        //hold the view of the listview
        class ItemViewHolder {
            ImageView iv_photo;
            TextView desc;
            TextView desc_cn;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemViewHolder holder = null;

            if(convertView==null)
            {
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_v2, parent, false);
                holder = new ItemViewHolder();

                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.desc_cn = (TextView) convertView.findViewById(R.id.desc_cn);
                convertView.setTag(holder);
            }
            else {
                holder = (ItemViewHolder)convertView.getTag();
            }
            // object item based on the position
            String[] objectItem = getItem(position);

            // Column 0, lowercased, is resolved at runtime into a drawable of that name, so the
            // icon's resource name must match the lowercased value.
            String icon_name = objectItem[0].toLowerCase();
            // Column 3 goes to desc and column 2 to desc_cn, in the reverse of column order, both
            // with their quotes stripped.
            String desc = objectItem[3].toString().replace("\"","");
            String desc_cn = objectItem[2].toString().replace("\"","");

            int drawableResource = context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
            holder.iv_photo.setImageResource(drawableResource);
            //set value to textview
            holder.desc.setText(desc);
            holder.desc_cn.setText(desc_cn);

            // font_size_sp (12) goes through getPixel and is set in pixels, so both lines share
            // one size.
            holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(font_size_sp)));
            holder.desc_cn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(font_size_sp)));

            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to the dashboard rather than to whichever screen came before.
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }
}
