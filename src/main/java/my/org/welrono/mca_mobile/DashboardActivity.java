/*
 * Builds the home screen in code on the R.id.main layout. It measures the display into
 * global.Display_w and Display_h, classifies the device, applies the saved language, then places
 * the logo, six section buttons and a settings button at positions taken from screen fractions.
 * Tapping a section button lays a bottom panel over the dashboard; CreateSubRelativeLayout,
 * LoadSubViewHeader, LoadSubViewIcon and LoadSubViewFooter build it, and its icons open web pages
 * in DisplayWebView or start other activities, finishing this one. openedMainView and
 * openedSubView track the open panel so the close button and Back can remove it. When a connection
 * is reported, two AsyncTasks check the app version and the stored session with the server, and
 * problems appear in non-cancelable dialogs.
 */
package my.org.welrono.mca_mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import my.org.welrono.mca_mobile.about_mca.ab_OrganizationProfileCategoryActivity;
import my.org.welrono.mca_mobile.about_mca.ab_ServiceCenterCategoryActivity;
import my.org.welrono.mca_mobile.about_mca.ab_WinningSeatLeaderCategoryActivity;
import my.org.welrono.mca_mobile.directory.dr_PublicComplaintActivity;
import my.org.welrono.mca_mobile.notification.RegistrationIntentService;
import my.org.welrono.mca_mobile.qrcode.DisplayQRCode;
import my.org.welrono.mca_mobile.user_account.acc_BeneficiallyProjectCategoryActivity;
import my.org.welrono.mca_mobile.user_account.acc_InboxActivity;
import my.org.welrono.mca_mobile.user_account.acc_LoginActivity;
import my.org.welrono.mca_mobile.user_account.acc_MemCardActivity;
import my.org.welrono.mca_mobile.user_account.acc_MemProfileActivity;

public class DashboardActivity extends Activity {

    /**
     * Instance helper for stored-user reads, server requests and error texts; the static stdlib
     * calls (isConnected, getPixel, getQueryParams) go through the class instead.
     */
    private stdlib stdlibHelper = new stdlib();
    /**
     * One shared dialog: indeterminate, so it has no progress value, and non-cancelable, so Back
     * cannot dismiss it. Both AsyncTasks show it in onPreExecute and dismiss it in onPostExecute.
     */
    private ProgressDialog progressdialog_process;
    /**
     * LoadSubViewHeader sets this together with openedSubView: this one holds the root R.id.main
     * view and openedSubView the panel just built. The close button and onBackPressed clear both
     * back to null. onBackPressed removes a panel only when both are non-null.
     */
    private View openedMainView;
    private View openedSubView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setBackgroundImage, setLogo and LoadDashboard, which all look up
        // R.id.main and add children to it.
        setContentView(R.layout.activity_main);

        // Built before the AsyncTasks start, because both of them show it in onPreExecute.
        progressdialog_process = new ProgressDialog(this);
        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display including system bars, and
        // GetNavBarHeight's difference is taken off the height. For example, a real height of 2340
        // with a 140 px difference gives Display_h 2200. Every layout method below depends on
        // these two globals.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        global.Display_w = metrics.widthPixels;
        global.Display_h = metrics.heightPixels - GetNavBarHeight();


        DisplayMetrics dm = new DisplayMetrics();
        // Metrics of the usable area, used only for the physical-size estimate below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        // Each check runs once. HMS is tested first, so a device that reports both services takes
        // the HMS branch.
        boolean hmsAvailable = HmsGmsUtil.isHmsAvailable(this);
        boolean gmsAvailable = HmsGmsUtil.isGmsAvailable(this);



        // Physical size is pixels divided by dots per inch on each axis. For example, 1080×2200 px
        // at 400 dpi is 2.7 × 5.5 inches, a diagonal of about 6.1, so the mobile branch is taken.
        float yInches= dm.heightPixels/dm.ydpi;
        float xInches= dm.widthPixels/dm.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        // 7.0 inches is the split between the two groups. Each result is stored as a code string
        // in global.Device_Type, and both groups use the same code when neither service is
        // available.
        if (diagonalInches>=7.0){
            // 7inch: Tablet
            if (hmsAvailable) {
                global.Device_Type="6";     //Huawei Tablet
            }else{
                if (gmsAvailable) {
                    global.Device_Type="4";     //Google Tablet
                }else{
                    global.Device_Type="0";     //Other Tablet
                }
            }

        }
        else{
            // smaller then 7inch: Mobile
            if (hmsAvailable) {
                global.Device_Type="5";     //Huawei Mobile
            }else{
                if (gmsAvailable) {
                    global.Device_Type="3";     //Google Mobile
                }else{
                    global.Device_Type="0";     //Other Mobile
                }
            }

        }


        // Runs before any view is built. AddTextView resolves each label from resources at the
        // moment it is created, so the locale is updated first.
        setLanguage();
        setBackgroundImage();
        setLogo();

