package my.org.welrono.mca_mobile;

/**
 * App-wide state shared by the screens: display size, device type, settings, and the stored login
 * and member card.
 */
public class global {
    public static int Display_w;
    public static int Display_h;
    public static String Device_Type;

    public static String setLanguage;
    public static String setPushMessage;

    public static String User_nric;
    public static String User_mobile;
    public static String User_sessionid;
    public static String User_custid;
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
    public static boolean bHasUserMemCardInfo;
}
