/*
 * Shows a QR code built from the text passed in the starting Intent under "QR_data", with a
 * caption above it on a white screen. onCreate runs three steps in a fixed order: setValues turns
 * screen fractions into pixel positions and a size, addView creates the caption and the image view
 * at those positions, and DisplayQRCode encodes the text and fills the image view by its id. An
 * encoding failure is shown in a modal dialog. Pressing back opens DashboardActivity and closes
 * this screen.
 */
package my.org.welrono.mca_mobile.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.stdlib;

public class DisplayQRCode extends Activity {
    /**
     * Top margin in pixels for the caption, set by setValues before addView reads it.
     */
    private int y_tv_qrcode;
    private int y_iv_qrcode;
    /**
     * Side length in pixels passed to the encoder for the generated bitmap.
     */
    private int qrCodeDimention;

    private stdlib stdlib = new stdlib();
    private int font_size_sp = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        View myView = findViewById(R.id.main_qrcode);
        myView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        setValues();
        addView();
        DisplayQRCode();
    }

    /**
     * Must run before addView, which uses these pixel values as margins. font_size_sp is replaced
     * with its pixel value here, so calling this twice would convert it twice.
     */
    private void setValues(){
        font_size_sp = Math.round(stdlib.getPixel(font_size_sp));
        y_tv_qrcode = stdlib.ratio_to_pixel_h(0.25);
        y_iv_qrcode = stdlib.ratio_to_pixel_h(0.45);
        qrCodeDimention = stdlib.ratio_to_pixel_h(0.18);
    }

    private void addView(){
        View myView = findViewById(R.id.main_qrcode);
        TextView tv_qrcode = new TextView(this);
        RelativeLayout.LayoutParams lp_tv_qrcode = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_qrcode.setText(R.string.scan_qrcode);
        // The size is already in pixels after setValues, so it is applied with COMPLEX_UNIT_PX.
        tv_qrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX,font_size_sp);
        tv_qrcode.setTextColor(Color.parseColor("#000000"));
        tv_qrcode.setId(R.id.tv_qrcode);
        tv_qrcode.setGravity(Gravity.CENTER_HORIZONTAL);
        lp_tv_qrcode.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_tv_qrcode.topMargin = y_tv_qrcode;
        ((ViewGroup) myView).addView(tv_qrcode, lp_tv_qrcode);

        ImageView iv_qrcode = new ImageView(this);
        RelativeLayout.LayoutParams lp_iv_qrcode = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // This id is how DisplayQRCode later finds the image view, so addView must run before it.
        iv_qrcode.setId(R.id.iv_qrcode);
        lp_iv_qrcode.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_iv_qrcode.topMargin = y_iv_qrcode;
        ((ViewGroup) myView).addView(iv_qrcode, lp_iv_qrcode);

    }

    private void DisplayQRCode(){
        String code = getIntent().getStringExtra("QR_data");
        // A fixed "-VQ" suffix is appended before encoding. If the extra is missing, Java string
        // concatenation turns the null into "null-VQ".
        code += "-VQ";
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(code,null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(),qrCodeDimention);
        ImageView imageViewQrCode = (ImageView) findViewById(R.id.iv_qrcode);

        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            imageViewQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            // The Intent is null, so the dialog's OK button only dismisses it and the screen stays
            // open.
            AlertDialog(e.getMessage(),getString(R.string.dialog_title_error),null);
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way to close it. A non-null intent is
     * started and this activity finished after OK.
     */
    private void AlertDialog(String message,String title,final Intent intent){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (intent != null){
                            startActivity(intent);
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Back always returns to DashboardActivity and finishes this activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
