/*
 * Shows a member card screen that is built at runtime. The card background goes on the root
 * layout, then a photo, name lines, IC numbers, a membership description and date, and a QR code
 * are added as children placed by margins and filled from fields in global. onCreate computes the
 * positions in setValues. When a member number and a picture are present and the device is online,
 * it runs Check_Session, whose success starts synch_member_card_info, whose result "0" finally
 * calls addView; offline it calls addView at once. Both tasks share one progress dialog, and
 * failures are reported through the local AlertDialog helper.
 */
package my.org.welrono.mca_mobile.user_account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.global;
import my.org.welrono.mca_mobile.qrcode.QRCodeEncoder;
import my.org.welrono.mca_mobile.stdlib;

/**
 * Holds its views and pixel positions as fields; setValues must fill the positions before addView
 * reads them.
 */
public class acc_MemCardActivity extends Activity {
    /**
     * The instance is used for position math and network requests, while connectivity checks and
     * text sizes go through static stdlib calls.
     */
    private stdlib stdlibHelper = new stdlib();
    private ProgressDialog progressdialog_process;
    private ImageView iv_bg;
    /**
     * Hex color applied to every text view through Color.parseColor.
     */
    private String font_color = "#000000";
    private ImageView iv_pic;
    private TextView tv_Cname;
    private TextView tv_name;
    private TextView tv_newic;
    private TextView tv_oldic;
    private TextView tv_memtype2_desc;
    private TextView tv_memtype2_date;

    private TextView tv_memtype_c;
    private TextView tv_memtype_m;

    private TextView tv_member_no;

    /**
     * Left and top margins in pixels for each placed view, all set in setValues from screen
     * ratios.
     */
    private int x_iv_pic;
    private int y_iv_pic;

    /**
     * Width and height given to the photo view, replacing its WRAP_CONTENT params.
     */
    private int w_iv_pic;
    private int h_iv_pic;

    private int x_tv_Cname;
    private int y_tv_Cname;

    private int x_tv_name;
    private int y_tv_name;

    private int x_tv_newic;
    private int y_tv_newic;

    private int x_tv_oldic;
    private int y_tv_oldic;

    private int x_tv_memtype_c;
    private int y_tv_memtype_c;

    private int x_tv_memtype_m;
    private int y_tv_memtype_m;

    private int x_tv_memtype2_desc;
    private int y_tv_memtype2_desc;

    private int x_tv_memtype2_date;
    private int y_tv_memtype2_date;

    private int x_tv_member_no;
    private int y_tv_member_no;

