/*
 * Keeps chat messages in a local SQLite table, with each row tagged by a user id, the message text
 * and who sent it. addData inserts a row, and getData reads back only the rows whose user id
 * matches the "id" value in StoreSharedPreference. clearTables removes the rows of every user, and
 * checkTotalCount counts all rows whatever their user. Each method opens and closes its own
 * database handle, and a version increase drops and recreates the table.
 */
package com.ixteza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.dto.ChatDTO;
import com.ixteza.utils.StoreSharedPreference;

import java.util.ArrayList;
import java.util.List;

// Local storage for chat messages
public class ChatDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseChat.db";
    private static final int VERSION = 1;
    private static final String TABLE_Name = "table_chat_data";
    private static final String USER_ID = "user_id";
    private static final String MESSAGE = "message";
    private static final String MESSAGE_FROM = "message_from";
    private static CartDataBase instance = null;
    private int cnt;

    public ChatDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Lazily creates one CartDataBase and shares it through the static field. The first Context
     * passed is kept, and later calls ignore their argument.
     */
    public static CartDataBase getInstance(Context context) {

        if (instance == null) {

            instance = new CartDataBase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_CHAT = "CREATE TABLE " + TABLE_Name + "(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                USER_ID + " TEXT, " +
                MESSAGE + " TEXT, " +
                MESSAGE_FROM + " TEXT " +
                ")";
        db.execSQL(CREATE_TABLE_CHAT);
    }

    /**
     * Appends one message row. Rows are never updated or deduplicated.
     */
    public void addData(ChatDTO chatDTO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_ID, chatDTO.getUserId());
        values.put(MESSAGE, chatDTO.getmChatMessage());
        values.put(MESSAGE_FROM, chatDTO.getMessageFrom());
        db.insert(TABLE_Name, null, values);
        db.close();
    }

    public void clearTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Name, null, null);
        db.close();
    }

    /**
     * Filters by the user id stored at call time, so messages saved under another id stay in the
     * table but are not returned. It returns an empty list when none match.
     */
    public List<ChatDTO> getData() {
        List<ChatDTO> chatList = new ArrayList<>();
        String id = StoreSharedPreference.getString("id", "");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name + " WHERE " + USER_ID +
                " = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                chatList.add(new ChatDTO(cursor.getString(cursor.getColumnIndex(MESSAGE)),
                        cursor.getString(cursor.getColumnIndex(MESSAGE_FROM))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return chatList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table on upgrade discards all stored messages.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    /**
     * Counts every row for all users, unlike getData, which filters by user, and also stores the
     * result in cnt.
     */
    public int checkTotalCount()
    {
        SQLiteDatabase database=this.getReadableDatabase();

        String countQuery = "SELECT  * FROM " + TABLE_Name;
        Cursor c =database.rawQuery(countQuery,null);
        cnt = 0;

        if(c.getCount()>0)
        {
                    cnt = c.getCount();
                    c.close();
        }
        c.close();
        database.close();
        return cnt;
    }
}
