/*
 * Lists the names and phone numbers from the raw CSV resource bomba whose first column matches the
 * code passed in the STATE_CODE intent extra. onCreate styles the root view and reads the extra,
 * addView builds the ListView in code, and load_ListView attaches an ItemArrayAdapter and adds
 * only the matching rows after the header. getView joins up to four phone columns into one
 * comma-separated line. Back returns to dr_BombaCategoryActivity, the screen that supplies the
 * code.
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

public class dr_BombaActivity extends Activity {
    private stdlib stdlib = new stdlib();
    private int margin_left, margin_top, margin_right, margin_bottom;
    private int padding_left, padding_top, padding_right, padding_bottom;
    private ScrollView scroll;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_bomba);

        //Static
        View v = findViewById(R.id.main_dr_bomba);


        v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.padding_left =  Math.round(stdlib.getPixel(5) );
        this.padding_right =  Math.round(stdlib.getPixel(5) );
        v.setPadding(padding_left, 0,padding_right,0);

        Intent it = getIntent();
        // The STATE_CODE extra must be present: getStringExtra returns null when it is missing,
        // and toUpperCase then throws. Upper-casing here and upper-casing column 0 in
        // load_ListView make the match case-insensitive.
        String state_code = it.getStringExtra("STATE_CODE");
        state_code = state_code.toUpperCase();

        // addView must come first, since load_ListView looks the ListView up by the id addView
        // assigns.
        addView();
        load_ListView(state_code);
    }

    private void addView() {
        View v = findViewById(R.id.main_dr_bomba);

        //scrollview
        RelativeLayout.LayoutParams scroll_lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        scroll.setId(R.id.sv_sub_dr_bomba);
        ((ViewGroup) v).addView(scroll, scroll_lp);

        //listview
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView = new ListView(this);
        listView.setId(R.id.lv_sub_dr_bomba);
        listView.setDivider(new ColorDrawable(Color.rgb(192, 192, 192)));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        ((ViewGroup) v).addView( listView, lp);
    }

    private void load_ListView(String state_code) {
        ListView lv = (ListView) findViewById(R.id.lv_sub_dr_bomba);
        ItemArrayAdapter itemArrAdap = new ItemArrayAdapter(this, R.layout.listitem_dr_bomba);

        // Save ListView state
        Parcelable state = lv.onSaveInstanceState();
        // Set new items
        lv.setAdapter(itemArrAdap);
        // Restore previous state (including selected item index and scroll position)
        lv.onRestoreInstanceState(state);


        // Row 0 is treated as a header and skipped; a later row is kept only when its column 0,
        // upper-cased, equals state_code, so "abc" matches a passed "Abc". No match leaves the
        // list empty.
        InputStream inputStream = getResources().openRawResource(R.raw.bomba);
        int cnt =0;
        for (String[] rows : new readCSV( inputStream ).read())
        {
            if(cnt>0) {
                if (rows[0].toUpperCase().equals(state_code)) {
                    itemArrAdap.add(rows);
                }
            }
            cnt++;
        }
    }

    /**
     * getCount and getItem read only scoreList, which add fills together with the base
     * ArrayAdapter list, so rows must come in through add.
     */
    private class ItemArrayAdapter extends ArrayAdapter<String[]>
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
            // A row view is inflated only when none is offered for reuse; its child views are
            // found once and kept in an ItemViewHolder set as the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // inflate the list item layout
                convertView = inflater.inflate(R.layout.listitem_dr_bomba, parent, false);

                // initialize the view holder
                viewHolder = new ItemViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                convertView.setTag(viewHolder);
            } else {
                // recycle the already inflated view
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            //Init
            String[] rows = getItem(position);

            // Rows need at least 6 columns: 1 is the name and 2 to 5 are phone numbers, column 0
            // having served only for filtering.
            String name = rows[1];
            String phone = "";
            // Non-empty phone columns become "+number, "; columns "12", "", "", "34" give "+12,
            // +34, ", cut below to "+12, +34". The length check skips the cut when no column holds
            // a number.
            for(int p=2;p<6;p++)
            {
                if(rows[p].length() > 0)
                {
                    phone = phone + "+" + rows[p] + ", ";
                }
            }
            if(phone.length()>0) {
                phone = phone.substring(0, phone.length()-2);
            }
            //Set value and image
            name = name.replace("\"", "");
            // The name is shown with every double-quote character removed.
            viewHolder.name.setText(name);
            viewHolder.phone.setText(phone);

            //name
            LinearLayout.LayoutParams lp_name = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins and text sizes are reapplied on each bind, including recycled views;
            // COMPLEX_UNIT_PX makes the rounded getPixel values pixel sizes.
            lp_name.setMargins( 0, Math.round(stdlib.getPixel(15) ), 0, Math.round(stdlib.getPixel(10)) );
            viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(15) ));
            viewHolder.name.setLayoutParams(lp_name);

            //iv_phone
            LinearLayout.LayoutParams lp_iv_phone = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp_iv_phone.setMargins( 0,  0, Math.round(stdlib.getPixel(5) ), Math.round(stdlib.getPixel(15)) );
            // The same ratio_to_pixel_h(0.04) value for height and width keeps the phone icon
            // square.
            lp_iv_phone.height = stdlib.ratio_to_pixel_h(0.04);
            lp_iv_phone.width = stdlib.ratio_to_pixel_h(0.04);
            viewHolder.iv_phone.setLayoutParams(lp_iv_phone);

            //phone
            viewHolder.phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(stdlib.getPixel(12) ));

            return convertView;
        }

        class ItemViewHolder {
            TextView name;
            ImageView iv_phone;
            TextView phone;
        }
    }

    @Override public void onBackPressed() {
        // super.onBackPressed finishes this screen, and a new dr_BombaCategoryActivity is started,
        // since that screen finished itself when it opened this one.
        super.onBackPressed();

        Intent intent = new Intent(dr_BombaActivity.this, dr_BombaCategoryActivity.class);
        startActivity(intent);
        finish();
    }
}