    private int x_iv_qrcode;
    private int y_iv_qrcode;
    /**
     * Size in pixels passed to QRCodeEncoder for the generated bitmap.
     */
    private int qrCodeDimention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_mem_card);
        View view= findViewById(R.id.main_acc_mem_card);
        view.setBackgroundResource(R.drawable.acc_mem_card_bg_front);

        // Indeterminate and not cancelable, so the user cannot close it while a task runs; each
        // task result branch must dismiss it.
        progressdialog_process= new ProgressDialog(this);
        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));

        // Must come before every addView call, including the offline one below, since addView
        // reads the margins computed here.
        setValues();
        // Only the member number and the picture are required; an empty name or IC just yields
        // blank text on the card.
        if(!global.MemCard_member_no.equals("")&&!global.MemCard_picture.equals(""))
        {
            if(stdlib.isConnected(this))
            {
                // Starts the chain session check, then card sync, then addView, all under the
                // progress dialog.
                new Check_Session().execute();
            }
            else{

                // Offline, the card is built from whatever global already holds, with no session
                // check or refresh.
                addView();
            }
        }
        else
        {
            // Without card data the user returns to the dashboard once OK is tapped, and this
            // activity finishes.
            AlertDialog(getString(R.string.dialog_message_member_card),getString(R.string.dialog_title_member_card),new Intent(this,DashboardActivity.class));

        }

    }
    /**
     * Turns fixed ratios into pixel offsets through stdlibHelper: each left margin uses the
     * ratio_to_pixel_h result and each top margin the ratio_to_pixel_w result. Text rows stack by
     * raising the second ratio, for example the name at 0.42, the new IC at 0.48 and the old IC at
     * 0.54.
     */
    private void setValues(){
        w_iv_pic=stdlibHelper.ratio_to_pixel_h(0.225);
        h_iv_pic=stdlibHelper.ratio_to_pixel_w(0.48);

        x_iv_pic=stdlibHelper.ratio_to_pixel_h(0.028);
        y_iv_pic=stdlibHelper.ratio_to_pixel_w(0.36);

        x_tv_Cname= stdlibHelper.ratio_to_pixel_h(0.27);
        y_tv_Cname=stdlibHelper.ratio_to_pixel_w(0.35);

        x_tv_name=stdlibHelper.ratio_to_pixel_h(0.27);
        y_tv_name=stdlibHelper.ratio_to_pixel_w(0.42);

        x_tv_newic=stdlibHelper.ratio_to_pixel_h(0.27);
        y_tv_newic=stdlibHelper.ratio_to_pixel_w(0.48);

        x_tv_oldic=stdlibHelper.ratio_to_pixel_h(0.27);
        y_tv_oldic=stdlibHelper.ratio_to_pixel_w(0.54);

        x_tv_memtype_c=stdlibHelper.ratio_to_pixel_h(0.27);
        y_tv_memtype_c=stdlibHelper.ratio_to_pixel_w(0.70);

        x_tv_memtype_m=stdlibHelper.ratio_to_pixel_h(0.27);
        y_tv_memtype_m=stdlibHelper.ratio_to_pixel_w(0.75);

        x_tv_memtype2_desc=stdlibHelper.ratio_to_pixel_h(0.045);
        y_tv_memtype2_desc=stdlibHelper.ratio_to_pixel_w(0.86);

        x_tv_memtype2_date=stdlibHelper.ratio_to_pixel_h(0.045);
        y_tv_memtype2_date=stdlibHelper.ratio_to_pixel_w(0.91);

        x_iv_qrcode= stdlibHelper.ratio_to_pixel_h(0.43);
        y_iv_qrcode=stdlibHelper.ratio_to_pixel_w(0.75);
        // The QR size uses the same conversion as the photo width and the left margins.
        qrCodeDimention =stdlibHelper.ratio_to_pixel_h(0.115);


    }

    /**
     * Adds each card element to the root layout, placed only by leftMargin and topMargin. With no
     * alignment rules set, RelativeLayout measures these from its top-left corner. A second call
     * would add a second set of views over the first.
     */
    private void addView(){
        View view= findViewById(R.id.main_acc_mem_card);
        iv_pic=new ImageView(this);
        RelativeLayout.LayoutParams params_iv_pic= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );


        try {
            // Only a Base64 format error throws here; BitmapFactory.decodeByteArray returns null
            // for bytes that are not an image, which leaves the photo blank with no alert.
            byte[] decodedString = Base64.decode(global.MemCard_picture, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            iv_pic.setImageBitmap(decodedByte);
        } catch (Exception ex) {

            // After the alert the method carries on, so the rest of the card is still drawn
            // without a photo.
            AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1002),getString(R.string.dialog_title_error),null);
        }


        params_iv_pic.width=w_iv_pic;
        params_iv_pic.height=h_iv_pic;
        params_iv_pic.leftMargin=x_iv_pic;
        params_iv_pic.topMargin=y_iv_pic;

        ((ViewGroup) view).addView(iv_pic,params_iv_pic);

        tv_Cname=new TextView(this);
        RelativeLayout.LayoutParams params_tv_Cname= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        tv_Cname.setText(global.MemCard_cname);
        // Sizes go through stdlib.getPixel and are set in raw pixels; this first line uses 20
        // against 16 for the others.
        tv_Cname.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(stdlib.getPixel(20)));
        tv_Cname.setTextColor(Color.parseColor(font_color));

        params_tv_Cname.leftMargin=x_tv_Cname;
        params_tv_Cname.topMargin=y_tv_Cname;

        ((ViewGroup) view).addView(tv_Cname,params_tv_Cname);

        tv_name=new TextView(this);
        RelativeLayout.LayoutParams params_tv_name= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        tv_name.setText(global.MemCard_name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(stdlib.getPixel(16)));
        tv_name.setTextColor(Color.parseColor(font_color));

        params_tv_name.leftMargin=x_tv_name;
        params_tv_name.topMargin=y_tv_name;

        ((ViewGroup) view).addView(tv_name,params_tv_name);

        tv_newic=new TextView(this);
        RelativeLayout.LayoutParams params_tv_newic= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // IC number may hold a second number in parentheses: "new (old)"
        String[] split = global.MemCard_icno.split("\\(");
        String newic="",oldic="";
        // Example: "111 (222)" splits into "111 " and "222)", giving newic "111" and oldic "222".
        // A value with no "(" fills only newic, while one with two "(" gives three parts and
        // leaves both empty.
        if(split.length==1) {
            newic = split[0].toString().trim();
        } else if(split.length==2) {
            newic = split[0].toString().trim();
            oldic = split[1].toString().replace("(", "").replace(")", "").trim();
        }
        tv_newic.setText(newic);
        tv_newic.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(stdlib.getPixel(16)));
        tv_newic.setTextColor(Color.parseColor(font_color));

        params_tv_newic.leftMargin=x_tv_newic;
        params_tv_newic.topMargin=y_tv_newic;

        ((ViewGroup) view).addView(tv_newic,params_tv_newic);


        tv_oldic=new TextView(this);
        RelativeLayout.LayoutParams params_tv_oldc= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );


        // Added even when empty, so the row keeps its place with no text.
        tv_oldic.setText(oldic);
        tv_oldic.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(stdlib.getPixel(16)));
        tv_oldic.setTextColor(Color.parseColor(font_color));

        params_tv_oldc.leftMargin=x_tv_oldic;
        params_tv_oldc.topMargin=y_tv_oldic;

        ((ViewGroup) view).addView(tv_oldic,params_tv_oldc);



        tv_memtype2_desc=new TextView(this);
        RelativeLayout.LayoutParams params_tv_memtype2d= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Value comes as "description:date"
        String[] split1 = global.MemCard_memtype2_date.split(":");
        String mtype2desc="",mtype2date="";

        // Example: "A:B" gives description "A" and date "B". "A:" yields one part, since split
        // drops trailing empty strings, so only the description is set. Two or more colons, as in
        // "A:B:C", yield neither.
        if (split1.length == 1) {
            mtype2desc = split1[0].toString().trim();
        } else if (split1.length == 2) {
            mtype2desc = split1[0].toString().trim();
            mtype2date = split1[1].toString().trim();
        }
        tv_memtype2_desc.setText(mtype2desc);
        tv_memtype2_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(stdlib.getPixel(16)));
        tv_memtype2_desc.setTextColor(Color.parseColor(font_color));

        params_tv_memtype2d.leftMargin=x_tv_memtype2_desc;
        params_tv_memtype2d.topMargin=y_tv_memtype2_desc;

        ((ViewGroup) view).addView(tv_memtype2_desc,params_tv_memtype2d);

        tv_memtype2_date=new TextView(this);
        RelativeLayout.LayoutParams params_tv_memtype2date= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );


        tv_memtype2_date.setText(mtype2date);
        tv_memtype2_date.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(stdlib.getPixel(16)));
        tv_memtype2_date.setTextColor(Color.parseColor(font_color));

        params_tv_memtype2date.leftMargin=x_tv_memtype2_date;
        params_tv_memtype2date.topMargin=y_tv_memtype2_date;

        ((ViewGroup) view).addView(tv_memtype2_date,params_tv_memtype2date);

        ImageView ivQrCode= new ImageView(this);
        RelativeLayout.LayoutParams params_ivQrCode= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // The id lets DisplayQRCode find this view with findViewById, which works only because the
        // view is added to the layout before that call.
        ivQrCode.setId(R.id.iv_qrcode);

        params_ivQrCode.leftMargin = x_iv_qrcode;
        params_ivQrCode.topMargin = y_iv_qrcode;

        ((ViewGroup) view).addView(ivQrCode, params_ivQrCode);

        // The QR content comes from the parsed new IC, not from the member number.
        DisplayQRCode(newic);


    }


    /**
     * Encodes data with the suffix "-VQ" as a QR bitmap sized by qrCodeDimention; for data "111"
     * the encoded text is "111-VQ".
     */
    private void DisplayQRCode(String data) {
        String param = data+"-VQ";

            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(
                    param,
                    null,
                    "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(),
                    qrCodeDimention);

            ImageView imageView = (ImageView) findViewById(R.id.iv_qrcode);
            try {

                Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
                imageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
                // On an encoding failure the exception message becomes the alert text, and the QR
                // view stays empty.
                AlertDialog(e.getMessage(),getString(R.string.dialog_title_error),null);

            }


        }

    /**
     * Shows a dialog that only its OK button can close. With a non-null intent, OK starts that
     * activity and finishes this one; otherwise the user stays on the card.
     */
    private void AlertDialog(String message, String title, final Intent intent){
        AlertDialog.Builder build=new AlertDialog.Builder(this);
        build.setMessage(message)
                .setTitle(title)
                .setCancelable(false);
        build.setPositiveButton(R.string.dialog_button_ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(intent!=null){
                    startActivity(intent);
                    finish();
                }
            }
        })
                .show();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the dashboard is then started explicitly, so
        // back leads there whatever lies below in the stack.
        super.onBackPressed();
        Intent intent=new Intent(this,DashboardActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Refreshes card data on a worker thread and returns a status string: "0" on success, the
     * local offline code, a digits-only server code, or an exception message. addView is reached
     * only on "0".
     */
    private class synch_member_card_info extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result="";
            try{


                // Connectivity is checked again because it may have dropped after the session
                // check.
                if(stdlib.isConnected(acc_MemCardActivity.this)) {

                    result=stdlibHelper.request_SyncMemberCard(global.User_nric,global.User_mobile,acc_MemCardActivity.this);
                }
                else
                {
                    result="ERROR_CODE_LOCAL_1001";
                }
            }
            catch(Exception ex)
            {
                // getMessage can return null, which sends the flow into the null branch of
                // onPostExecute with the generic 999 message.
                result=ex.getMessage();


            }

            return result;

        }
        @Override
        protected  void onPostExecute(String result)
        {

            if(result==null){
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999",acc_MemCardActivity.this),getString(R.string.dialog_title_error),null);

            }
            else if(result.equals("0"))
            {
                // Each branch dismisses the dialog before acting, since it cannot be cancelled by
                // the user.
                progressdialog_process.dismiss();
                addView();

            }
            else if(result.equals("ERROR_CODE_LOCAL_1001"))
            {
                progressdialog_process.dismiss();
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001),getString(R.string.dialog_title_notification),null);


            }
            else if(TextUtils.isDigitsOnly(result))
            {
                progressdialog_process.dismiss();
                // Any other all-digit result is taken as a server code and mapped to text by
                // getErrorMessageServer.
                AlertDialog(stdlibHelper.getErrorMessageServer(result,acc_MemCardActivity.this),getString(R.string.dialog_title_notification),null);

            }
            else
            {
                progressdialog_process.dismiss();
                // Any remaining string is shown as the error text as it stands.
                AlertDialog(result,getString(R.string.dialog_title_error),null);
            }

        }
    }

    /**
     * Checks the stored session on a worker thread before the card is refreshed.
     */
    private class Check_Session extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result="";
            // Exceptions are swallowed and leave result empty, so the outcome then rests only on
            // global.bSessionValid in onPostExecute.
            try{
                result=stdlibHelper.request_CheckSession(global.User_nric,global.User_mobile,global.User_sessionid,acc_MemCardActivity.this);

            }
            catch(Exception ex)
            {


            }

            return result;

        }
        @Override
        protected  void onPostExecute(String result)
        {

            if(result==null)
            {
                progressdialog_process.dismiss();
                AlertDialog(stdlibHelper.getErrorMessageServer("999",acc_MemCardActivity.this),getString(R.string.dialog_title_error),null);

            }
            else if(global.bSessionValid==false)
            {
                progressdialog_process.dismiss();
                // An invalid session sends the user to the login screen after OK and finishes this
                // activity.
                AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1000),getString(R.string.dialog_title_notification),new Intent(acc_MemCardActivity.this,acc_LoginActivity.class));

            }
            else {
                // With a valid session the dialog is left open and the sync task is chained; that
                // task shows the same dialog again and dismisses it.
                new synch_member_card_info().execute();
            }

        }
    }
}
