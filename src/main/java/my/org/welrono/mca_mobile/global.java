package my.org.welrono.mca_mobile;

/**
 * App-wide state shared by the screens: display size, device type, settings, and the stored login
 * and member card.
 */
public class global {
    // Addresses of the app's server, its inbox service and the connection check
    public static String Server_url = "http://203.0.113.10/app_service/";
    /**
     * These addresses are not final; TestSupport.online points all three at a local StubServer.
     */
    public static String Inbox_url = "http://inbox.example/Inbox/";
    public static String Connection_check_url = "https://www.google.com";

    public static int Display_w;
    public static int Display_h;
    public static String Device_Type;

    public static String setLanguage;
    public static String setPushMessage;

    public static String User_nric;
    public static String User_mobile;
    public static String User_sessionid;
    public static String User_custid;
    /**
     * Set when stdlib loads the stored login; the tests read it after Get_User_Login_Info.
     */
    public static boolean bHasUserLoginInfo;
    public static boolean bSessionValid;

    public static String MemCard_member_no;
    public static String MemCard_name;
    public static String MemCard_cname;
    public static String MemCard_icno;
    public static String MemCard_memtype_c;
    public static String MemCard_memtype_m;
    public static String MemCard_memtype2_c;
    public static String MemCard_memtype2_date;
    public static String MemCard_picture;
    /**
     * Set when stdlib loads the stored member card.
     */
    public static boolean bHasUserMemCardInfo;
}