        // With a connection, CheckAppsVersion and Check_Session start their requests while the
        // dashboard is drawn at once. execute() uses AsyncTask's default serial executor, so the
        // version check's background step runs before the session check's.
        if(stdlib.isConnected(DashboardActivity.this)){
            CheckAppsVersion();
            new Check_Session().execute();
            // The registration service is started only on this connected path.
            startService(new Intent(this, RegistrationIntentService.class));
            load_InterfaceV2();
        }else{
        // If not connect to Wifi/Internet
            global.bSessionValid = false;
            // The session was just marked invalid, so the Profile button goes to login. These are
            // the same two stdlibHelper loads Check_Session makes, run here without any server
            // check.
            stdlibHelper.Get_User_Login_Info(DashboardActivity.this);
            stdlibHelper.Get_User_Mem_Card_Info(DashboardActivity.this);
            load_InterfaceV2();
        }

    }


    /**
     * Returns how many pixels the real display height exceeds the usable height from getMetrics.
     * It returns 0 when the navigation_bar_height dimen is absent, on API levels below 17, or when
     * usable height is not smaller than real. For example, real 2340 and usable 2200 give 140.
     */
    private int GetNavBarHeight()
    {
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        // The dimen id is only tested for presence; its value is never read.
        if(id > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int usableHeight = metrics.heightPixels;
            // The same metrics object is reused, so usableHeight is copied out before
            // getRealMetrics overwrites heightPixels.
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            int realHeight = metrics.heightPixels;

            if (realHeight > usableHeight) return realHeight - usableHeight;
            else return 0;
        }

        return 0;
    }

    /**
     * Returns the system status_bar_height dimen in pixels, or 0 when the resource lookup yields
     * no id.
     */
    public int GetStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return getResources().getDimensionPixelSize(id);
        }
        return 0;
    }


    /**
     * Both branches of onCreate call this single entry point, which delegates to LoadDashboard.
     */
    private void load_InterfaceV2(){

        LoadDashboard();

    }


    /**
     * Computes a pixel size that keeps the drawable's intrinsic aspect ratio. A positive
     * Resize_width wins and sets the height; otherwise Resize_height sets the width. For example,
     * a 200×100 drawable with width 540 gives {540, 270}, and with width 0 and height 90 gives
     * {180, 90}. The int casts truncate fractions. The result is {width, height}.
     */
    private int[] RescaleImage(int R_drawable_id, double Resize_width, double Resize_height){

        int[] image_dimen = new int[2];
        // Only the intrinsic size is read here; the drawable is not attached to any view.
        Drawable d = getResources().getDrawable(R_drawable_id);

        if(Resize_width>0){
            Resize_height = (Resize_width/d.getIntrinsicWidth())*d.getIntrinsicHeight();
        }else{
            Resize_width = (Resize_height/d.getIntrinsicHeight())*d.getIntrinsicWidth();
        }

        image_dimen[0] = (int)Resize_width;
        image_dimen[1] = (int)Resize_height;

        return image_dimen;
    }

    /**
     * Sets the background on the root container that every later view is added to.
     */
    private void setBackgroundImage(){
        View rl_main = findViewById(R.id.main);
        rl_main.setBackgroundResource(R.drawable.v3_background);
    }

    /**
     * Sizes the logo to half the screen width, keeping its aspect ratio. A left margin of a
     * quarter of the width then centres it, and the top sits at 10% of Display_h. For 1080×2200
     * that gives width 540 at (270, 220). Relies on the display globals set earlier in onCreate.
     */
    private void setLogo(){
        View rl_main = findViewById(R.id.main);
        ImageView imageLogo = new ImageView(DashboardActivity.this);
        imageLogo.setBackgroundResource(R.drawable.v3_mcalogo);
        // MATCH_PARENT is only a starting value; width and height are overwritten below.
        RelativeLayout.LayoutParams RL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        int[] image_dimen = RescaleImage(R.drawable.v3_mcalogo,(int)(global.Display_w*0.5),0);

        RL.width= image_dimen[0];
        RL.height=image_dimen[1];
        RL.leftMargin = (int)(global.Display_w*0.25);
        RL.topMargin = (int)(global.Display_h*0.1);

        ((ViewGroup)rl_main).addView(imageLogo, RL);
    }


    /**
     * Lays out a 3×2 grid of section buttons and a settings button on R.id.main, with every
     * position derived from Display_w and Display_h. The first four buttons open bottom panels,
     * Enquiry opens its URL directly, and More is created disabled. For 1080×2200, icons are 270
     * px wide, columns start at x 67, 405 and 742, and the rows start at y 990 and 1462.
     */
    private void LoadDashboard(){
        View rl_main = findViewById(R.id.main);

        int ib_click_size = 0;
        int ib_margin_top = 0;
        // The first row starts at 45% of the usable height.
        int iconY = (int)(global.Display_h*0.45);
        // Each icon takes a quarter of the width and each margin a quarter of that. Three icons
        // and four gaps then span 3×270 + 4×67.5 = 1080 on a 1080 px screen.
        double iconX1 = global.Display_w/4;

        double margin = iconX1/4;
        double iconX2;

        int bottom_layout_height;
        int header_layout_height;
        int subView_height;
        

        // Three height tiers, with the same boundaries repeated in LoadSubViewIcon,
        // LoadSubViewFooter and CreateImageButtonV2, so changes must match across them.
        // subView_height is the panel height; the header and bottom values are the strips at its
        // top and bottom. For example, Display_h 2200 takes the last tier: 1400, 150 and 150.
        if (global.Display_h>500 && global.Display_h<=1000 )
        {
            bottom_layout_height = 80;
            header_layout_height = 80;
            subView_height = 800;
        }
        else{
            if (global.Display_h<=500 ){
                bottom_layout_height = 30;
                header_layout_height = 30;
                subView_height = 300;
            }
            else{
                bottom_layout_height = 150;
                header_layout_height = 150;
                subView_height = 1400;
            }
        }


        // ROW1 ------------------------------------------------------------------------------------------------------


        // X-POS_1: About us
        int X_POS_1 = (int)margin;
        // ib_click_size is passed as re_width, so each button's height follows its drawable's
        // aspect ratio.
        ib_click_size = (int)iconX1;
        CreateImageButtonV2(rl_main, R.id.ib_aboutus, R.drawable.v2_aboutus_main,
                ib_click_size, ib_margin_top, X_POS_1, iconY,
                true, R.id.tv_aboutus, R.string.about_us, "#FFFFFF").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners can read subView_height and the two strip heights because each is
                // assigned once on every path, which makes them effectively final.
                LoadSubAboutUs(global.Display_w, subView_height,global.Display_w,header_layout_height,bottom_layout_height);
            }
        });


        // X-POS_2: Information
        iconX2 = iconX1 + margin;
        // iconX2 is one icon width plus one margin, so each column starts one such step after the
        // previous one: 67.5 + 337.5 = 405.
        int X_POS_2 =  (int)(margin + iconX2);
        ib_click_size = (int)iconX1;
        CreateImageButtonV2(rl_main, R.id.ib_information, R.drawable.v2_information_main,
                ib_click_size, ib_margin_top, X_POS_2, iconY,
                true, R.id.tv_information, R.string.information, "#FFFFFF").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadSubInformation(global.Display_w, subView_height,global.Display_w,header_layout_height,bottom_layout_height);
            }
        });


        // X-POS_3: Directory
        int X_POS_3 = (int)(margin + iconX2 + iconX2);
        ib_click_size = (int)iconX1;
        CreateImageButtonV2(rl_main, R.id.ib_directory, R.drawable.v2_directory_main,
                ib_click_size, ib_margin_top, X_POS_3, iconY,
                true, R.id.tv_directory, R.string.directory, "#FFFFFF").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadSubDirectory(global.Display_w, subView_height,global.Display_w,header_layout_height,bottom_layout_height);
            }
        });


        // The second row is offset by one icon width plus three margins, leaving room for the
        // labels under row one: 990 + (int)(270 + 202.5) = 1462.
        double iconY_1 = iconY+(int)(iconX1 + (margin*3));

        // ROW2 ------------------------------------------------------------------------------------------------------

        // X-POS_1: User account
        ib_click_size = (int)iconX1;
        CreateImageButtonV2(rl_main, R.id.ib_user_account, R.drawable.v2_user_account_main,
                ib_click_size, ib_margin_top, X_POS_1, (int)iconY_1,
                true, R.id.tv_user_account, R.string.user_account, "#FFFFFF").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadSubUserAccount(global.Display_w, subView_height,global.Display_w,header_layout_height,bottom_layout_height);
            }
        });


        // X-POS_2: Enquiry
        ib_click_size = (int)iconX1;
        ImageButton ib_enquiry = CreateImageButtonV2(rl_main, R.id.ib_enquiry, R.drawable.v2_enquiry_main,
                ib_click_size, ib_margin_top, X_POS_2, (int)iconY_1,
                true, R.id.tv_enquiry, R.string.enquiry, "#FFFFFF");
        // Enquiry gets no panel; its tap goes straight to the web view.
        SetOnClickOpenURL(ib_enquiry,R.string.url_enquiry);


        // X-POS_3: More (disabled)
        ib_click_size = (int)iconX1;
        // btn_status false makes CreateImageButtonV2 disable and fade this button, and no listener
        // is attached.
        CreateImageButtonV2(rl_main, R.id.ib_more, R.drawable.v2_more_main,
                ib_click_size, ib_margin_top, X_POS_3, (int)iconY_1,
                false, R.id.tv_more, R.string.more, "#FFFFFF");


        // Settings sits 90% down and 88% across, with a width of 10% of Display_w: for 1080×2200
        // that is 108 px wide at (950, 1980). Passing 0 for both label ids skips the label.
        int iconY_2 = (int) (global.Display_h - (global.Display_h*0.1));
        int iconX_4 = (int) (global.Display_w - (global.Display_w*0.12));
        ib_click_size = (int) (global.Display_w*0.1);
        CreateImageButtonV2(rl_main, R.id.ib_setting, R.drawable.v2_setting_1,
                ib_click_size, ib_margin_top, iconX_4, iconY_2,
                true, 0, 0, null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like every navigation from this screen, this finishes the dashboard after
                // starting the target.
                Intent i = new Intent(DashboardActivity.this, SettingActivity.class);
                startActivity(i);
                finish();
            }
        });

    }


    /**
     * Builds the About Us panel. It is a bottom-anchored layout of height layout_y holding a
     * header strip of height main_view_y, an icon grid filling the middle, and a footer strip of
     * height main_view_bottom. LoadSubViewIcon creates the buttons, so listeners are attached
     * afterwards by looking up the ids stored in iconsList. The list order decides both a button's
     * grid cell and which handler its index receives.
     */
    private void LoadSubAboutUs(int layout_x, int layout_y, int main_view_x, int main_view_y, int main_view_bottom){

        RelativeLayout subRL_aboutus = CreateSubRelativeLayout(R.id.rl_aboutus, R.drawable.v3_about_us_bg_1,
                                        layout_x, layout_y);

        LoadSubViewHeader(subRL_aboutus,main_view_y,main_view_x,R.id.tv_aboutus,R.string.about_us);

        int iconY1 = main_view_y;
        // The grid height is the panel height minus the header and footer: 1400 − 150 − 150 = 1100
        // in the tallest tier.
        int iconY2 = layout_y - (main_view_y)-main_view_bottom;

        // Five icons in a 3×2 grid leave the last cell empty; LoadSubViewIcon stops once the list
        // is used up.
        int iconsPerLine = 3;   // number of icon per line
        int iconsLine = 2;      // number of lines

        ArrayList<CustomNav> iconsList = new ArrayList<CustomNav>();
        iconsList.add(new CustomNav(R.drawable.v2_team_1, R.id.ib_team, R.string.team,0));
        iconsList.add(new CustomNav(R.drawable.v2_history_1, R.id.ib_history, R.string.history,0));
        iconsList.add(new CustomNav(R.drawable.v2_initiative_1, R.id.ib_initiative, R.string.initiative,0));
        iconsList.add(new CustomNav(R.drawable.v2_organization_profile_1, R.id.ib_organization_profile, R.string.organization_profile,0));
        iconsList.add(new CustomNav(R.drawable.v2_winning_seat_leader_1, R.id.ib_winning_seat_leader, R.string.winning_seat_leader,0));

        LoadSubViewIcon(subRL_aboutus,iconY2,main_view_x,iconY1, iconsList,
                iconsPerLine, iconsLine);


        // The footer top is header plus grid height, that is layout_y − main_view_bottom, so the
        // footer fills the bottom strip.
        LoadSubViewFooter(subRL_aboutus,R.id.ib_small_aboutus,
                (iconY2+iconY1),main_view_bottom,global.Display_w);


        // findViewById searches the activity's whole view tree, which now includes the panel just
        // added to R.id.main.
        ImageButton ib_team = (ImageButton) findViewById(iconsList.get(0).R_ib_id);
        SetOnClickOpenURL(ib_team,R.string.team_url);

        ImageButton ib_history = (ImageButton) findViewById(iconsList.get(1).R_ib_id);
        SetOnClickOpenURL(ib_history,R.string.history_url);

        ImageButton ib_initiative = (ImageButton) findViewById(iconsList.get(2).R_ib_id);
        SetOnClickOpenURL(ib_initiative,R.string.initiative_url);

        ImageButton ib_organization_profile = (ImageButton) findViewById(iconsList.get(3).R_ib_id);
        ib_organization_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, ab_OrganizationProfileCategoryActivity.class);
                startActivity(i);
                finish();
            }
        });

        ImageButton ib_winning_seat_leader = (ImageButton) findViewById(iconsList.get(4).R_ib_id);
        ib_winning_seat_leader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, ab_WinningSeatLeaderCategoryActivity.class);
                startActivity(i);
                finish();
            }
        });

    }

    /**
     * Makes the button open DisplayWebView with the URL from the given string resource, passed
     * under the extra key WEB_VIEW_URL, then finishes the dashboard. The string is resolved on
     * each click, so it uses the resources as they are at that moment.
     */
    private void SetOnClickOpenURL(ImageButton button_id, int string_url){
        button_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, DisplayWebView.class);
                String url = getResources().getString(string_url);
                i.putExtra("WEB_VIEW_URL", url);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Same structure as LoadSubAboutUs, with nine link icons filling a 3×3 grid. Every icon opens
     * a URL through SetOnClickOpenURL.
     */
    private void LoadSubInformation(int layout_x, int layout_y, int main_view_x, int main_view_y, int main_view_bottom){

        RelativeLayout subRL_information = CreateSubRelativeLayout(R.id.rl_information, R.drawable.v3_information_bg_1,
                layout_x, layout_y);

        LoadSubViewHeader(subRL_information,main_view_y,main_view_x,R.id.tv_information,R.string.information);

        int iconY1 = main_view_y;
        int iconY2 = layout_y - (main_view_y)-main_view_bottom;

        int iconsPerLine = 3;   // number of icon per line
        // With three lines, LoadSubViewIcon divides the grid height by four instead of three, so
        // these icons come out shorter than in the two-line panels.
        int iconsLine = 3;      // number of lines

        ArrayList<CustomNav> iconsList = new ArrayList<CustomNav>();
        iconsList.add(new CustomNav(R.drawable.v2_news_1, R.id.ib_news, R.string.news,0));
        iconsList.add(new CustomNav(R.drawable.v2_mca_facebook_1, R.id.ib_mcafb, R.string.mcafb,0));
        iconsList.add(new CustomNav(R.drawable.v2_lantian_facebook_1, R.id.ib_lantianfb, R.string.lantianfb,0));
        iconsList.add(new CustomNav(R.drawable.v2_lantian_1, R.id.ib_lantian, R.string.lantian,0));
        iconsList.add(new CustomNav(R.drawable.v2_youtube_1, R.id.ib_youtube, R.string.youtube,0));
        iconsList.add(new CustomNav(R.drawable.v2_instagram_1, R.id.ib_instagram, R.string.instagram,0));
        iconsList.add(new CustomNav(R.drawable.v2_twitter_1, R.id.ib_twitter, R.string.twitter,0));
        iconsList.add(new CustomNav(R.drawable.v2_telegram_1, R.id.ib_telegram, R.string.telegram,0));
        iconsList.add(new CustomNav(R.drawable.v2_tiktok_1, R.id.ib_tiktok, R.string.tiktok,0));

        LoadSubViewIcon(subRL_information,iconY2,main_view_x,iconY1, iconsList,
                iconsPerLine, iconsLine);


        LoadSubViewFooter(subRL_information,R.id.ib_small_information,
                (iconY2+iconY1),main_view_bottom,global.Display_w);

        // Each handler is matched to iconsList by index, so reordering the list means reordering
        // these lookups too.
        ImageButton ib_news = (ImageButton) findViewById(iconsList.get(0).R_ib_id);
        SetOnClickOpenURL(ib_news,R.string.news_url);

        ImageButton ib_fb = (ImageButton) findViewById(iconsList.get(1).R_ib_id);
        SetOnClickOpenURL(ib_fb,R.string.mcafb_url);

        ImageButton ib_mcafb = (ImageButton) findViewById(iconsList.get(2).R_ib_id);
        SetOnClickOpenURL(ib_mcafb,R.string.lantianfb_url);

        ImageButton ib_lantian = (ImageButton) findViewById(iconsList.get(3).R_ib_id);
        SetOnClickOpenURL(ib_lantian,R.string.lantian_url);

        ImageButton ib_youtube = (ImageButton) findViewById(iconsList.get(4).R_ib_id);
        SetOnClickOpenURL(ib_youtube,R.string.url_mca_youtube);

        ImageButton ib_instagram = (ImageButton) findViewById(iconsList.get(5).R_ib_id);
        SetOnClickOpenURL(ib_instagram,R.string.instagram_url);

        ImageButton ib_twitter = (ImageButton) findViewById(iconsList.get(6).R_ib_id);
        SetOnClickOpenURL(ib_twitter,R.string.twitter_url);

        ImageButton ib_telegram = (ImageButton) findViewById(iconsList.get(7).R_ib_id);
        SetOnClickOpenURL(ib_telegram,R.string.telegram_url);

        ImageButton ib_tiktok = (ImageButton) findViewById(iconsList.get(8).R_ib_id);
        SetOnClickOpenURL(ib_tiktok,R.string.tiktok_url);

    }

    /**
     * Directory panel in a full 3×2 grid. Four icons open URLs; Service Center and Public
     * Complaints start their own activities and finish the dashboard.
     */
    private void LoadSubDirectory(int layout_x, int layout_y, int main_view_x, int main_view_y, int main_view_bottom){

        RelativeLayout subRL_directory = CreateSubRelativeLayout(R.id.rl_directory, R.drawable.v3_directory_bg_1,
                layout_x, layout_y);

        LoadSubViewHeader(subRL_directory,main_view_y,main_view_x,R.id.tv_directory,R.string.directory);

        int iconY1 = main_view_y;
        int iconY2 = layout_y - (main_view_y)-main_view_bottom;

        int iconsPerLine = 3;   // number of icon per line
        int iconsLine = 2;      // number of lines

        ArrayList<CustomNav> iconsList = new ArrayList<CustomNav>();
        iconsList.add(new CustomNav(R.drawable.v2_biometric_1, R.id.ib_biometric, R.string.biometric,0));
        iconsList.add(new CustomNav(R.drawable.v2_state_liaison_committee_1, R.id.ib_state_liaison_commitee, R.string.state_liaison_commitee,0));
        iconsList.add(new CustomNav(R.drawable.v2_division_1, R.id.ib_division, R.string.division,0));

        iconsList.add(new CustomNav(R.drawable.v2_service_center_1, R.id.ib_service_center, R.string.service_center,0));
        iconsList.add(new CustomNav(R.drawable.v2_links_1, R.id.ib_links, R.string.links,0));
        iconsList.add(new CustomNav(R.drawable.v2_public_complaints_1, R.id.ib_public_complaints, R.string.public_complaints,0));


        LoadSubViewIcon(subRL_directory,iconY2,main_view_x,iconY1, iconsList,
                iconsPerLine, iconsLine);


        // iconY1+iconY2 gives the same footer top as in the other panels.
        LoadSubViewFooter(subRL_directory,R.id.ib_small_directory,
                (iconY1+iconY2),main_view_bottom,global.Display_w);

        ImageButton ib_biometric = (ImageButton) findViewById(iconsList.get(0).R_ib_id);
        SetOnClickOpenURL(ib_biometric,R.string.url_dr_biometric);

        ImageButton ib_state_liaison_commitee = (ImageButton) findViewById(iconsList.get(1).R_ib_id);
        SetOnClickOpenURL(ib_state_liaison_commitee,R.string.state_liaison_commitee_url);

        ImageButton ib_division = (ImageButton) findViewById(iconsList.get(2).R_ib_id);
        SetOnClickOpenURL(ib_division,R.string.division_url);

        ImageButton ib_service_center = (ImageButton) findViewById(iconsList.get(3).R_ib_id);
        ib_service_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, ab_ServiceCenterCategoryActivity.class);
                startActivity(i);
                finish();
            }
        });

        ImageButton ib_links = (ImageButton) findViewById(iconsList.get(4).R_ib_id);
        SetOnClickOpenURL(ib_links,R.string.links_url);

        ImageButton ib_public_complaints = (ImageButton) findViewById(iconsList.get(5).R_ib_id);
        ib_public_complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this, dr_PublicComplaintActivity.class);
                startActivity(i);
                finish();
            }
        });

    }

    /**
     * Sets the background drawable's alpha to 50 of 255, leaving about a fifth of its opacity, and
     * disables the button so it ignores taps.
     */
    private void SetImageButtonDisable(ImageButton button_id){
        button_id.getBackground().setAlpha(50);
        button_id.setEnabled(false);
    }

    /**
     * User Account panel with four icons per line in two lines. Each click handler reads the
     * global flags when tapped and sends the user to acc_LoginActivity when they are not set.
     * Flash Card differs: its state is decided once, when the panel is built.
     */
    private void LoadSubUserAccount(int layout_x, int layout_y, int main_view_x, int main_view_y, int main_view_bottom){

        RelativeLayout subRL_aboutus = CreateSubRelativeLayout(R.id.rl_useraccount, R.drawable.v2_user_account_bg_1,
                                            layout_x, layout_y);

        LoadSubViewHeader(subRL_aboutus,main_view_y,main_view_x,R.id.tv_user_account,R.string.user_account);

        int iconY1 = main_view_y;

        int iconsPerLine = 4;   // number of icon per line
        int iconsLine = 2;      // number of lines

        ArrayList<CustomNav> iconsList = new ArrayList<CustomNav>();
        iconsList.add(new CustomNav(R.drawable.v2_profile_1, R.id.ib_profile, R.string.profile,0));
        iconsList.add(new CustomNav(R.drawable.v2_qr_code_1, R.id.ib_qr_code, R.string.qrcode,0));
        iconsList.add(new CustomNav(R.drawable.v2_virtual_card_1, R.id.ib_virtual_card, R.string.virtualcard,0));
        iconsList.add(new CustomNav(R.drawable.v2_flash_card_benefit_1, R.id.ib_flash_card, R.string.flashcard,0));
        iconsList.add(new CustomNav(R.drawable.v2_notifications_1, R.id.ib_inbox, R.string.inbox,0));
        iconsList.add(new CustomNav(R.drawable.v2_beneficially_project_1, R.id.ib_beneficially_project, R.string.beneficially_project,0));

        // The grid height is computed inline as layout_y − header − footer, the value other panels
        // keep in iconY2. With four per line, cells are narrower: trueWidth/5.
        LoadSubViewIcon(subRL_aboutus,(layout_y-iconY1-main_view_bottom),main_view_x,iconY1, iconsList,
                            iconsPerLine, iconsLine);


        LoadSubViewFooter(subRL_aboutus,R.id.ib_small_useraccount,
                            layout_y-main_view_bottom,main_view_bottom,global.Display_w);

        ImageButton ib_profile = (ImageButton) findViewById(iconsList.get(0).R_ib_id);
        ib_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile needs both stored login info and a valid session flag. The offline path
                // in onCreate sets bSessionValid false, so there it always goes to login.
                if(global.bHasUserLoginInfo && global.bSessionValid){
                    Intent i = new Intent(DashboardActivity.this, acc_MemProfileActivity.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = new Intent(DashboardActivity.this, acc_LoginActivity.class);
                    startActivity(i);
                    finish();
                }


            }
        });

        ImageButton ib_qr_code = (ImageButton) findViewById(iconsList.get(1).R_ib_id);
        ib_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(global.bHasUserLoginInfo){
                    Intent i = new Intent(DashboardActivity.this, DisplayQRCode.class);
                    // The QR content is global.User_nric, passed under the extra key QR_data.
                    i.putExtra("QR_data",global.User_nric);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = new Intent(DashboardActivity.this, acc_LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        ImageButton ib_virtual_card = (ImageButton) findViewById(iconsList.get(2).R_ib_id);
        ib_virtual_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Virtual card checks bHasUserMemCardInfo instead of the login flag.
                if(global.bHasUserMemCardInfo){
                    Intent i = new Intent(DashboardActivity.this, acc_MemCardActivity.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = new Intent(DashboardActivity.this, acc_LoginActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });

        ImageButton ib_flash_card = (ImageButton) findViewById(iconsList.get(3).R_ib_id);
        // Decided at build time: without login info now, the button stays disabled for as long as
        // this panel exists, even if the flag changes later.
        if(global.bHasUserLoginInfo){
            SetOnClickOpenURL(ib_flash_card,R.string.flashcard_url);
        }else{
            SetImageButtonDisable(ib_flash_card);
        }

        ImageButton ib_inbox = (ImageButton) findViewById(iconsList.get(4).R_ib_id);
        ib_inbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(global.bHasUserLoginInfo){
                    Intent i = new Intent(DashboardActivity.this, acc_InboxActivity.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = new Intent(DashboardActivity.this, acc_LoginActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });

        ImageButton ib_beneficially_project = (ImageButton) findViewById(iconsList.get(5).R_ib_id);
        ib_beneficially_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(global.bHasUserLoginInfo){
                    Intent i = new Intent(DashboardActivity.this, acc_BeneficiallyProjectCategoryActivity.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = new Intent(DashboardActivity.this, acc_LoginActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });

    }




    /**
     * Places iconsList as a grid of buttons with black labels inside RL, plus black divider
     * bitmaps between columns and between lines. trueWidth and trueHeight describe the grid area
     * and iconY1 is its top. Only iconsPerLine × iconsLine cells exist, so the list must not be
     * longer; a shorter list ends the loops early. Icons are first sized by width,
     * trueWidth/(iconsPerLine+1), and switch to height-based sizing when that would overflow
     * vertically.
     */
    private void LoadSubViewIcon(RelativeLayout RL, int trueHeight, int trueWidth, int iconY1,
                             ArrayList<CustomNav> iconsList, int iconsPerLine, int iconsLine){

        // Vertical room reserved for each label, on the same Display_h tiers as LoadDashboard: 20,
        // 60 or 110.
        int LABEL_SPACING = 60;

        if (global.Display_h>500 && global.Display_h<=1000 )
        {
            LABEL_SPACING = 60;
        }
        else{
            if (global.Display_h<=500 ){
                LABEL_SPACING = 20;
            }
            else{
                LABEL_SPACING = 110;
            }
        }


        // init margin
        int CELL_MARGIN = ((trueWidth/(iconsPerLine+1)) / (iconsPerLine*2));
        // Worked numbers for a 1080×1100 grid with 3 per line, 2 lines and LABEL_SPACING 110.
        // CELL_MARGIN = 270/6 = 45, ICON_HEIGHT = (1100 − 330 − 45)/3 = 241, and
        // CELL_MARGIN_Vertical = 241/4 = 60. The divisor is one more than the line count, and 15
        // px per row is added to the gaps.
        int ICON_HEIGHT = ((trueHeight-(LABEL_SPACING*(iconsLine+1))-((iconsLine+1)*15)) / (iconsLine+1));
        int CELL_MARGIN_Vertical = ICON_HEIGHT / (iconsLine*2);

        double true_CELL_MARGIN = CELL_MARGIN;
        double true_CELL_MARGIN_Vertical = CELL_MARGIN_Vertical;
        // Both operands are int, so the division truncates before the value becomes a double:
        // 1080/4 = 270.
        double true_ICON_WIDTH = trueWidth/(iconsPerLine+1);
        double true_ICON_HEIGHT = ICON_HEIGHT;

        boolean is_fail_vertical = false;

        // if the width-based icons don't fit vertically, size icons by height instead
        double all_icon_size = RescaleImage(iconsList.get(0).R_drawable_id,true_ICON_WIDTH,0)[1];
        // all_icon_size is the first icon's height at the width-based size, and that one drawable
        // stands for the whole list. Example: a square first icon gives 270, and 3 × (270 + 110) =
        // 1140 ≥ 1100, so the height-based mode applies. That gives width 241, horizontal margin
        // (1080 − 723)/6 = 59.5 and vertical margin (1100 − 366×2)/4 = 92.
        if (((iconsLine+1)*(all_icon_size+LABEL_SPACING)) >= trueHeight)
        {
            true_ICON_WIDTH = RescaleImage(iconsList.get(0).R_drawable_id,0,ICON_HEIGHT)[0];
            true_CELL_MARGIN = (trueWidth-(true_ICON_WIDTH*iconsPerLine))/(iconsPerLine*2);
            true_CELL_MARGIN_Vertical = (trueHeight-((ICON_HEIGHT+LABEL_SPACING+15.0)*iconsLine))/(iconsLine*2);
            is_fail_vertical = true;
        }


        // Horizontal dividers span 60% of the width and start at 20% of it, so they are centred.
        int max_width_line = (int)(trueWidth * 0.6);
        int current_row = 0;
        // Column dividers are as tall as an icon, its label and the 15 px gap together: 241 + 110
        // + 15 = 366 in the example.
        int current_col_width = ICON_HEIGHT+LABEL_SPACING + 15;

        // current_row counts icons placed so far across all lines and serves as a 1-based index
        // into iconsList.
        for (int i=1; i<=iconsLine; i++)
        {

            int tmp_iconX1 = 0;
            // Each line starts one vertical margin below the previous position, 92 px in the
            // example.
            iconY1 = iconY1 + (int)true_CELL_MARGIN_Vertical;

            for (int j=1; j<=iconsPerLine; j++)
            {

                current_row=current_row+1;
                tmp_iconX1 = tmp_iconX1 + (int)true_CELL_MARGIN;

                // In height-based mode a button gets height ICON_HEIGHT and its width follows the
                // aspect ratio; otherwise it gets width true_ICON_WIDTH and the height follows.
                // R_string is passed both as the label's id and as its text.
                if (is_fail_vertical)
                {
                    CreateImageButtonV2(RL, iconsList.get(current_row-1).R_ib_id, iconsList.get(current_row-1).R_drawable_id,
                            0,ICON_HEIGHT, tmp_iconX1, iconY1,
                            true, iconsList.get(current_row-1).R_string, iconsList.get(current_row-1).R_string, "#000000");
                }
                else{
                    CreateImageButtonV2(RL, iconsList.get(current_row-1).R_ib_id, iconsList.get(current_row-1).R_drawable_id,
                            (int)true_ICON_WIDTH,0, tmp_iconX1, iconY1,
                            true, iconsList.get(current_row-1).R_string, iconsList.get(current_row-1).R_string, "#000000");
                }



                // Moves x past the icon. In the example x goes 59 → 300, then 359 for the divider
                // and 418 for the next icon, so each divider has one margin on both sides.
                tmp_iconX1 = tmp_iconX1 + (int)true_ICON_WIDTH;


                if(j<iconsPerLine)
                {
                    // A divider is drawn only when another icon follows on this line.
                    if(current_row <iconsList.size())
                    {
                        tmp_iconX1 = tmp_iconX1 + (int)true_CELL_MARGIN;
                        // drawColor fills the whole 2 px-wide bitmap black, giving a solid
                        // vertical bar. The bar is placed 5 px above the icon top.
                        Bitmap Line = Bitmap.createBitmap(2, current_col_width, Bitmap.Config.ARGB_8888);
                        Canvas lineCanvas = new Canvas(Line);
                        lineCanvas.drawColor(Color.BLACK);

                        Paint p = new Paint();
                        p.setColor(Color.BLACK);
                        p.setStyle(Paint.Style.STROKE);
                        p.setStrokeWidth(2);
                        p.setAntiAlias(true);
                        lineCanvas.drawLine(0, 0, tmp_iconX1, iconY1 ,p);
                        CreateImageView(RL, 2, current_col_width, tmp_iconX1, iconY1-5).setImageBitmap(Line);
                    }
                }

                // Stops as soon as every entry has a button. The matching check after the inner
                // loop then ends the outer loop too, so no row advance or trailing divider is
                // added.
                if (current_row>=iconsList.size())
                {
                    break;
                }
            }
            if (current_row >= iconsList.size())
            {
                break;
            }
            // auto add space label and then height...
            iconY1 = iconY1 + ((int)true_ICON_HEIGHT + LABEL_SPACING);

            // draw horizontal line if not last row
            if (i<iconsLine)
            {
                // The line above moved down by ICON_HEIGHT plus LABEL_SPACING in both sizing
                // modes, not by the placed button's own height. Between lines the gap is two
                // vertical margins: one added here and one at the next line's start.
                iconY1 = iconY1 + (int)true_CELL_MARGIN_Vertical;

                Bitmap Line = Bitmap.createBitmap(max_width_line, 2, Bitmap.Config.ARGB_8888);
                Canvas lineCanvas = new Canvas(Line);
                lineCanvas.drawColor(Color.BLACK);

                Paint p = new Paint();
                p.setColor(Color.BLACK);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(max_width_line);
                p.setAntiAlias(true);
                lineCanvas.drawLine(0+50, lineCanvas.getHeight(), lineCanvas.getWidth()-50, lineCanvas.getHeight(), p);
                // Starts at 20% of trueWidth so the 60% bar is centred: 216 to 864 on a 1080 px
                // grid.
                CreateImageView(RL, max_width_line, 2, (int)(trueWidth*0.20), iconY1).setImageBitmap(Line);
            }

        }


    }

	
    /**
     * Adds the close button and title to a panel's header strip and records RL as the open panel.
     * Positions are fractions of header_width (the panel width) and header_height. For a 1080×150
     * header, the close button is 129 px wide at (64, 45), and the title, after AddTextView widens
     * it, is 728 px wide at (176, 52).
     */
    private void LoadSubViewHeader(View RL, int header_height, int header_width,
                                   int R_tv_id, int R_string){

        double size01 = header_width;
        double size02 = header_height;

        ImageButton ib_closebtn = CreateImageButtonV2(RL, R.id.ib_closebtn, R.drawable.v2_closebtn,
                (int)(size01*0.12), 0, (int)(size01*0.06), (int)(size02*0.3),
                true, 0, 0, null);

        // Recorded as the panel is built, so Back closes it. A panel opened from the footer later
        // overwrites these fields.
        openedMainView = findViewById(R.id.main);
        openedSubView = RL;


        // Close button removes the sub view
        ib_closebtn.setOnClickListener(new View.OnClickListener(){
            // Removes RL from R.id.main, the parent CreateSubRelativeLayout added it to, then
            // clears both tracking fields.
            @Override
            public void onClick(View v) {
                ((ViewGroup)findViewById(R.id.main)).removeView(RL);
                openedMainView = null;
                openedSubView = null;
            }
        });


        // getPixel's result is passed as a raw pixel size, because AddTextView applies it with
        // COMPLEX_UNIT_PX.
        AddTextView(RL, R_tv_id, R_string, "#FFFFFF",
                (int) stdlib.getPixel(16),(int)(size01*0.6), header_height, (int)(size01*0.2), (int)(size02*0.35));

    }

    /**
     * Draws six small navigation icons across a panel's footer strip. The icon whose id matches id
     * keeps its coloured drawable and the rest use gray variants. Tapping a gray icon opens that
     * section's panel, or the Enquiry URL, and removes the current panel. Sizes for the new panel
     * are recomputed from the same Display_h tiers as LoadDashboard.
     */
    private void LoadSubViewFooter(View RL, int id,int footer_top,int footer_height, int w){

        // One size for all six icons: the width of v2_small_about_us scaled to 60% of the strip
        // height. A 150 px strip gives height 90.
        int footer_size = RescaleImage(R.drawable.v2_small_about_us,0,(int)(footer_height*0.6))[0];

        // Seven equal gaps around six icons. With w 1080 and 90 px icons, (1080 − 540)/7 ≈ 77.1,
        // so icons start near x 77, 244 and 411 and continue in steps of about 167.
        double true_footer_margin_left = ((double)w-(((double)footer_size)*6))/7;

        ArrayList<CustomNav> iconsList = new ArrayList<CustomNav>();
        iconsList.add(new CustomNav(R.drawable.v2_about_us_small_1, R.id.ib_small_aboutus, 0, R.drawable.v2_about_us_gray_small_1));
        iconsList.add(new CustomNav(R.drawable.v2_information_small_1, R.id.ib_small_information, 0, R.drawable.v2_information_gray_small_1));
        iconsList.add(new CustomNav(R.drawable.v2_directory_small_1, R.id.ib_small_directory, 0, R.drawable.v2_directory_gray_small_1));
        iconsList.add(new CustomNav(R.drawable.v2_user_account_small_1, R.id.ib_small_useraccount, 0, R.drawable.v2_user_account_gray_small_1));
        iconsList.add(new CustomNav(R.drawable.v2_enquiry_small_1, R.id.ib_small_enquiry, 0, R.drawable.v2_enquiry_gray_small_1));
        // This last entry uses the same drawable for both states, so its drawable_id never matches
        // a gray id and a tap on it does nothing.
        iconsList.add(new CustomNav(R.drawable.v2_more_small_1, R.id.ib_small_more, 0, R.drawable.v2_more_small_1));


        int tmp_1 = RescaleImage(R.drawable.aboutusbg_v2,global.Display_w,0)[1];

        int layout_height;
        int main_view_bottom;
        int main_view_top;


        // These must stay in step with LoadDashboard's tiers so that a panel opened from the
        // footer is the same size as one opened from the dashboard.
        if (global.Display_h>500 && global.Display_h<=1000 )
        {
            layout_height = 800;
            main_view_bottom = 80;
            main_view_top = 80;
        }
        else{
            if (global.Display_h<=500 ){
                layout_height = 300;
                main_view_bottom = 30;
                main_view_top = 30;
            }
            else{
                layout_height = 1400;
                main_view_bottom = 150;
                main_view_top = 150;
            }
        }

        int main_view_y = main_view_top;

        double tmp_x = 0;
        for(int i=1;i<=6;i++){

            tmp_x = tmp_x + true_footer_margin_left;

            // the current section keeps its colored icon, the others are gray
            int drawable_id = (id==iconsList.get(i-1).R_ib_id)?iconsList.get(i-1).R_drawable_id:iconsList.get(i-1).R_drawable_disable_id;

            // The buttons sit 3% of the strip height below footer_top: 1250 + 4.5 truncates to
            // 1254.
            CreateImageButtonV2(RL, iconsList.get(i-1).R_ib_id,
                    drawable_id, footer_size,0, (int)tmp_x, (int)(footer_top+footer_height*0.03),
                    true, 0, 0, null).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    boolean remove_flag = false;
                    // The branch chosen depends only on the captured drawable_id. Only gray
                    // drawables lead to a loader, so the current section's own coloured icon has
                    // no effect.
                    if(drawable_id==R.drawable.v2_about_us_gray_small_1){
                        LoadSubAboutUs(global.Display_w,layout_height,global.Display_w,main_view_y,main_view_bottom);
                        remove_flag = true;
                    }else{
                        if(drawable_id==R.drawable.v2_information_gray_small_1){
                            LoadSubInformation(global.Display_w,layout_height,global.Display_w,main_view_y,main_view_bottom);
                            remove_flag = true;
                        }else
                        {
                            if(drawable_id==R.drawable.v2_directory_gray_small_1){
                                LoadSubDirectory(global.Display_w,layout_height,global.Display_w,main_view_y,main_view_bottom);
                                remove_flag = true;
                            }else
                            {
                                if(drawable_id==R.drawable.v2_user_account_gray_small_1){
                                    LoadSubUserAccount(global.Display_w,layout_height,global.Display_w,main_view_y,main_view_bottom);
                                    remove_flag = true;
                                }else{
                                    if(drawable_id==R.drawable.v2_enquiry_gray_small_1){
                                        Intent i = new Intent(DashboardActivity.this, DisplayWebView.class);
                                        String url = getResources().getString(R.string.url_enquiry);
                                        i.putExtra("WEB_VIEW_URL", url);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            }
                        }
                    }

                    // The new panel is added before this one is removed, and its LoadSubViewHeader
                    // call has already pointed openedSubView at it, so Back then closes the new
                    // panel.
                    if(remove_flag){
                        ((ViewGroup)findViewById(R.id.main)).removeView(RL);
                    }
                }
            });


            tmp_x = tmp_x + footer_size;

        }
    }

	
	
	
    /**
     * Adds a clickable RelativeLayout of rl_width × rl_height to R.id.main, anchored to the bottom
     * by a top margin of Display_h − rl_height, for example 2200 − 1400 = 800. Being clickable,
     * the panel consumes touches, so taps do not reach the dashboard buttons underneath. The new
     * layout is returned for the header, grid and footer to fill.
     */
    private RelativeLayout CreateSubRelativeLayout( int rl_id, int rl_background_id,
                                           int rl_width, int rl_height){

        View rl_main = findViewById(R.id.main);

        // Create sub layout
        RelativeLayout subRL = new RelativeLayout (this);
        subRL.setBackgroundResource(rl_background_id);
        subRL.setId(rl_id);
        subRL.setClickable(true);

        RelativeLayout.LayoutParams RL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        int image_height_nav = global.Display_h-rl_height;
        ImageView imageBackgroundNav = new ImageView(DashboardActivity.this);
        imageBackgroundNav.setBackgroundResource(rl_background_id);


        RL.width= rl_width;
        RL.height= rl_height;
        RL.leftMargin = 0;
        RL.topMargin = image_height_nav;

        ((ViewGroup)rl_main).addView(subRL, RL);

        return subRL;
    }



    // Create Button with image as background
    private ImageButton CreateImageButtonV2 (View container, int btn_id, int btn_background_id,
                                             int re_width, int re_height, int param_leftMargin, int param_topMargin,
                                             boolean btn_status, int R_tv_id, int R_string, String hex_color ){

        // Create Image Button New Instance
        ImageButton btn = new ImageButton (this);

        // Add button image as background
        btn.setBackgroundResource(btn_background_id);
        // Panel code later passes this id to findViewById to attach listeners, so it must be a
        // unique, positive resource id.
        btn.setId(btn_id);

        //Set Button Disable
        btn.setEnabled(btn_status);

        //Add Alpha if Disable
        if(btn_status==false){
            // Disabled buttons are also faded, not only made unresponsive.
            SetImageButtonDisable(btn);
        }

        // Set Button Layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        //get dimen
        int[] button_dimen;


        // The size comes from re_width when positive, otherwise from re_height, through
        // RescaleImage. Passing 0 for both yields a 0×0 button.
        if(re_width>0){
            button_dimen = RescaleImage(btn_background_id,re_width,0);
        }else{
            button_dimen = RescaleImage(btn_background_id,0,re_height);
        }

        params.width= button_dimen[0];
        params.height=button_dimen[1];
        params.leftMargin = param_leftMargin;
        params.topMargin = param_topMargin;

        ((ViewGroup)container).addView(btn, params);


        // A label is added only when both ids are positive. Callers pass 0, 0 and null to skip it,
        // in which case hex_color is never read.
        if (R_tv_id >0 && R_string > 0)
        {

            // The label sits 10 px below the button's bottom edge, with a height of 30, 50 or 100
            // by Display_h tier.
            int param_topMargin2 = button_dimen[1]+param_topMargin;
            param_topMargin2 =  param_topMargin2 + 10;
            int tv_height = 50;

            if (global.Display_h>500 && global.Display_h<=1000 )
            {
                tv_height = 50;
            }
            else{
                if (global.Display_h<=500 ){
                    tv_height = 30;
                }
                else{
                    tv_height = 100;
                }
            }

            // The label gets the button's width; AddTextView then widens it by 80 px, centred on
            // the button.
            AddTextView(container, R_tv_id, R_string, hex_color,
                    (int) stdlib.getPixel(10),button_dimen[0], tv_height, param_leftMargin, param_topMargin2);

        }


        // The button is returned so callers can attach a click listener; the label is not
        // returned.
        return btn;
    }


    // Add Textview to container
    private TextView AddTextView (View container, int tv_id, int tv_string, String tv_color,
                                  int tv_size, int tv_width, int tv_height, int tv_margin_horizontal, int tv_margin_top){


        // All textview layout applied horizontal spacing = 80
        int space = 80;


        // Every label is given width tv_width + 80 and a left edge 40 px further left, so its
        // midpoint stays over the button. A 270 px button at x 67 gets a 350 px label starting at
        // x 27.
        TextView tv = new TextView(this);

        // Set textview layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        // Set textview string
        tv.setText(tv_string);
        // tv_size is applied as raw pixels, so callers convert with stdlib.getPixel first.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // tv_color must be a colour such as #FFFFFF.
        tv.setTextColor(Color.parseColor(tv_color));
        tv.setGravity(Gravity.CENTER_HORIZONTAL );


        params.width= tv_width+space;
        params.height=tv_height;
        params.leftMargin = tv_margin_horizontal-(space/2);
        params.topMargin = tv_margin_top;


        // Add text view into container
        ((ViewGroup)container).addView(tv, params);

        return tv;
    }


    /**
     * Adds an empty ImageView of exact size at the given offsets in container. Callers set the
     * bitmap on the returned view.
     */
    private ImageView CreateImageView (View container,int iw_width, int iw_height, int iw_margin_horizontal, int iw_margin_top){

        // Make New instance of ImageView
        ImageView iw = new ImageView(this);

        // Set image view layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.width= iw_width;
        params.height=iw_height;
        params.leftMargin = iw_margin_horizontal;
        params.topMargin = iw_margin_top;

        // Add image view into container
        ((ViewGroup)container).addView(iw, params);

        return iw;
    }

    /**
     * Reads the saved LANGUAGE setting. The value CN selects simplified Chinese; any other value
     * selects English.
     */
    private void setLanguage(){
        String language ="";
        language = stdlibHelper.Get_User_Setting("LANGUAGE", DashboardActivity.this);

        if(language.equals("CN")){
            setLanguage_CN();
        }else{
            setLanguage_EN();
        }
    }


    private void setLanguage_EN() {
        Configuration config = new Configuration();
        Locale locale = Locale.ENGLISH;
        config.locale = locale;
        global.setLanguage = "EN";
        // The base context's resources use this locale for lookups from here on; text already set
        // on existing views keeps its old language. global.setLanguage records the chosen code for
        // other code to read.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    private void setLanguage_CN() {
        Configuration config = new Configuration();
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        config.locale = locale;
        global.setLanguage = "CN";
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reads this package's versionCode and starts Check_App_Version with it as the single
     * parameter. If the lookup throws NameNotFoundException, the check is skipped and only logged.
     */
    private void CheckAppsVersion(){

        PackageManager manager = getPackageManager();
        String v_code = "";
        String v_name = "";

        try{
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
            v_code = String.valueOf(info.versionCode);
            v_name = info.versionName;
            Log.i("DEV_LOG: -----------","Current Apps Version: "+v_code);

            new Check_App_Version().execute(v_code);

        }catch (PackageManager.NameNotFoundException e){
             e.printStackTrace();
            Log.i("DEV_LOG: -----------",e.getMessage());
        }

    }

    /**
     * Asks the server about the stored session, then warns when login info exists but
     * global.bSessionValid is false. A null from request_CheckSession means the server could not
     * be reached. An exception is swallowed and leaves result as a non-null string, so only the
     * session-flag check applies then.
     */
    private class Check_Session extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
            // Runs on the UI thread before doInBackground, which sends global.User_nric,
            // User_mobile and User_sessionid.
            stdlibHelper.Get_User_Login_Info(DashboardActivity.this);
            stdlibHelper.Get_User_Mem_Card_Info(DashboardActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {

            String result="";

            try{
                result = stdlibHelper.request_CheckSession(global.User_nric, global.User_mobile, global.User_sessionid, DashboardActivity.this); //null = error when connecting to server.
            }catch (Exception e){

            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {

            progressdialog_process.dismiss();
            Intent intent = null;

            // A null result shows the message stored for code 999. The dialog has no follow-up
            // intent, so OK only closes it.
            if(result == null){
                result = stdlibHelper.getErrorMessageServer("999", DashboardActivity.this);
                AlertDialog(result, getString(R.string.dialog_title_error),intent);
            }else{

                // The global flags are read here, after the request has returned.
                if(global.bHasUserLoginInfo && !global.bSessionValid){
                    result = getString(R.string.ERROR_CODE_LOCAL_1000);
                    AlertDialog(result, getString(R.string.dialog_title_notification),intent);
                }
            }

            // The same two loads as onPreExecute, repeated after the response has been handled.
            stdlibHelper.Get_User_Login_Info(DashboardActivity.this);
            stdlibHelper.Get_User_Mem_Card_Info(DashboardActivity.this);

        }
    }

    /**
     * Checks the installed versionCode with the server. doInBackground reduces the reply to one
     * string: "true" when Error is 0 and VersionUpgrade is 1, "false" when Error is 0 otherwise,
     * the Error value itself when it is not 0, or an exception's message.
     */
    private class Check_App_Version extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            progressdialog_process.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String result="";

                try{
                    // The first argument is a fixed "2". stdlib.getQueryParams then splits the
                    // reply into the keys read below.
                    result = stdlibHelper.request_CheckVersion("2", params[0], DashboardActivity.this); //null = error when connecting to server.
                    HashMap<String, String> hashMapKey = stdlib.getQueryParams(result);
                    result = hashMapKey.get("Error").toString();
                    if(result.equals("0")){
                        String VersionUpgrade = hashMapKey.get("VersionUpgrade").toString();
                        if(VersionUpgrade.equals("1")){
                            result="true";
                        }else{
                            result="false";
                        }
                    }
                }catch (Exception e){
                    // A missing Error or VersionUpgrade key makes toString throw and lands here.
                    // If the exception's message is null, onPostExecute takes the 999 branch.
                    result=e.getMessage();
                }

                return result;

        }

        @Override
        protected void onPostExecute(String result) {

            progressdialog_process.dismiss();
            Intent intent = null;

            if(result == null){
                result = stdlibHelper.getErrorMessageServer("999", DashboardActivity.this);
                AlertDialog(result, getString(R.string.dialog_title_error),intent);
            }else{
                if(result.equals("true")){
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ "my.org.welrono.mca_mobile"));
                    result = getString(R.string.ERROR_CODE_LOCAL_1005);
                    AlertDialog(result, getString(R.string.dialog_title_notification),intent);
                }else {
                    // Only an all-digit result is treated as a server error code. A result of
                    // "false" and non-numeric exception messages show nothing.
                    if(TextUtils.isDigitsOnly(result)){
                        result = stdlibHelper.getErrorMessageServer(result, DashboardActivity.this);
                        AlertDialog(result, getString(R.string.dialog_title_error),intent);
                    }
                }
            }

        }
    }

    /**
     * Shows a non-cancelable dialog with a single OK button, so the user must press OK to close
     * it. If intent is non-null, OK starts it and finishes the dashboard; otherwise OK only
     * dismisses.
     */
    private void AlertDialog(String msg,String title,final Intent intent){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashboardActivity.this);
        alertDialogBuilder.setMessage(msg).setTitle(title).setCancelable(false);

        alertDialogBuilder.setPositiveButton(R.string.dialog_button_ok,new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                dialog.dismiss();
                if(intent!=null){
                    startActivity(intent);
                    finish();
                }
            }
        }).show();
    }

    /**
     * Back first closes the open panel when both tracking fields are set. Otherwise it asks
     * whether to exit, and Yes finishes every activity in this task's affinity through
     * ActivityCompat.finishAffinity.
     */
    public void onBackPressed() {

        if (openedSubView != null && openedMainView != null) {
            ((ViewGroup) openedMainView).removeView(openedSubView);
            openedMainView = null;
            openedSubView = null;
        }
        else{
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_confirm)
                    .setMessage(R.string.dialog_title_exitmessage)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // finishAffinity ends this activity and those below it in the task;
                            // finish() is then called on this one as well.
                            ActivityCompat.finishAffinity(DashboardActivity.this);
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
