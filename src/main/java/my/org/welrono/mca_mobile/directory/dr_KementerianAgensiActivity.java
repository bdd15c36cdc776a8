/*
 * Shows the contact details of one department as a scrolling list, picking the rows out of a
 * bundled CSV resource by the department code passed in the launching Intent. onCreate styles the
 * root layout, reads the code, then calls addView and load_ListView in that order, because
 * load_ListView finds the ListView by the id that addView gives it. load_ListView fills
 * ItemArrayAdapter with the matching rows, and the adapter's getView turns each row's columns into
 * name, address, email, phone and website text with sizes and margins from stdlib. Pressing back
 * reopens dr_KementerianAgensiCategoryActivity.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class dr_KementerianAgensiActivity extends Activity {
    private int padding_left;
    private int padding_right;
    private int padding_top;
    private int padding_bottom;
    private int margin_left;
    private int margin_right;
    private int margin_top;
    private int margin_bottom;
    private stdlib stdlibHelper = new stdlib();
    private ListView listView;
    private ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_kementerian_agensi);

        // setup padding
        View rl = findViewById(R.id.main_dr_kementerian);

        String hex_colour = "#FFFFFF";
        rl.setBackgroundColor(Color.parseColor(hex_colour));


        // Left and right padding are the rounded result of stdlib.getPixel(5); top and bottom stay
        // 0 so the list reaches the screen edges vertically.
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        rl.setPadding(padding_left, 0, padding_right, 0);

        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();
        // The launcher must supply DEPT_CODE: if it is absent getStringExtra gives null and
        // toUpperCase throws. It is uppercased here because load_ListView also uppercases column
        // 0, so "abc" in the CSV matches a code of "Abc".
        String dept_code = intent.getStringExtra("DEPT_CODE").toUpperCase();

        // addView has to come first, since load_ListView looks up the ListView by the id set in
        // addView.
        addView();
        load_ListView(dept_code);
    }

    private void addView(){
        View rl = findViewById(R.id.main_dr_kementerian);

        // The ScrollView and the ListView are both added straight to the root and both fill it;
        // the ListView is a sibling of the ScrollView, not its child.
        final ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_dr_kementerian_agensi);
        ((ViewGroup) rl).addView(scroll, params);

        final RelativeLayout.LayoutParams lv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView = new ListView(this);
        listView.setId(R.id.lv_sub_dr_kementerian_agensi);

        int lv_color = Color.rgb(192, 192, 192);
        listView.setDivider(new ColorDrawable(lv_color));
        // A 1-pixel light grey line separates the rows.
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        ((ViewGroup) rl).addView(listView, lv_params);
    }

    private void load_ListView(String dept_code){
        // Looks up the same ListView that addView already stored in this field.
        listView = (ListView) findViewById(R.id.lv_sub_dr_kementerian_agensi);
        ItemArrayAdapter adapter = new ItemArrayAdapter(this, R.layout.listitem_dr_kementerian_agensi);
        // The list's state is saved before setAdapter and restored after it, so the scroll
        // position that setAdapter would reset is kept.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(adapter);
        listView.onRestoreInstanceState(state);

        InputStream inputStream = getResources().openRawResource(R.raw.kementerian);
        readCSV csv = new readCSV(inputStream);
        // readCSV turns the raw resource into one String array per CSV line, with the header line
        // first.
        List<String[]> list = csv.read();
        int index = 0;
        // skip the header row and keep only rows of the selected department
        for(String[] string_arr : list){
            // Index 0 is the header and is skipped; any other row whose first column, uppercased,
            // equals dept_code is added. If nothing matches, the list is simply empty.
            if(index > 0 && string_arr[0].toUpperCase().equals(dept_code)) {
                adapter.add(string_arr);
            }
            index++;
        }
    }

    /**
     * Keeps rows in its own scoreList as well as in the base class; getCount and getItem read only
     * scoreList, so rows must be added through add for them to show.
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
            // Both lists are updated so the base class also sees the change while count and lookup
            // come from scoreList.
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
            TextView dept_name;
            TextView addr1;
            TextView addr2;
            TextView addr3;
            ImageView iv_email;
            TextView email;
            ImageView iv_phone;
            TextView phone;
            ImageView iv_website;
            TextView website;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemViewHolder holder = null;

            // A new row view is inflated only when there is none to recycle; its child views are
            // then cached in an ItemViewHolder stored as the tag, so reused views skip the
            // findViewById calls.
            if(convertView==null)
            {
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_dr_kementerian_agensi, parent, false);
                holder = new ItemViewHolder();

                holder.dept_name = (TextView) convertView.findViewById(R.id.dept_name);
                holder.addr1 = (TextView) convertView.findViewById(R.id.addr1);
                holder.addr2 = (TextView) convertView.findViewById(R.id.addr2);
                holder.addr3 = (TextView) convertView.findViewById(R.id.addr3);
                holder.iv_email = (ImageView) convertView.findViewById(R.id.iv_email);
                holder.email = (TextView) convertView.findViewById(R.id.email);
                holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.iv_website = (ImageView) convertView.findViewById(R.id.iv_website);
                holder.website = (TextView) convertView.findViewById(R.id.website);
                convertView.setTag(holder);
            }
            else {
                holder = (ItemViewHolder)convertView.getTag();
            }
            // object item based on the position
            String[] objectItem = getItem(position);

            // Column use: 1 name, 2 first address line, 3 plus 6 and 7 the second line, 8 the
            // third, 9 to 11 phone numbers, 14 email, 15 website. Quotes are stripped from the
            // name and address columns only. A row with fewer than 16 columns throws
            // ArrayIndexOutOfBoundsException here.
            String dept_name = objectItem[1].replace("\"","");
            String addr1 = objectItem[2].replace("\"","");
            String addr2 = objectItem[3].replace("\"","");
            addr2 += " " + objectItem[6].replace("\"","") + " " + objectItem[7].replace("\"","");
            String addr3 = objectItem[8].replace("\"","");
            String email = objectItem[14];
            String phone = "";
            // Each non-empty phone column gets a leading "+" and a trailing ", ". With "111", ""
            // and "222" the loop builds "+111, +222, ".
            for(int i=9; i<12; i++) {
                if (objectItem[i].length() > 0)
                    phone += "+" + objectItem[i] + ", ";
            }
            // Removes the last ", ", so the example becomes "+111, +222". When all three columns
            // are empty, phone stays "" and nothing is cut.
            if(phone.length() > 0)
                phone = phone.substring(0,phone.length() - 2);

            String website = objectItem[15];

            //set value to textview
            holder.dept_name.setText(dept_name);
            holder.addr1.setText(addr1);
            holder.addr2.setText(addr2);
            holder.addr3.setText(addr3);
            holder.email.setText(email);
            holder.phone.setText(phone);
            holder.website.setText(website);

            // Calculations for LayoutParams
            LinearLayout.LayoutParams params_dept_name = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins and sizes are rebuilt on every getView call, so recycled views always
            // end up with the same layout.
            params_dept_name.setMargins(0, Math.round(stdlibHelper.getPixel(15)), 0,Math.round(stdlibHelper.getPixel(10)));
            // Sizes are given with COMPLEX_UNIT_PX because getPixel already yields a pixel value,
            // so no further scaling is applied.
            holder.dept_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(15)));
            holder.dept_name.setLayoutParams(params_dept_name);

            holder.addr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(12)));
            holder.addr2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(12)));

            LinearLayout.LayoutParams params_addr3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_addr3.setMargins(0, 0, 0,Math.round(stdlibHelper.getPixel(10)));
            holder.addr3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(12)));
            holder.addr3.setLayoutParams(params_addr3);

            LinearLayout.LayoutParams params_iv_email = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_iv_email.setMargins(0, 0, Math.round(stdlibHelper.getPixel(5)),Math.round(stdlibHelper.getPixel(5)));
            // Height and width both come from ratio_to_pixel_h(0.04), so the icon stays square at
            // the same size as the phone and website icons.
            params_iv_email.height = stdlibHelper.ratio_to_pixel_h(0.04);
            params_iv_email.width = stdlibHelper.ratio_to_pixel_h(0.04);
            holder.iv_email.setLayoutParams(params_iv_email);
            holder.email.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(12)));

            LinearLayout.LayoutParams params_iv_phone = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_iv_phone.setMargins(0, 0, Math.round(stdlibHelper.getPixel(5)),Math.round(stdlibHelper.getPixel(5)));
            params_iv_phone.height = stdlibHelper.ratio_to_pixel_h(0.04);
            params_iv_phone.width = stdlibHelper.ratio_to_pixel_h(0.04);
            holder.iv_phone.setLayoutParams(params_iv_phone);
            holder.phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(12)));

            LinearLayout.LayoutParams params_iv_website = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The website icon is the last item in the row, and its bottom margin is 15 where the
            // other icons use 5.
            params_iv_website.setMargins(0, 0, Math.round(stdlibHelper.getPixel(5)),Math.round(stdlibHelper.getPixel(15)));
            params_iv_website.height = stdlibHelper.ratio_to_pixel_h(0.04);
            params_iv_website.width = stdlibHelper.ratio_to_pixel_h(0.04);
            holder.iv_website.setLayoutParams(params_iv_website);
            holder.website.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlibHelper.getPixel(12)));

            return convertView;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The category screen finishes itself when it opens this one, so after the default back
        // handling it is started again here to return to it.
        Intent intent = new Intent(this, dr_KementerianAgensiCategoryActivity.class);
        startActivity(intent);
        finish();
    }
}
