/*
 * Lists beneficiary project categories read from a bundled CSV resource and opens the matching
 * profile screen when one is tapped. onCreate builds the views and then calls load_ListView, which
 * parses the CSV, skips the header row, and feeds each data row both to the adapter and to
 * lv_arr_code. Because both are filled in the same loop, a clicked list position indexes the code
 * array directly. The inner ItemArrayAdapter draws each row from the CSV columns: an image name, a
 * code, and two description texts.
 */
package my.org.welrono.mca_mobile.user_account;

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

public class acc_BeneficiallyProjectCategoryActivity extends Activity {
    private ScrollView scroll;

    private ListView listView;
    /**
     * Category codes from CSV column 1, with quotes stripped, in the same order as the adapter
     * rows.
     */
    private String[] lv_arr_code;
    private String[] lv_arr_desc;

    private int padding_left;
    private int padding_right;
    private int padding_top;
    private int padding_bottom;
    private int margin_bottom;
    private int margin_right;
    private int margin_left;
    private int margin_top;
    private stdlib stdlib = new stdlib();
    private int font_size_sp = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_beneficially_project_category);
        View myView = findViewById(R.id.main_beneficially_project_category);
        myView.setBackgroundResource(R.drawable.background_lv);
        padding_left = Math.round(stdlib.getPixel(5));
        padding_right = Math.round(stdlib.getPixel(5));
        // Only left and right padding are set, so the list runs to the top and bottom edges.
        myView.setPadding(padding_left,0,padding_right,0);

        addView();
        load_ListView();
    }

    /**
     * The ScrollView and the ListView are both added directly to the root as siblings, so the list
     * is not nested inside the ScrollView and scrolls on its own.
     */
    private void addView(){
        View myView = findViewById(R.id.main_beneficially_project_category);

        RelativeLayout.LayoutParams lp_sv = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scroll = new ScrollView(this);
        ((ViewGroup) myView).addView(scroll, lp_sv);

        RelativeLayout.LayoutParams lp_listView = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView = new ListView(this);
        listView.setDivider(new ColorDrawable(Color.rgb(192,192,192)));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        ((ViewGroup) myView).addView(listView, lp_listView);
    }

    private void load_ListView(){
        ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this,R.layout.listitem_v2);

        // The list's scroll state is captured before the adapter is attached and restored
        // afterwards.
        Parcelable state = listView.onSaveInstanceState();

        listView.setAdapter(itemArrayAdapter);
        listView.onRestoreInstanceState(state);

        InputStream is = getResources().openRawResource(R.raw.beneficially_project_category);
        List<String[]> scoreList = new readCSV(is).read();

        // The arrays are one shorter than the row count because the header is not stored. The
        // resource must contain at least the header row, since an empty list would make the length
        // -1 and throw.
        lv_arr_code = new String[scoreList.size()-1];
        lv_arr_desc = new String[scoreList.size()-1];

        // the first CSV row is the header and is skipped
        int i = 0;
        int j = 0;
        for (String[] score : scoreList){
            if (i > 0){
                itemArrayAdapter.add(score);
                // j counts only data rows. For example, with a header plus three rows, CSV row 1
                // lands at index 0, which is also list position 0.
                lv_arr_code[j] = score[1].toString().replace("\"","");
                j++;
            }
            i++;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the codes HM, MGIS and VT open a screen, and each then finishes this
                // activity. A tap on any other code does nothing.
                switch(lv_arr_code[position]){
                    case "HM":
                        Intent intent_project_hm = new Intent(acc_BeneficiallyProjectCategoryActivity.this, acc_BeneficiallyProjectHappyMotherProfileActivity.class);
                        startActivity(intent_project_hm);
                        finish();
                        break;
                    case "MGIS":
                        Intent intent_project_mgis = new Intent(acc_BeneficiallyProjectCategoryActivity.this, acc_BeneficiallyProjectInsuranceProfileActivity.class);
                        startActivity(intent_project_mgis);
                        finish();
                        break;
                    case "VT":
                        Intent intent_project_vt = new Intent(acc_BeneficiallyProjectCategoryActivity.this, acc_BeneficiallyProjectVeteranProfileActivity.class);
                        startActivity(intent_project_vt);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Back always returns to DashboardActivity rather than to the previous screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    /**
     * Keeps its own copy of every added row and answers getCount and getItem from it, so rows must
     * be added through add to be counted.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String[]> {
        private List<String[]> scoreList = new ArrayList<String[]>();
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

        class ItemViewHolder{
            ImageView iv_photo;
            TextView desc;
            TextView desc_cn;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ItemViewHolder holder;

            // A recycled row already carries its holder in its tag, so the view lookups happen
            // only when a row is first inflated.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.listitem_v2, parent, false);
                holder = new ItemViewHolder();
                holder.iv_photo = (ImageView) row.findViewById(R.id.iv_photo);
                holder.desc = (TextView) row.findViewById(R.id.desc);
                holder.desc_cn = (TextView) row.findViewById(R.id.desc_cn);
                row.setTag(holder);
            } else {
                holder = (ItemViewHolder) row.getTag();
            }

            String[] item = getItem(position);
            // Column 0 names the drawable, column 2 fills desc_cn and column 3 fills desc, with
            // double quotes removed from both texts.
            String photo_lowercase = item[0].toLowerCase();
            String desc = item[3].toString().replace("\"","");
            String desc_cn = item[2].toString().replace("\"","");

            // The image is resolved by name at run time, and getIdentifier returns 0 when no
            // drawable with that name exists.
            int res = context.getResources().getIdentifier(photo_lowercase,"drawable",context.getPackageName());
            holder.iv_photo.setImageResource(res);
            holder.desc.setText(desc);
            holder.desc_cn.setText(desc_cn);
            // The size is converted to pixels on every bind and applied as pixels.
            holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(stdlib.getPixel(font_size_sp)));
            holder.desc_cn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(stdlib.getPixel(font_size_sp)));
            return row;
        }
    }
}
