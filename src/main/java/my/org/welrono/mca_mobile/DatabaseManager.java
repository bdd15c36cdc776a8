/*
 * Defines the SQLite schema for the local store: four tables, USER, INBOX, MEM_CARD and SETTING.
 * Their table and column names are public constants, so DatabaseSource builds its ContentValues
 * and where clauses from the same strings the CREATE statements use. SQLiteOpenHelper calls
 * onCreate on the first open to build the tables and seed two SETTING rows. It calls onUpgrade
 * when DATABASE_VERSION is higher than the version stored in the database file.
 */
package my.org.welrono.mca_mobile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "mca_mobile";
    /**
     * Raising this number makes the next open run onUpgrade, which drops every table and its data
     * and then recreates them.
     */
    private static final int DATABASE_VERSION = 2;

    //table name & fields
    //user table
    public static final String TABLE_USER = "USER";
    /**
     * USER and MEM_CARD both have a column named "nric", and the update methods in DatabaseSource
     * use it as the row key.
     */
    public static final String KEY_USER_NRIC = "nric";
    public static final String KEY_USER_MOBILE = "mobile";
    public static final String KEY_USER_SESSION_ID = "session_id";
    public static final String KEY_USER_CUST_ID = "cust_id";

    //inbox table
    public static final String TABLE_INBOX = "INBOX";
    public static final String KEY_INBOX_TITLE = "title";
    public static final String KEY_INBOX_BODY = "body";
    public static final String KEY_INBOX_MSGTYPE = "msgtype";
    public static final String KEY_INBOX_STARTDATE = "startdate";
    public static final String KEY_INBOX_STARTTIME = "starttime";
    public static final String KEY_INBOX_ENDDATE = "enddate";
    public static final String KEY_INBOX_ENDTIME = "endtime";
    public static final String KEY_INBOX_LOCATION = "location";
    public static final String KEY_INBOX_LOCALDATETIME = "localdatetime";
    public static final String KEY_INBOX_ISREAD = "isread";

    //member card
    public static final String TABLE_MEM_CARD = "MEM_CARD";
    public static final String KEY_MEM_CARD_NRIC = "nric";
    public static final String KEY_MEM_CARD_MEMBER_NO = "member_no";
    public static final String KEY_MEM_CARD_NAME = "name";
    public static final String KEY_MEM_CARD_CNAME = "cname";
    public static final String KEY_MEM_CARD_ICNO = "icno";
    public static final String KEY_MEM_CARD_MEMTYPE_C = "memtype_c";
    public static final String KEY_MEM_CARD_MEMTYPE_M = "memtype_m";
    public static final String KEY_MEM_CARD_MEMTYPE2_C = "memtype2_c";
    public static final String KEY_MEM_CARD_MEMTYPE2_DATE = "memtype2_date";
    public static final String KEY_MEM_CARD_PICTURE = "picture";

    //setting
    public static final String TABLE_SETTING = "SETTING";
    public static final String KEY_SETTING_CODE = "code";
    public static final String KEY_SETTING_VALUE = "value";
    /**
     * SETTING stores one row per code; these two codes are the only rows onCreate seeds, and
     * updates are matched on the code text.
     */
    public static final String VALUES_SETTING_CODE_LANGUAGE = "LANGUAGE";
    public static final String VALUES_SETTING_CODE_PUSH_MESSAGE = "PUSH_MESSAGE";


    //create table string
    private static final String SQL_CREATE_TABLE_USER = "CREATE TABLE " +
            TABLE_USER + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            KEY_USER_NRIC + " TEXT ," +
            KEY_USER_MOBILE + " TEXT ," +
            KEY_USER_SESSION_ID + " TEXT ," +
            KEY_USER_CUST_ID + " TEXT " +
            ") ";

    /**
     * Besides the listed columns, every table gets an AUTOINCREMENT integer "id";
     * DatabaseSource.updateInbox addresses INBOX rows by it, and isread is an INTEGER flag.
     */
    private static final String SQL_CREATE_TABLE_INBOX = "CREATE TABLE " +
            TABLE_INBOX + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            KEY_INBOX_TITLE + " TEXT ," +
            KEY_INBOX_BODY + " TEXT ," +
            KEY_INBOX_MSGTYPE + " TEXT ," +
            KEY_INBOX_STARTDATE + " TEXT ," +
            KEY_INBOX_STARTTIME + " TEXT ," +
            KEY_INBOX_ENDDATE + " TEXT ," +
            KEY_INBOX_ENDTIME + " TEXT ," +
            KEY_INBOX_LOCATION + " TEXT ," +
            KEY_INBOX_LOCALDATETIME + " TEXT ," +
            KEY_INBOX_ISREAD + " INTEGER " +
            ") ";

    /**
     * The picture column is declared BLOB, while DatabaseSource passes the picture as a String.
     */
    private static final String SQL_CREATE_TABLE_MEM_CARD = "CREATE TABLE " +
            TABLE_MEM_CARD + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            KEY_MEM_CARD_NRIC + " TEXT ," +
            KEY_MEM_CARD_MEMBER_NO + " TEXT ," +
            KEY_MEM_CARD_NAME + " TEXT ," +
            KEY_MEM_CARD_CNAME + " TEXT ," +
            KEY_MEM_CARD_ICNO + " TEXT ," +
            KEY_MEM_CARD_MEMTYPE_C + " TEXT ," +
            KEY_MEM_CARD_MEMTYPE_M + " TEXT ," +
            KEY_MEM_CARD_MEMTYPE2_C + " TEXT ," +
            KEY_MEM_CARD_MEMTYPE2_DATE + " TEXT ," +
            KEY_MEM_CARD_PICTURE + " BLOB " +
            ") ";

    private static final String SQL_CREATE_TABLE_SETTING = "CREATE TABLE " +
            TABLE_SETTING + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            KEY_SETTING_CODE + " TEXT ," +
            KEY_SETTING_VALUE + " TEXT " +
            ") ";

    /**
     * Seeds LANGUAGE with 'EN' so later updates by code find an existing row to change.
     */
    private static final String SQL_INSERT_SETTING_LANGUAGE = "INSERT INTO " + TABLE_SETTING +
            "( " + KEY_SETTING_CODE + "," + KEY_SETTING_VALUE + ")" +
            "VALUES('" + VALUES_SETTING_CODE_LANGUAGE + "','EN'" + ") ";

    /**
     * Seeds PUSH_MESSAGE with '1' in the same way.
     */
    private static final String SQL_INSERT_SETTING_PUSH_MESSAGE = "INSERT INTO " + TABLE_SETTING +
            "( " + KEY_SETTING_CODE + "," + KEY_SETTING_VALUE + ")" +
            "VALUES('" + VALUES_SETTING_CODE_PUSH_MESSAGE + "','1'" + ") ";

    /**
     * No database is opened here; the file is created or upgraded on the first getWritableDatabase
     * or getReadableDatabase call.
     */
    public DatabaseManager(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables must exist before the seed inserts run, so the four CREATE statements come first.
        db.execSQL(SQL_CREATE_TABLE_USER);
        db.execSQL(SQL_CREATE_TABLE_INBOX);
        db.execSQL(SQL_CREATE_TABLE_MEM_CARD);
        db.execSQL(SQL_CREATE_TABLE_SETTING);
        db.execSQL(SQL_INSERT_SETTING_LANGUAGE);
        db.execSQL(SQL_INSERT_SETTING_PUSH_MESSAGE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever oldVersion was, so an upgrade loses all stored users,
        // inbox messages, member cards and settings. onCreate then rebuilds the tables with fresh
        // defaults.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INBOX);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEM_CARD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTING);
        onCreate(db);
    }
}
