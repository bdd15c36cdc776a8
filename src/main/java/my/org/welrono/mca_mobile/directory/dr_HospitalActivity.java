/*
 * Shows the hospitals of one state, chosen by the STATE_CODE extra that
 * dr_HospitalCategoryActivity sends. onCreate uppercases that code and then calls addView, which
 * puts a ScrollView and a ListView into the root layout. It then calls load_ListView, which finds
 * that ListView by id, so addView must run first. load_ListView reads the hospital CSV and passes
 * each matching row to ItemArrayAdapter, which binds the row's columns to a recycled item layout.
 * Pressing back reopens the category screen.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class dr_HospitalActivity extends Activity {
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
    private stdlib stdlibHelper = new stdlib();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_hospital);

        /** set background colour compatible for non full screen **/
        View parentLayout = findViewById(R.id.main_dr_hospital);
        parentLayout.setBackgroundColor (Color.parseColor("#FFFFFF"));

        /** resize the padding **/
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        // Only left and right padding are applied; top and bottom are set to zero, so the list
        // reaches the top and bottom edges.
        parentLayout.setPadding (padding_left, 0, padding_right, 0);

        /* get intent data */
        Intent intent = getIntent();

        /* get intent data */
        String strValue = intent.getStringExtra("STATE_CODE");
        // The extra must be present: getStringExtra returns null when it is missing, and calling
        // toUpperCase on null throws. Uppercasing here pairs with uppercasing the CSV column in
        // load_ListView, so the match ignores case.
        String header_state = strValue.toUpperCase();

        /* add scrollview and listview */
        this.addView();

        /* fill data into listview */
        this.load_ListView(header_state);
    }

    /**
     * Both views fill the parent and are added to the root layout, which is cast to ViewGroup, so
     * the layout's root must be a ViewGroup or the cast throws. The id set on the ListView is what
     * load_ListView looks up afterwards.
     */
    private void addView() {
        /* get main layout */
        View main_layout = findViewById(R.id.main_dr_hospital);

        /***************/
        /*  SCROLLVIEW */
        /***************/
        // create relative layout param with MATCH_PARENT
        RelativeLayout.LayoutParams scrollviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // create a new scrollview
        scroll = new ScrollView(this);
        // An id is given here so the view can be looked up later with findViewById.
        scroll.setId(R.id.sv_sub_dr_hospital);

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
        // load_ListView finds the list through this id, so both places must use the same id.
        listView.setId (R.id.lv_sub_dr_hospital);

        // Apply the color to the divider
        int divider_color = Color.rgb(192, 192, 192);
        // The divider is a solid light grey drawable; setDividerHeight takes pixels, so it is one
        // pixel tall at any density.
        ColorDrawable gray = new ColorDrawable(divider_color);
        listView.setDivider(gray);
        listView.setDividerHeight(1);

        // Hide scrollbar
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        /* insert listview into layout body */
        ((ViewGroup) main_layout).addView(listView, listviewParams);
    } // end method AddView

    /**
     * The adapter is attached before any rows are added, and ArrayAdapter notifies the list on
     * each add by default. The code must already be uppercase, because it is compared with equals
     * against the uppercased first CSV column.
     */
    private void load_ListView(String code) {
        // get a reference to the ListView
        listView = (ListView) findViewById(R.id.lv_sub_dr_hospital);

        // custom listview array adapter
        ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this, R.layout.listitem_dr_hospital);

		/* save the listview state */
        Parcelable state = listView.onSaveInstanceState();

		/* attach the adapter to the listview */
        listView.setAdapter(itemArrayAdapter);

		/* restore the listview state */
        listView.onRestoreInstanceState(state);

        //load data from csv file
        readCSV ReadRecord = new readCSV (getResources().openRawResource(R.raw.hospital_kerajaan));
        // The list is raw, so the loop below assumes read() returns String[] rows; a row of any
        // other type fails on the cast.
        List lst_data = ReadRecord.read();

        // c counts rows read so far, and the row at index 0 is the CSV header.
        int c = 0;
        for (Iterator<String[]> it = lst_data.iterator(); it.hasNext(); ) {
            String[] rec = it.next();

            // add data to adapter, skipping the header row
            if (c > 0) {
                // Example: the extra "abc" becomes "ABC", so a row whose first column is "Abc"
                // matches. Matching rows keep their file order.
                if (rec[0].toUpperCase().equals (code))
                    itemArrayAdapter.add(rec);
            }
            c++;
        }
    }

    /**
     * The adapter keeps its own list in step with the base ArrayAdapter storage, and getCount and
     * getItem read only from that list. Rows must therefore arrive through add(String[]); adding
     * through other base methods would leave them out of the count.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        private List<String[]> scoreList = new ArrayList<String[]>();
        private Context context;
        private stdlib stdlibHelper = new stdlib();

        /**
         * The holder keeps the child views found once for each inflated row, so a recycled row
         * skips the findViewById calls.
         */
        class ItemViewHolder {
            TextView  name;
            TextView  addr1;
            TextView  addr2;
            TextView  addr3;
            ImageView iv_website;
            TextView  website;
            ImageView iv_phone;
            TextView  phone;
        }

        /**
         * The id passed to super only satisfies the base constructor; getView inflates
         * listitem_dr_hospital itself.
         */
        public ItemArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
        }

        @Override
        public void add(String[] object) {
            // Each row is stored in both lists, so getCount and the base adapter stay equal as
            // long as rows are only added this way.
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

            // A new row is inflated only when the ListView has none to recycle. Passing
            // attachToRoot false lets the ListView attach the row itself.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.listitem_dr_hospital, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.name       = (TextView)  row.findViewById (R.id.name);
                viewHolder.addr1      = (TextView)  row.findViewById (R.id.addr1);
                viewHolder.addr2      = (TextView)  row.findViewById (R.id.addr2);
                viewHolder.addr3      = (TextView)  row.findViewById (R.id.addr3);
                viewHolder.iv_website = (ImageView) row.findViewById (R.id.iv_website);
                viewHolder.website    = (TextView)  row.findViewById (R.id.website);
                viewHolder.iv_phone   = (ImageView) row.findViewById (R.id.iv_phone);
                viewHolder.phone      = (TextView)  row.findViewById (R.id.phone);
                row.setTag(viewHolder);
            }
            else {
                // A recycled row keeps the holder from its first inflation. Every field is set
                // again below, so no text from an earlier position remains.
                viewHolder = (ItemViewHolder) row.getTag ();
            }

            // Column use: 1 name, 2 first address line, 6 and 7 joined by a space, 8 third line, 9
            // and 10 phones, 13 website. A row needs at least 14 columns or an index throws.
            String[] stat = getItem (position);
            // Double quotes are removed from the name and address columns only; the website and
            // phone columns are shown as read.
            String hosp_name = stat[1].replace("\"", "");
            String hosp_addr1 = stat[2].replace("\"", "");
            String hosp_addr2 = stat[6].replace("\"", "") + " " + stat[7].replace("\"", "");
            String hosp_addr3 = stat[8].replace("\"", "");
            String hosp_website = stat[13];
            // Each non-empty phone column gets "+" in front and ", " after. Example: "123" and ""
            // give "+123, "; "123" and "456" give "+123, +456, ".
            String hosp_phone = "";
            for (int i = 9; i <= 10; i++) {
                if (stat[i].length() > 0)
                    hosp_phone += "+" + stat[i] + ", ";
            }
            // The trailing ", " is cut off, giving "+123" or "+123, +456". The length check keeps
            // an empty string empty when both phone columns are blank.
            if (hosp_phone.length() > 0)
                hosp_phone = hosp_phone.substring(0, hosp_phone.length() - 2);

            // set value
            viewHolder.name.setText (hosp_name);
            viewHolder.addr1.setText (hosp_addr1);
            viewHolder.addr2.setText (hosp_addr2);
            viewHolder.addr3.setText (hosp_addr3);
            viewHolder.website.setText (hosp_website);
            viewHolder.phone.setText (hosp_phone);

            /**************/
            /* Name Label */
            /**************/
                LinearLayout.LayoutParams param_name = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // New layout params are built on every bind. Text sizes use COMPLEX_UNIT_PX, so
                // the rounded getPixel value is taken as raw pixels.
                param_name.setMargins(0, Math.round(stdlib.getPixel(15)), 0, Math.round(stdlib.getPixel(10)));
                viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(15)));
                viewHolder.name.setLayoutParams(param_name);

            /**************/
            /* Addr1 Label */
            /**************/
                viewHolder.addr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            /**************/
            /* Addr2 Label */
            /**************/
                viewHolder.addr2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            /**************/
            /* Addr3 Label */
            /**************/
                LinearLayout.LayoutParams param_addr3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The bottom margin on the third address line separates the address block from the
                // website row.
                param_addr3.setMargins(0, 0, 0, Math.round(stdlib.getPixel(10)));
                viewHolder.addr3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));
                viewHolder.addr3.setLayoutParams(param_addr3);

            /**************/
            /* Website Icon */
            /**************/
                LinearLayout.LayoutParams param_website_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // left, top, right, bottom
                param_website_icon.setMargins(0, 0, Math.round(stdlib.getPixel(5)), Math.round(stdlib.getPixel(5)));
                // Height and width come from the same ratio_to_pixel_h(0.04) call, so the icon is
                // square; the phone icon is sized the same way.
                param_website_icon.height = stdlibHelper.ratio_to_pixel_h(0.04);
                param_website_icon.width = stdlibHelper.ratio_to_pixel_h(0.04);
                viewHolder.iv_website.setLayoutParams(param_website_icon);

            /**************/
            /* Website */
            /**************/
                viewHolder.website.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            /**************/
            /* Phone Icon */
            /**************/
                LinearLayout.LayoutParams param_phone_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // left, top, right, bottom
                param_phone_icon.setMargins(0, 0, Math.round(stdlib.getPixel(5)), Math.round(stdlib.getPixel(15)));
                // This icon's bottom margin, getPixel(15), is larger than the website icon's
                // getPixel(5), which adds space below the last line of each row.
                param_phone_icon.height = stdlibHelper.ratio_to_pixel_h(0.04);
                param_phone_icon.width  = stdlibHelper.ratio_to_pixel_h(0.04);
                viewHolder.iv_phone.setLayoutParams(param_phone_icon);

            /**************/
            /* Phone */
            /**************/
                viewHolder.phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12)));

            return row;
        }
    } // end class

    /**
     * super.onBackPressed finishes this activity. The category screen is started again explicitly
     * because it called finish on itself when it opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // call intent
        Intent intent = new Intent (this, dr_HospitalCategoryActivity.class);
        startActivity(intent);
        this.finish();
    }
}
