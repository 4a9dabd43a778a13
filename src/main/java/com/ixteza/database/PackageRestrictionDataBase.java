/*
 * Keeps two separate lists of names, addon names and module names, in one SQLite table. Each row
 * fills one of the two text columns and leaves the other null. addData and addModuleData insert
 * rows, and the two getters read them back by filtering on the column that is not null. deleteData
 * removes addons by name, and clearTables empties both lists at once. Every operation opens a
 * database handle and closes it before returning.
 */
package com.ixteza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PackageRestrictionDataBase extends SQLiteOpenHelper {
    private static final String NAME = "database_addons";
    private static final int VERSION = 1;


    private static final String TABLE_Name ="table_addons";
    private static final String ADDON_NAME = "addon_name";
    private static final String Module_NAME = "module_name";


    /**
     * Created on the first getInstance call; the public constructor can still create separate
     * helpers over the same database file.
     */
    private static PackageRestrictionDataBase instance = null ;
    public PackageRestrictionDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static PackageRestrictionDataBase getInstance(Context context) {
        if(instance==null){
            instance=new PackageRestrictionDataBase(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither name column has a uniqueness constraint, so inserting the same name twice stores
        // two rows and both come back from the getters.
        String CREATE_TABLE_CHAT = "CREATE TABLE " + TABLE_Name + "(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + ADDON_NAME +" TEXT " + ", " +
                Module_NAME + " TEXT "

                + " )";
        db.execSQL(CREATE_TABLE_CHAT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored name instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    public void addData(String addonName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the addon column is set, so module_name stays null and getModuleData skips this
        // row.
        values.put(ADDON_NAME,addonName );
        db.insert(TABLE_Name, null, values);
        db.close();
    }

    public void addModuleData(String moduleName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Module_NAME,moduleName );
        db.insert(TABLE_Name, null, values);
        db.close();
    }

    public void clearTables(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Name,null,null);
        db.close();
    }


    public List<String> getAddonData() {
        List<String> list_addon =new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The IS NOT NULL filter is what keeps addon rows apart from module rows in the shared
        // table.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name + " WHERE " + ADDON_NAME + " IS NOT NULL",null);
        if(cursor.moveToFirst()){
            do{
                list_addon.add(
                        cursor.getString(cursor.getColumnIndex(ADDON_NAME)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list_addon;
    }

    public List<String> getModuleData() {
        List<String> list_module =new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name + " WHERE " + Module_NAME + " IS NOT NULL",null);
        if(cursor.moveToFirst()){
            do{
                list_module.add(
                        cursor.getString(cursor.getColumnIndex(Module_NAME)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list_module;
    }


    /**
     * Counts addon and module rows together; two addons and one module give 3, and an empty table
     * gives 0.
     */
    public int checkTotalCount() {
        int cnt = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_Name;
        Cursor c = db.rawQuery(countQuery, null);
        if (c.getCount() > 0) {
            cnt = c.getCount();
            c.close();
        }
        c.close();
        db.close();
        return cnt;

    }

    public void deleteData(String addon) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteData = "DELETE FROM " + TABLE_Name + " WHERE "
                + ADDON_NAME + " = ?";
        // The name is bound as a parameter, and every row with exactly that addon name is removed;
        // a null argument becomes the text "null" through String.valueOf.
        db.execSQL(deleteData, new Object[]{String.valueOf(addon)});
        db.close();
    }

}
