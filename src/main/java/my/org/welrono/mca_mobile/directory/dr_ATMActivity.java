/*
 * Shows a scrolling list of banks with their phone numbers and email, read from the raw CSV
 * resource lost_atm_cards. onCreate styles the root view, then addView builds the ListView in
 * code, and load_ListView attaches an ItemArrayAdapter and feeds it every CSV row after the
 * header. The adapter's getView turns each row into a bank name, a comma-joined phone line and an
 * email, and sets sizes through stdlib on every bind. Pressing back opens DashboardActivity and
 * finishes this screen.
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

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.readCSV;
import my.org.welrono.mca_mobile.stdlib;

public class dr_ATMActivity extends Activity {
    private stdlib stdlib = new stdlib();
    private int margin_left, margin_top, margin_right, margin_bottom;
    private int padding_left, padding_top, padding_right, padding_bottom;
    private ScrollView scroll;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_atm);

        //Static
        View v = findViewById(R.id.main_dr_atm);
        v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Only left and right padding are set, to the rounded result of stdlib.getPixel(5); top
        // and bottom stay 0.
        this.padding_left =  Math.round(stdlib.getPixel(5) );
        this.padding_right =  Math.round(stdlib.getPixel(5) );
        v.setPadding(padding_left, 0,padding_right,0);

        // addView must run before load_ListView, because load_ListView finds the ListView by the
        // id addView gives it; in the other order findViewById returns null and setting the
        // adapter fails.
        addView();
        load_ListView();
    }

    private void addView() {
        View v = findViewById(R.id.main_dr_atm);

        //scrollview
        RelativeLayout.LayoutParams scroll_lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_dr_atm);
        ((ViewGroup) v).addView(scroll, scroll_lp);

        //listview
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView = new ListView(this);
        listView.setId(R.id.lv_sub_dr_atm);
        listView.setDivider(new ColorDrawable(Color.rgb(192, 192, 192)));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        ((ViewGroup) v).addView( listView, lp);
    }

    private void load_ListView() {
        ListView lv = (ListView) findViewById(R.id.lv_sub_dr_atm);
        ItemArrayAdapter itemArrAdap = new ItemArrayAdapter(this, R.layout.listitem_dr_atm);

        // Save ListView state
        Parcelable state = lv.onSaveInstanceState();
        // Set new items
        lv.setAdapter(itemArrAdap);
        // Restore previous state (including selected item index and scroll position)
        lv.onRestoreInstanceState(state);

        // Row 0 of the CSV is taken as the header and skipped through cnt, and every later row is
        // added in file order; a file with no data rows leaves the list empty.
        InputStream inputStream = getResources().openRawResource(R.raw.lost_atm_cards);
        int cnt = 0;
        for (String[] rows : new readCSV(inputStream).read()) {
            if (cnt > 0) {
                // Rows are added after setAdapter; ArrayAdapter.add notifies the ListView of each
                // change by default, so the rows show without another call.
                itemArrAdap.add(rows);
            }
            cnt++;
        }
    }

    /**
     * getCount and getItem read only scoreList, which only this class's add fills, so rows must
     * come in through add to be shown.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        private List<String[]> scoreList = new ArrayList();
        private Context context;

        public ItemArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
        }

        /**
         * Appends to both scoreList and the base list so they keep the same length and order.
         */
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

        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            // A row view is inflated only when none is offered for reuse; its child views are
            // looked up once and kept in an ItemViewHolder stored as the view's tag, so later
            // binds skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // inflate the list item layout
                convertView = inflater.inflate(R.layout.listitem_dr_atm, parent, false);

                // initialize the view holder
                viewHolder = new ItemViewHolder();
                viewHolder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
                viewHolder.iv_email = (ImageView) convertView.findViewById(R.id.iv_email);
                viewHolder.email = (TextView) convertView.findViewById(R.id.email);
                viewHolder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);

                convertView.setTag(viewHolder);
            } else {
                // recycle the already inflated view
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            //Init
            String[] rows = getItem(position);

            // Each row needs at least 8 columns: 0 is the bank name, 1 to 6 are phone numbers and
            // 7 is the email; a shorter row throws ArrayIndexOutOfBoundsException here.
            String bank_name = rows[0];
            String phone = "";
            // Each non-empty phone column becomes "+number, "; with columns 1 to 6 as "12", "",
            // "34", "", "", "" the loop builds "+12, +34, ".
            for (int p = 1; p < 7; p++) {
                if (rows[p].length() > 0) {
                    phone = phone + "+" + rows[p] + ", ";
                }
            }
            // Cuts the final ", " so the example becomes "+12, +34"; the check skips substring(0,
            // -2), which would throw when all six columns are empty.
            if (phone.length() > 0) {
                phone = phone.substring(0, phone.length() - 2);
            }
            // The email is shown as read, while the bank name has every double-quote character
            // removed before display.
            String email = rows[7];

            //Set value and image
            bank_name = bank_name.replace("\"", "");
            viewHolder.bank_name.setText(bank_name);
            viewHolder.phone.setText(phone);
            viewHolder.email.setText(email);

            //bank_name
            LinearLayout.LayoutParams lp_bank_name = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins and text sizes are set again on every bind, recycled views included;
            // COMPLEX_UNIT_PX makes the text size take the rounded getPixel value as pixels.
            lp_bank_name.setMargins( 0,  Math.round(stdlib.getPixel(15) ), 0, Math.round(stdlib.getPixel(10) ) );
            viewHolder.bank_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(15) ));
            viewHolder.bank_name.setLayoutParams(lp_bank_name);

            //iv_email
            LinearLayout.LayoutParams lp_iv_email = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp_iv_email.setMargins( 0,  0, Math.round(stdlib.getPixel(5) ),  Math.round(stdlib.getPixel(5) ) );
            // Height and width take the same ratio_to_pixel_h(0.04) value, so the email icon, like
            // the phone icon below, is square.
            lp_iv_email.height = stdlib.ratio_to_pixel_h(0.04);
            lp_iv_email.width = stdlib.ratio_to_pixel_h(0.04);
            viewHolder.iv_email.setLayoutParams(lp_iv_email);

            //email
            viewHolder.email.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12) ));

            //iv_phone
            LinearLayout.LayoutParams lp_iv_phone = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp_iv_phone.setMargins( 0,  0, Math.round(stdlib.getPixel(5) ), Math.round(stdlib.getPixel(15) ) );
            lp_iv_phone.height = stdlib.ratio_to_pixel_h(0.04);
            lp_iv_phone.width = stdlib.ratio_to_pixel_h(0.04);
            viewHolder.iv_phone.setLayoutParams(lp_iv_phone);

            //phone
            viewHolder.phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12) ));

            return convertView;
        }

        class ItemViewHolder {
            TextView bank_name;
            ImageView iv_email;
            TextView email;
            ImageView iv_phone;
            TextView phone;
        }
    }

    @Override public void onBackPressed() {
        // super.onBackPressed finishes this activity; a new DashboardActivity is then started, so
        // back goes to the dashboard whatever the back stack holds.
        super.onBackPressed();

        Intent intent = new Intent(dr_ATMActivity.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }
}
