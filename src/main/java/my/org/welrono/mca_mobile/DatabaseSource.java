/*
 * Wraps DatabaseManager with one method per write on the USER, INBOX, MEM_CARD and SETTING tables,
 * plus one raw query method for reads. Each write opens the writable database, fills a
 * ContentValues keyed by DatabaseManager's column constants, and runs a single insert, update or
 * delete. It then closes the helper before returning. selectSql is the exception: it leaves the
 * database open for the cursor it returns.
 */
package my.org.welrono.mca_mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseSource {

    SQLiteOpenHelper dbHelper;
    /**
     * Holds whichever database handle was last opened; each method reassigns it rather than
     * reusing a previous one.
     */
    SQLiteDatabase db;

    public DatabaseSource(Context ctx) {
        this.dbHelper = new DatabaseManager(ctx);
    }

    /**
     * Appends a row without checking for an existing nric, so calling it twice for the same nric
     * leaves two USER rows.
     */
    public void insertUser(String nric, String mobile, String session_id, String cust_id) {

        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.KEY_USER_NRIC, nric);
        values.put(DatabaseManager.KEY_USER_MOBILE, mobile);
        values.put(DatabaseManager.KEY_USER_SESSION_ID, session_id);
        values.put(DatabaseManager.KEY_USER_CUST_ID, cust_id);
        db.insert(DatabaseManager.TABLE_USER, null, values);
        dbHelper.close();

    }

    /**
     * Rewrites every USER row whose nric equals the argument, including the nric column itself.
     * The affected-row count is ignored, so an unknown nric silently changes nothing rather than
     * inserting.
     */
    public void updateUser(String nric, String mobile, String session_id, String cust_id) {

        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.KEY_USER_NRIC, nric);
        values.put(DatabaseManager.KEY_USER_MOBILE, mobile);
        values.put(DatabaseManager.KEY_USER_SESSION_ID, session_id);
        values.put(DatabaseManager.KEY_USER_CUST_ID, cust_id);
        // String.valueOf on a null nric yields the text "null", so a null argument matches no row
        // unless one literally stores that text.
        db.update(DatabaseManager.TABLE_USER, values, DatabaseManager.KEY_USER_NRIC + " = ?", new String[]{String.valueOf(nric)});
        dbHelper.close();

    }

    /**
     * Returns the new row's id from SQLiteDatabase.insert, or -1 if the insert failed. That id is
     * what updateInbox expects later.
     */
    public long insertInbox(String title, String body, String msgtype, String startdate, String starttime, String enddate, String endtime, String location, String localdatetime, int IsRead, Context context) {

        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.KEY_INBOX_TITLE, title);
        values.put(DatabaseManager.KEY_INBOX_BODY, body);
        values.put(DatabaseManager.KEY_INBOX_MSGTYPE, msgtype);
        values.put(DatabaseManager.KEY_INBOX_STARTDATE, startdate);
        values.put(DatabaseManager.KEY_INBOX_STARTTIME, starttime);
        values.put(DatabaseManager.KEY_INBOX_ENDDATE, enddate);
        values.put(DatabaseManager.KEY_INBOX_ENDTIME, endtime);
        values.put(DatabaseManager.KEY_INBOX_LOCATION, location);
        values.put(DatabaseManager.KEY_INBOX_LOCALDATETIME, localdatetime);
        values.put(DatabaseManager.KEY_INBOX_ISREAD, IsRead);
        long insert = db.insert(DatabaseManager.TABLE_INBOX, null, values);
        dbHelper.close();
        return insert;

    }

    public void updateInbox(long id, int IsRead) {

        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.KEY_INBOX_ISREAD, IsRead);
        // The id is a long concatenated into the where clause, so only one numeric row id is ever
        // matched. For example, id 7 gives " id = 7".
        db.update(DatabaseManager.TABLE_INBOX, values, " id = " + id, null);
        dbHelper.close();

    }

    /**
     * Like insertUser, this only appends, so repeated calls for one nric create duplicate MEM_CARD
     * rows.
     */
    public void insertMemCard(String nric, String member_no, String name, String cname, String icno, String memtype_c, String memtype_m, String memtype2_c, String memtype2_date, String blob_picture){
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.KEY_MEM_CARD_NRIC, nric);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMBER_NO, member_no);
        values.put(DatabaseManager.KEY_MEM_CARD_NAME, name);
        values.put(DatabaseManager.KEY_MEM_CARD_CNAME, cname);
        values.put(DatabaseManager.KEY_MEM_CARD_ICNO, icno);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMTYPE_C, memtype_c);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMTYPE_M, memtype_m);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMTYPE2_C, memtype2_c);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMTYPE2_DATE, memtype2_date);
        values.put(DatabaseManager.KEY_MEM_CARD_PICTURE, blob_picture);
        db.insert(DatabaseManager.TABLE_MEM_CARD, null, values);
        dbHelper.close();
    }

    public void updateMemCard(String nric, String member_no, String name, String cname, String icno, String memtype_c, String memtype_m, String memtype2_c, String memtype2_date, String blob_picture){

        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.KEY_MEM_CARD_NRIC, nric);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMBER_NO, member_no);
        values.put(DatabaseManager.KEY_MEM_CARD_NAME, name);
        values.put(DatabaseManager.KEY_MEM_CARD_CNAME, cname);
        values.put(DatabaseManager.KEY_MEM_CARD_ICNO, icno);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMTYPE_C, memtype_c);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMTYPE_M, memtype_m);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMTYPE2_C, memtype2_c);
        values.put(DatabaseManager.KEY_MEM_CARD_MEMTYPE2_DATE, memtype2_date);
        values.put(DatabaseManager.KEY_MEM_CARD_PICTURE, blob_picture);
        // Keyed on nric, so all MEM_CARD rows sharing that nric are overwritten with the same
        // values.
        db.update(DatabaseManager.TABLE_MEM_CARD, values, DatabaseManager.KEY_MEM_CARD_NRIC + " = ?", new String[]{String.valueOf(nric)});
        dbHelper.close();

    }

    /**
     * Only changes an existing row whose code matches. With the seeded rows, only LANGUAGE and
     * PUSH_MESSAGE take effect, and any other code updates nothing and inserts nothing.
     */
    public void updateSetting(String code, String value){
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.KEY_SETTING_CODE, code);
        values.put(DatabaseManager.KEY_SETTING_VALUE, value);
        db.update(DatabaseManager.TABLE_SETTING, values, DatabaseManager.KEY_SETTING_CODE + " = ?", new String[]{String.valueOf(code)});
        dbHelper.close();
    }

    /**
     * Passing null as the where clause deletes every row of the named table, but the table and its
     * schema remain.
     */
    public void deleteRecordAll(String TableName) {
        db = dbHelper.getWritableDatabase();
        db.delete(TableName, null, null);
        dbHelper.close();
    }

    /**
     * Opens the readable database and leaves it open, because the returned cursor reads from it.
     * The caller owns the cursor and must close it.
     */
    public Cursor selectSql(String query) {

        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        return cursor;

    }

}
