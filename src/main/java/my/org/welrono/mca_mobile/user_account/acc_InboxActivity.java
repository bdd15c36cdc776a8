/*
 * Builds an inbox screen in code and fills it from the server. onCreate lays out a logo and a blue
 * header bar, sized as fractions of the global display width and height. If the device is online,
 * it runs Check_Session and then Load_Inbox, one after the other, on background threads.
 * Load_Inbox's result is parsed as a JSON array of messages and shown in a ListView through
 * ItemArrayAdapter. Tapping a row opens NotificationActivity and closes the inbox. The one
 * progress dialog stays up from the session check until the inbox is loaded, and an invalid
 * session leads to the login screen once the user presses OK.
 */
package my.org.welrono.mca_mobile.user_account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.List;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.Data;
import my.org.welrono.mca_mobile.Notification;
import my.org.welrono.mca_mobile.NotificationEvent;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.notification.NotificationActivity;
import my.org.welrono.mca_mobile.stdlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class acc_InboxActivity extends Activity{

    /**
     * Helper instance used by both background tasks for their network requests; static stdlib
     * methods are called separately, for connectivity and pixel sizes.
     */
    private stdlib stdlibHelper = new stdlib();

    /**
     * Shared by both tasks, which show it in onPreExecute, so it has to be created in onCreate
     * before Check_Session is executed.
     */
    private ProgressDialog progressdialog_process;
    private ScrollView scroll;

    /**
     * Created only in addView, which must run before load_ListView because load_ListView uses it
     * straight away.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_inbox);

        View ll_main_acc_inbox = findViewById(R.id.main_acc_inbox);
        ll_main_acc_inbox.setBackgroundResource(R.drawable.v3_background);

        ImageView iv_logo = new ImageView(this);
        iv_logo.setBackgroundResource(R.drawable.v3_mcalogo);
        RelativeLayout.LayoutParams layoutParams_iv_logo = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // W is passed as 0, so the height is fixed at 10% of the display height and the width
        // follows the image's aspect ratio. For example, with a display height of 2000 and an
        // intrinsic size of 100x50, H = 200 and W = (200/50)*100 = 400.
        int [] List_image_size_iv_logo = RescaleImage(R.drawable.v3_mcalogo,0,(int)(global.Display_h * 0.1  ));  //get percentage
        layoutParams_iv_logo.width = List_image_size_iv_logo[0];
        layoutParams_iv_logo.height = List_image_size_iv_logo[1];
        // Left margin is 40% of the display width, which puts the logo near the horizontal centre.
        layoutParams_iv_logo.leftMargin = (int)(global.Display_w * 0.4);
        layoutParams_iv_logo.topMargin = (int)(global.Display_h * 0.01 );


        RelativeLayout.LayoutParams layoutParams_mca_topup = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout mca_topup = new RelativeLayout(this);
        mca_topup.setBackgroundColor(Color.parseColor("#0067B4"));

        TextView tv_mca_topup = new TextView(this);
        tv_mca_topup.setText(R.string.inbox);
        tv_mca_topup.setGravity(Gravity.CENTER);
        tv_mca_topup.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) stdlib.getPixel(18));

        // The bar is 90% wide with a 5% left margin, so it is centred; its top is at 14% and its
        // height is 7%, so it ends at 21%, just above the list, which starts at 23%. The title
        // TextView reuses these same params, so its centred text sits exactly over the bar.
        layoutParams_mca_topup.width = (int)(global.Display_w * 0.9);
        layoutParams_mca_topup.height = (int)(global.Display_h * 0.07);
        layoutParams_mca_topup.leftMargin = (int)(global.Display_w * 0.05);
        layoutParams_mca_topup.topMargin = (int)(global.Display_h * 0.14 );
        ((ViewGroup) ll_main_acc_inbox).addView(iv_logo, layoutParams_iv_logo);


        ((ViewGroup) ll_main_acc_inbox).addView(mca_topup, layoutParams_mca_topup);
        ((ViewGroup) ll_main_acc_inbox).addView(tv_mca_topup, layoutParams_mca_topup);

        // Not cancelable, so the user cannot dismiss it while the requests run; each task has to
        // dismiss it on every exit path.
        progressdialog_process = new ProgressDialog(acc_InboxActivity.this);
        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));
        // When offline, no task runs; the error dialog gets a null intent, so OK only dismisses it
        // and the screen keeps just the logo and header.
        if (stdlib.isConnected(this)) {
            new Check_Session().execute();
        }else{
            AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001),getString(R.string.dialog_title_notification),null);
        }

    }

    /**
     * Scales by one dimension. A positive W sets the width and derives the height from the
     * intrinsic aspect ratio; otherwise H sets the height and the width is derived. Results are
     * truncated to int, and if both are 0 the size is 0x0.
     */
    private int [] RescaleImage(int ImageID, double W, double H){

        Drawable drawable = getResources().getDrawable(ImageID);
        if(W > 0){
            H = (W / drawable.getIntrinsicWidth()) * drawable.getIntrinsicHeight();

        }else{
            W = (H / drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth();
        }
        return new int[]{(int)(W), (int)(H)};
    }

    /**
     * Adds a ListView that runs from 23% of the display height to the bottom. For example, with
     * Display_h = 2000, the top margin is 460 and the height is 1540. Each call adds another
     * ListView.
     */
    private void addView() {

        View ll_main_acc_inbox = findViewById(R.id.main_acc_inbox);

        RelativeLayout.LayoutParams layoutParams_inbox_list_layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams_inbox_list_layout.width  = (int)(global.Display_w * 0.9 );
        layoutParams_inbox_list_layout.height = (int)(global.Display_h - (global.Display_h * 0.23));
        layoutParams_inbox_list_layout.leftMargin = (int)(global.Display_w * 0.05);
        layoutParams_inbox_list_layout.topMargin  = (int)(global.Display_h * 0.23) ;

        listView = new ListView(this);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Transparent 10-pixel dividers act as a gap between the row cards.
        listView.setDividerHeight(10);

        listView.setVerticalScrollBarEnabled(false);

        ((ViewGroup) ll_main_acc_inbox).addView(listView, layoutParams_inbox_list_layout);

    }

    /**
     * Sets a fresh adapter, saving and then restoring the list state around setAdapter so the
     * scroll position survives the swap. It then parses result and adds each usable message to
     * both the adapter and notificationEventsFinal, in the same order.
     */
    private void load_ListView(String result) {

        final ItemArrayAdapter adapter = new ItemArrayAdapter(this, R.layout.listitem_v3);

        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(adapter);
        listView.onRestoreInstanceState(state);

        List<NotificationEvent> notificationEventsFinal = new ArrayList<>();
        // A length above 2 skips both an empty string and an empty array "[]"; either one shows
        // the no-notification dialog instead.
        if(result != null && result.length() > 2) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(result);
                // Each entry has its own try block, so one malformed entry is logged and skipped
                // while the rest still load.
                for(int i = 0 ; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String payload = jsonObject.optString("payload");
                        long msgId = jsonObject.optLong("msgId");
                        boolean isRead = jsonObject.optBoolean("isRead");
                        String createdOn = jsonObject.optString("createdOn");
                        try {
                        // Entries with an empty payload are silently skipped and never appear in
                        // the list.
                        if (payload != null && payload.length() > 0 && payload != "null") {
                            Log.i("APP_LOG: -----------", "payload :" + payload);
                            JSONObject joPayload = new JSONObject(payload);
                            // optString returns the nested value as text, which is then parsed
                            // again. If the notification or data key is missing, the empty string
                            // fails to parse, and the inner catch skips the entry.
                            JSONObject joNotification = new JSONObject(joPayload.optString("notification"));
                            JSONObject joData = new JSONObject(joPayload.optString("data"));
                            String Title = joNotification.optString("title");
                            String Body = joNotification.optString("body");
                            String Flag = joData.optString("Flag");
                            String StartDate = joData.optString("StartDate");
                            String StartTime = joData.optString("StartTime");
                            String EndDate = joData.optString("EndDate");
                            String EndTime = joData.optString("EndTime");
                            String Location = joData.optString("Location");


                            NotificationEvent notificationEvent = new NotificationEvent();

                            Notification notification = new Notification();
                            notification.setId(msgId);
                            notification.setRead(isRead);
                            notification.setNotificationDateTime(createdOn);

                            notification.setTitle(Title);
                            notification.setBody(Body);

                            Data data = new Data();

                            data.setFlag(Flag);
                            data.setStartDate(StartDate);
                            data.setStartTime(StartTime);
                            data.setEndDate(EndDate);
                            data.setEndTime(EndTime);
                            data.setLocation(Location);

                            notificationEvent.setNotification(notification);
                            notificationEvent.setData(data);

                            adapter.add(notificationEvent);
                            notificationEventsFinal.add(notificationEvent);

                        }
                        }catch (JSONException e){
                            Log.i("APP_LOG: -----------", "exception : " + e.getMessage());
                        }
                    } catch (JSONException e) {
                        Log.i("APP_LOG: -----------", "exception : " + e.getMessage());
                    }
                }


            } catch (JSONException e) {
                AlertDialog(getString(R.string.ERROR_CODE_SERVER_6),getString(R.string.dialog_title_notification),null);
            }
        }else{
            AlertDialog(getString(R.string.dialog_message_no_notification_found),getString(R.string.dialog_title_notification) ,null);
        }

            // getCount and getItem read only the adapter's own scoreList, which is filled by the
            // add override above. The rows shown therefore come from those add calls.
            adapter.addAll(notificationEventsFinal);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Row positions match indexes here because scoreList and
                    // notificationEventsFinal were appended together in the same order.
                    NotificationEvent notificationEvent = notificationEventsFinal.get(position);
                    // Only flags "N" and "E" are handled; a row with any other flag does nothing
                    // when tapped.
                    switch (notificationEvent.getData().getFlag()){
                        case "N":
                            Intent ni = new Intent(acc_InboxActivity.this, NotificationActivity.class);
                            ni.putExtra("Msg_Type","N");
                            ni.putExtra("Alert",notificationEvent.getNotification().getBody());
                            ni.putExtra("Id",notificationEvent.getNotification().getId());
                            ni.putExtra("IsRead",notificationEvent.getNotification().isRead());
                            ni.putExtra("From",2);
                            startActivity(ni);
                            // The inbox finishes after starting the detail screen, so it is no
                            // longer on the back stack.
                            finish();
                            break;
                        // Event messages also pass their start and end date and time, plus the
                        // location, and use a fixed title.
                        case "E":
                            Intent ne = new Intent(acc_InboxActivity.this, NotificationActivity.class);
                            ne.putExtra("Msg_Type","E");
                            ne.putExtra("Alert",notificationEvent.getNotification().getBody());
                            ne.putExtra("StartDate",notificationEvent.getData().getStartDate());
                            ne.putExtra("StartTime",notificationEvent.getData().getStartTime());
                            ne.putExtra("EndDate",notificationEvent.getData().getEndDate());
                            ne.putExtra("EndTime",notificationEvent.getData().getEndTime());
                            ne.putExtra("Title","MCA Event");
                            ne.putExtra("Location",notificationEvent.getData().getLocation());
                            ne.putExtra("Id",notificationEvent.getNotification().getId());
                            ne.putExtra("IsRead",notificationEvent.getNotification().isRead());
                            ne.putExtra("From",2);
                            startActivity(ne);
                            finish();

                            break;
                    }
                }
            });

    }

    /**
     * Keeps its own list of items next to ArrayAdapter's internal one; rows are counted and looked
     * up from scoreList only.
     */
    public class ItemArrayAdapter extends ArrayAdapter<NotificationEvent> {

        private List<NotificationEvent> scoreList = new ArrayList<>();
        private Context context;

        public ItemArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
        }

        @Override
        public void add(NotificationEvent object) {
            scoreList.add(object);
            // super.add also lets ArrayAdapter notify the ListView that its data changed, so rows
            // appear as they are added.
            super.add(object);
        }

        @Override
        public int getCount() {
            return this.scoreList.size();
        }

        @Override
        public NotificationEvent getItem(int index) {
            return this.scoreList.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ItemViewHolder viewHolder;
            // View-holder pattern: a new row is inflated and its child views are cached in the
            // tag, while a recycled row reuses the cached views without looking them up again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.listitem_v3, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.Date = (TextView) row.findViewById(R.id.tv_date);
                viewHolder.Title = (TextView) row.findViewById(R.id.tv_title);
                viewHolder.Img = (ImageView) row.findViewById(R.id.iv_photo);
                row.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) row.getTag();
            }
            NotificationEvent item = getItem(position);
            // Flag "N" shows the notification label; every other flag, including an empty one,
            // shows the event label.
            String Title = item.getData().getFlag().equals("N") ? "MCA Notification" : "MCA Event";
            viewHolder.Title.setText(Title);
            viewHolder.Date.setText(item.Notification.getNotificationDateTime());
            // Both branches set the background, icon and both text colours, so a recycled row
            // never keeps the styling of its earlier read or unread state.
            if(item.getNotification().isRead()){
                row.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.Img.setBackgroundResource(R.drawable.v2_mailbox_read);
                viewHolder.Title.setTextColor(Color.parseColor("#929497"));
                viewHolder.Date.setTextColor(Color.parseColor("#929497"));
            }else{
                row.setBackgroundColor(Color.parseColor("#C3D3DD"));
                viewHolder.Img.setBackgroundResource(R.drawable.v2_mailbox);
                viewHolder.Title.setTextColor(Color.parseColor("#2D3092"));
                viewHolder.Date.setTextColor(Color.parseColor("#2D3092"));
            }

            return row;
        }

        class ItemViewHolder {
            TextView Date,Title;
            ImageView Img;
        }
    }

    /**
     * Shows a non-cancelable message box. When the user presses OK and an intent was given, that
     * screen is started and this one finishes; with null, the box just closes.
     */
    private void AlertDialog(String msg,String Title,final Intent intent){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg)
                .setTitle(Title)
                .setCancelable(false);

        builder.setPositiveButton(R.string.dialog_button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // if this button is clicked
                        dialog.dismiss();
                        if(intent != null) {
                            startActivity(intent);
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * Fetches the user's inbox for global.User_nric and then builds and fills the list on the UI
     * thread.
     */
    private class Load_Inbox extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // If the request throws, the empty string is returned, and load_ListView shows the
            // no-notification dialog for it.
            String result = "";

            try {

                result = stdlibHelper.request_inbox(global.User_nric,acc_InboxActivity.this);

                return result;
            } catch (Exception e) {
                return result;
            }
        }



        @Override
        protected void onPostExecute(String s) {

            // Checks the global session flag rather than the returned string before building the
            // list.
            if(!global.bSessionValid){
                progressdialog_process.dismiss();
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1000),getString(R.string.dialog_title_notification),new Intent(acc_InboxActivity.this,acc_LoginActivity.class));
            }else {
                // addView must come before load_ListView, which uses the listView it creates.
                addView();
                try {
                    load_ListView(s);

                    progressdialog_process.dismiss();

                } catch (Exception e) {
                    Log.i("APP_LOG: -----------", "exception : " + e.getMessage());
                    progressdialog_process.dismiss();
                }

            }
        }
    }

    /**
     * Checks the stored session with the user's nric, mobile and session id, and starts Load_Inbox
     * only when the session is valid.
     */
    private class Check_Session extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            try {
                result = stdlibHelper.request_CheckSession(global.User_nric,global.User_mobile,global.User_sessionid,acc_InboxActivity.this);

                return result;

            } catch (Exception e) {
                return result;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The catch path returns "" rather than null, so this branch runs only when the
            // request itself returns null. An empty string with a valid session continues to load
            // the inbox.
            if(s == null){
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999",acc_InboxActivity.this),getString(R.string.dialog_title_error),null);
            }else {
                if(!global.bSessionValid){
                    progressdialog_process.dismiss();
                    AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1000),getString(R.string.dialog_title_notification),new Intent(acc_InboxActivity.this,acc_LoginActivity.class));
                }else {
                    try {
                        // The dialog is left showing here; Load_Inbox shows it again and dismisses
                        // it when it finishes.
                        new Load_Inbox().execute();
                    } catch (Exception e) {
                        Log.i("APP_LOG: -----------", "exception : " + e.getMessage());
                        progressdialog_process.dismiss();
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed(){
        // Back opens the dashboard explicitly and finishes this screen, instead of relying only on
        // the previous back stack entry.
        super.onBackPressed();
        Intent intent = new Intent(this,DashboardActivity.class);
        startActivity(intent);
        finish();
    }

}
