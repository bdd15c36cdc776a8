/*
 * Shows the police stations for the state picked on the previous screen. onCreate reads the
 * STATE_CODE extra and builds the view tree in addView. load_ListView then fills the list from the
 * raw police CSV, keeping only rows whose first column matches that code. The inner adapter turns
 * each kept row into a name, three address lines and a comma-joined phone string. Pressing back
 * explicitly restarts the state picker, because that screen finishes itself when it opens this
 * one.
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
import java.util.Iterator;
import java.util.List;

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class dr_PoliceActivity extends Activity {

    private ListView listView;
    private ScrollView scroll;
    private int padding_top = 0;
    private int padding_right = 0;
    private int padding_bottom = 0;
    private int padding_left = 0;
    private int margin_top = 0;
    private int margin_right = 0;
    private int margin_bottom = 0;
    private int margin_left = 0;
    /**
     * Read only inside the adapter's getView, where it sizes the phone icon.
     */
    private stdlib stdlibHelper = new stdlib();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_police);

        View view = findViewById(R.id.main_dr_police);
        view.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // The side padding is 5 converted with stdlib.getPixel and rounded to whole pixels; top
        // and bottom stay 0.
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        view.setPadding(padding_left, 0, padding_right, 0);

        Intent intent = getIntent();

        // The extra must be present, since a missing one gives null and toUpperCase would throw.
        // Upper-casing pairs with the upper-cased CSV column in load_ListView, so the match
        // ignores case.
        String state_code = intent.getStringExtra("STATE_CODE").toUpperCase();

        // addView must run first, because load_ListView finds the list by the id that addView
        // assigns.
        addView();
        load_ListView(state_code);
    }

    /**
     * Adds a ScrollView and a ListView to the root, both filling the parent. Only the ListView is
     * given content.
     */
    private void addView() {
        View view = findViewById(R.id.main_dr_police);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_dr_police);
        ((ViewGroup) view).addView(scroll, params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        listView = new ListView(this);
        listView.setId(R.id.lv_sub_dr_police);
        int mColor = Color.rgb(192, 192, 192);
        listView.setDivider(new ColorDrawable(mColor));
        // Rows are split by a 1-pixel light grey divider.
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        ((ViewGroup) view).addView(listView, params2);
    }

    private void load_ListView(String state_code) {
        // Looks up the ListView that addView created and tagged with this id.
        listView = (ListView) findViewById(R.id.lv_sub_dr_police);
        ItemArrayAdapter lv_arr = new ItemArrayAdapter(this,
                R.layout.listitem_dr_police);
        // Scroll state is saved before the adapter is swapped and restored after it, so any scroll
        // position carries over. On a fresh create there is nothing to carry.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(lv_arr);
        listView.onRestoreInstanceState(state);

        InputStream inputStream = getResources().openRawResource(
                R.raw.police);
        readCSV csvFile = new readCSV(inputStream);
        // Each element is one CSV line as a String[] of fields, as the cast below relies on.
        List filelist = csvFile.read();
        int i = 0;
        // i counts every line including the header, so the header is the line where i is 0.
        for (Iterator iter = filelist.iterator(); iter.hasNext(); i++) {
            String[] str = (String[]) iter.next();
            // skip the CSV header row
            if (i > 0) {
                // Column 0 holds the state code. Both sides are upper-cased, so a field "abc"
                // matches a code of "ABC".
                if (str[0].toUpperCase().equals(state_code))
                    lv_arr.add(str);
            }
        }
    }

    /**
     * After the default back handling, the state list is started again explicitly, because it
     * called finish() when it launched this screen and is no longer on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, dr_PoliceCategoryActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Keeps its own scoreList alongside ArrayAdapter's internal list, and getCount and getItem
     * read only scoreList. Rows must therefore be added through add(String[]); other ArrayAdapter
     * mutators would not update scoreList.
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
            // The super call also stores the row in ArrayAdapter's list and, by default, notifies
            // the ListView that the data changed.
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
            // A row view is inflated only when none is being recycled. Its child lookups are
            // cached in the tag so recycled rows skip findViewById.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater
                        .inflate(R.layout.listitem_dr_police, parent, false);
                holder = new ItemViewHolder();
                holder.name = (TextView) row
                        .findViewById(R.id.name);
                holder.addr1 = (TextView) row
                        .findViewById(R.id.addr1);
                holder.addr2 = (TextView) row
                        .findViewById(R.id.addr2);
                holder.addr3 = (TextView) row
                        .findViewById(R.id.addr3);
                holder.iv_phone = (ImageView) row
                        .findViewById(R.id.iv_phone);
                holder.phone = (TextView) row
                        .findViewById(R.id.phone);
                row.setTag(holder);

            } else {
                holder = (ItemViewHolder) row.getTag();
            }

            String[] service = getItem(position);

            String nama_premis = "";
            String alamat1 = "";
            String alamat2 = "";
            String alamat3 = "";
            String telno = "";

            // Column layout: 1 is the name, 2 and 3 are address lines, 6 and 7 are joined by a
            // space, and 9–12 are phone numbers. A row needs at least 13 fields or indexing
            // throws.
            nama_premis = service[1];
            // Any double-quote characters still in a field are removed before display.
            nama_premis = nama_premis.replace("\"", "");
            alamat1 = service[2].replace("\"", "");
            alamat2 = service[3].replace("\"", "");
            alamat3 = service[6].replace("\"", "") + " " + service[7].replace("\"", "");
            // Each non-empty field from columns 9 to 12 is appended as "+number, ". For example,
            // fields "603111", "", "603222", "" give "+603111, +603222, ".
            for (int i=9; i<13; i++) {
                String test = service[i];

                if (test.length() > 0)
                    telno += "+" + service[i] + ", ";
            }

            // Drops the trailing ", ". The length check keeps substring from getting a negative
            // end index when every phone field is empty.
            if (telno.length() > 0) {
                telno = telno.substring(0, telno.length() - 2);
            }

            holder.name.setText(nama_premis);
            holder.addr1.setText(alamat1);
            holder.addr2.setText(alamat2);
            holder.addr3.setText(alamat3);
            holder.phone.setText(telno);

            // Layout params and text sizes are reapplied on every bind, so recycled rows get the
            // same styling. Sizes come from stdlib.getPixel and are passed in raw pixel units.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, Math.round(stdlib.getPixel(15)), 0,
                    Math.round(stdlib.getPixel(10)));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(15)));
            holder.name.setLayoutParams(params1);

            holder.addr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            holder.addr2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 0,
                    Math.round(stdlib.getPixel(10)));

            holder.addr3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
            holder.addr3.setLayoutParams(params2);

            // The RelativeLayout WRAP_CONTENT constants have the same value as LinearLayout's, and
            // width and height are overwritten just below anyway.
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, 0, Math.round(stdlib.getPixel(5)),
                    Math.round(stdlib.getPixel(15)));
            // Width and height both come from the same ratio_to_pixel_h(0.04) call, so the phone
            // icon is square.
            params3.height = stdlibHelper.ratio_to_pixel_h(0.04);
            params3.width = stdlibHelper.ratio_to_pixel_h(0.04);

            holder.iv_phone.setLayoutParams(params3);

            holder.phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            return row;
        }

        /**
         * Caches the six child views of one inflated row.
         */
        class ItemViewHolder {
            TextView name;
            TextView addr1;
            TextView addr2;
            TextView addr3;
            ImageView iv_phone;
            TextView phone;
        }
    }
}
