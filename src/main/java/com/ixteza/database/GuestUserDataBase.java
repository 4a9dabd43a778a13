/*
 * Keeps guest user profiles in a local SQLite table, one row per stored user, through an Android
 * SQLiteOpenHelper. The helper creates the table the first time the database is opened and
 * rebuilds it when the version changes. Rows are written by addData, changed by updateData or
 * updateBillingAddress, and read back by getData. All of these match rows on the user_id text
 * column rather than on the auto-increment ID. Writes go through getWritableDatabase and reads
 * through getReadableDatabase, so the database file is opened lazily on the first such call.
 */
package com.ixteza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.dto.GuestUserDTO;

public class GuestUserDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseUser.db";
    /**
     * Raising this value makes the framework call onUpgrade, which drops the table together with
     * every stored user.
     */
    private static final int VERSION = 1;

    boolean isDataAvailable;

    private static final String TABLE_Name ="table_user_data";

    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL_ID = "user_email_id";
    private static final String USER_PASSWORD = "user_password";
    private static final String USER_BILLING_ADDRESS = "user_billing_address";
    private static final String USER_SHIPPING_ADDRESS = "user_shipping_address";
    private static final String USER_CART_ID = "user_cart_id";


    /**
     * Holds the result of checkTotalCount and is reset to 0 at the start of each call.
     */
    private int cnt ;

    private static CartDataBase instance = null;
    public GuestUserDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static CartDataBase getInstance(Context context) {
        if (instance == null) {
            instance = new CartDataBase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is the SQLite row key, while user_id is plain TEXT with no UNIQUE constraint, so
        // adding the same user twice leaves two rows.
        String CREATE_TABLE_CHAT = "CREATE TABLE " + TABLE_Name + "(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_ID+" TEXT, " + USER_NAME + " TEXT, " +USER_EMAIL_ID +" TEXT, "
                + USER_PASSWORD + " TEXT, " +USER_BILLING_ADDRESS +" TEXT, "
                + USER_SHIPPING_ADDRESS + " TEXT, " +USER_CART_ID +" TEXT" + " )";
        db.execSQL(CREATE_TABLE_CHAT);
    }

    /**
     * Inserts a new row on each call without looking for an existing user_id, so a user who is
     * already stored should go through updateData instead.
     */
    public void addData(GuestUserDTO guestUserDTO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_ID, guestUserDTO.getmUserID());
        values.put(USER_NAME, guestUserDTO.getUserName());
        values.put(USER_EMAIL_ID, guestUserDTO.getmUserEmailId());
        values.put(USER_PASSWORD, guestUserDTO.getmUserPassword());
        values.put(USER_BILLING_ADDRESS, guestUserDTO.getmUserBillingAddress());
        values.put(USER_SHIPPING_ADDRESS, guestUserDTO.getmUserShippingAddress());
        values.put(USER_CART_ID, guestUserDTO.getmUserCartId());
        db.insert(TABLE_Name, null, values);
    }

    /**
     * Overwrites every column except user_id on all rows whose user_id matches; if none match,
     * nothing is written and no row is added.
     */
    public void updateData(GuestUserDTO guestUserDTO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_NAME, guestUserDTO.getUserName());
        values.put(USER_EMAIL_ID, guestUserDTO.getmUserEmailId());
        values.put(USER_PASSWORD, guestUserDTO.getmUserPassword());
        values.put(USER_BILLING_ADDRESS, guestUserDTO.getmUserBillingAddress());
        values.put(USER_SHIPPING_ADDRESS, guestUserDTO.getmUserShippingAddress());
        values.put(USER_CART_ID, guestUserDTO.getmUserCartId());
        db.update(TABLE_Name, values, USER_ID + " = ?", new String[]{String.valueOf(guestUserDTO.getmUserID())});
    }

    /**
     * Changes only the billing column of the matching rows and leaves the other fields as they
     * were.
     */
    public void updateBillingAddress(String userID,String user_billing_address) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_BILLING_ADDRESS, user_billing_address);
        db.update(TABLE_Name, values, USER_ID + " = ?", new String[]{String.valueOf(userID)});
    }

    /**
     * Deletes every row but keeps the table, so later inserts work without recreating it.
     */
    public void clearTables(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Name,null,null);
    }

    public GuestUserDTO getData(String userid){
        GuestUserDTO guestUserDTO = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name + " WHERE "
                + USER_ID + " = ?", new String[]{String.valueOf(userid)});

        // When several rows share the user_id, each pass replaces the previous object, so the last
        // row read is returned; with no match the method returns null.
        if(cursor.moveToFirst()){
            do{
                guestUserDTO = new GuestUserDTO(cursor.getString(cursor.getColumnIndex(USER_ID)),
                        cursor.getString(cursor.getColumnIndex(USER_NAME)),
                        cursor.getString(cursor.getColumnIndex(USER_EMAIL_ID)),
                        cursor.getString(cursor.getColumnIndex(USER_PASSWORD)),
                        cursor.getString(cursor.getColumnIndex(USER_BILLING_ADDRESS)),
                        cursor.getString(cursor.getColumnIndex(USER_SHIPPING_ADDRESS)),
                        cursor.getString(cursor.getColumnIndex(USER_CART_ID)));
            }while (cursor.moveToNext());
        }

        cursor.close();
        return guestUserDTO;

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored users are discarded rather than migrated, and onCreate then builds an empty table
        // with the current columns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }



    /**
     * Counts by loading every row and reading the cursor size, so an empty table returns 0.
     */
    public int checkTotalCount() {
        cnt = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_Name;
        Cursor c = db.rawQuery(countQuery, null);
        if (c.getCount() > 0) {
            cnt = c.getCount();
            c.close();
        }
        c.close();
        return cnt;

    }
}
