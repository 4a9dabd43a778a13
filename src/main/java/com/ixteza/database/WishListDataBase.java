/*
 * Stores wish-list products in a local SQLite table through an Android SQLiteOpenHelper that can
 * be shared through a static instance. Each row copies the fields of a ProductDTO and adds a
 * wish_list_on_server flag. addData always sets this flag to 0, so getDataByNotUploadOnServer can
 * pick out the items that have not yet been sent. Most methods open the database, run one
 * statement and close it again, so each call opens its own connection. Rows are matched by
 * product_id for updates, quantity changes and lookups, but by product_variant_id for deletion.
 */
package com.ixteza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

public class WishListDataBase extends SQLiteOpenHelper {
    private static final String NAME = "DatabaseWishList.db";
    /**
     * Raising this value makes the framework call onUpgrade, which drops the whole wish list.
     */
    private static final int VERSION = 1;


    private static final String TABLE_Name ="table_wish_list";
    private static final String PRODUCT_ID = "product_id";
    private static final String PRODUCT_VARIANT_ID = "product_variant_id";
    private static final String PRODUCT_PID = "product_pid";
    private static final String PRODUCT_NAME = "product_name";
    private static final String PRODUCT_VARIANT = "product_variant";
    private static final String PRODUCT_IMAGE_URL = "product_image_url";
    private static final String PRODUCT_SELL_PRICE = "product_sell_price";
    private static final String PRODUCT_LIST_PRICE = "product_list_price";
    private static final String PRODUCT_DISCOUNT = "product_discount";
    private static final String PRODUCT_QTY = "product_qty";
    private static final String PRODUCT_MAX_QTY = "product_max_qty";
    private static final String PRODUCT_RESPONSE_STRING = "product_response_string";
    private static final String WISH_LIST_ON_SERVER = "wish_list_on_server";

    /**
     * Holds the result of checkTotalCount and is reset to 0 at the start of each call.
     */
    private int cnt ;

    private static WishListDataBase instance = null ;
    public WishListDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Builds the shared helper on the first call and returns that same object afterwards, so a
     * Context passed on a later call is not used.
     */
    public static WishListDataBase getInstance(Context context) {
        if(instance==null){
            instance=new WishListDataBase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Prices and discount are TEXT while the quantities and the server flag are INTEGER;
        // product_id has no UNIQUE constraint, so one product can appear in several rows.
        String CREATE_TABLE_CHAT = "CREATE TABLE " + TABLE_Name + "(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + PRODUCT_ID +" TEXT" + ", " +
                PRODUCT_VARIANT_ID + " TEXT" + ", " +
                PRODUCT_PID +" TEXT" + ", " +
                PRODUCT_NAME +" TEXT" + ", " +
                PRODUCT_VARIANT + " TEXT" + ", " +
                PRODUCT_IMAGE_URL + " TEXT" + ", " +
                PRODUCT_SELL_PRICE + " TEXT" + ", " +
                PRODUCT_LIST_PRICE + " TEXT" + ", " +
                PRODUCT_DISCOUNT +" TEXT" + ", "+
                PRODUCT_QTY + " INTEGER" + ", " +
                PRODUCT_MAX_QTY + " INTEGER," +
                PRODUCT_RESPONSE_STRING + " TEXT" + ", " +
                WISH_LIST_ON_SERVER + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE_CHAT);
    }


    /**
     * Always inserts a new row, even when the product_id is already stored; getAvailability can be
     * checked first if a duplicate is not wanted.
     */
    public void addData(ProductDTO productDTO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();



            values.put(PRODUCT_ID, productDTO.get_id());
            values.put(PRODUCT_VARIANT_ID, productDTO.getmProductVariantId());
            values.put(PRODUCT_PID, productDTO.getmProductId());
            values.put(PRODUCT_NAME, productDTO.getmProductName());
            values.put(PRODUCT_VARIANT, productDTO.getmProductVariant());
            values.put(PRODUCT_IMAGE_URL, productDTO.getmProductImageUrl());
            // Concatenating with an empty string stores the price in its text form, for example
            // 12.5 becomes "12.5", and getData reads it back with getFloat.
            values.put(PRODUCT_SELL_PRICE, "" + productDTO.getmProductSalePrice());
            values.put(PRODUCT_LIST_PRICE, "" + productDTO.getmProductListPrice());
            values.put(PRODUCT_DISCOUNT, productDTO.getmProductDiscount());
            values.put(PRODUCT_QTY, productDTO.getmProductQTY());
            values.put(PRODUCT_MAX_QTY, productDTO.getmProductMaxQTY());
            values.put(PRODUCT_RESPONSE_STRING, productDTO.getmProductResponseString());
            // Zero marks the item as not yet on the server; nothing in this class changes the flag
            // afterwards.
            values.put(WISH_LIST_ON_SERVER, 0);
            db.insert(TABLE_Name, null, values);
        db.close();
    }

    /**
     * Rewrites the display, price and quantity fields on every row with the same product_id,
     * leaving the variant id, pid and server flag unchanged.
     */
    public void updateData(ProductDTO productDTO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PRODUCT_NAME, productDTO.getmProductName());
        values.put(PRODUCT_VARIANT, productDTO.getmProductVariant());
        values.put(PRODUCT_IMAGE_URL, productDTO.getmProductImageUrl());
        values.put(PRODUCT_SELL_PRICE, productDTO.getmProductSalePrice());
        values.put(PRODUCT_LIST_PRICE, productDTO.getmProductListPrice());
        values.put(PRODUCT_DISCOUNT, productDTO.getmProductDiscount());
        values.put(PRODUCT_QTY, productDTO.getmProductQTY());
        values.put(PRODUCT_MAX_QTY, productDTO.getmProductMaxQTY());
        values.put(PRODUCT_RESPONSE_STRING, productDTO.getmProductResponseString());
        db.update(TABLE_Name, values, PRODUCT_ID + " = ?", new String[]{String.valueOf(productDTO.get_id())});
        db.close();
    }


    /**
     * Empties the table but keeps its structure, so addData works right after this call.
     */
    public void clearTables(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Name,null,null);
        db.close();
    }



    /**
     * Returns every row in the order the query yields, and an empty table gives an empty list
     * rather than null.
     */
    public List<ProductDTO> getData(){
       List<ProductDTO> listProduct =new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name,null);
        if(cursor.moveToFirst()){
            do{
                // The stored discount and the server flag are not passed to the ProductDTO
                // constructor, so products read back here do not carry those values.
                listProduct.add(new ProductDTO(
                        cursor.getString(cursor.getColumnIndex(PRODUCT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_PID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE_URL)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_SELL_PRICE)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_LIST_PRICE)),
                        cursor.getInt(cursor.getColumnIndex(PRODUCT_QTY)),
                        cursor.getInt(cursor.getColumnIndex(PRODUCT_MAX_QTY)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_RESPONSE_STRING))
                ));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listProduct;

    }

    public List<ProductDTO> getDataByNotUploadOnServer(){
        List<ProductDTO> list_product =new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The literal 0 written into the SQL matches the value addData stores, so this returns
        // exactly the rows never marked otherwise.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name + " WHERE "
                + WISH_LIST_ON_SERVER + " = " + 0,null);

        if(cursor.moveToFirst()){
            do{
                list_product.add(new ProductDTO(
                        cursor.getString(cursor.getColumnIndex(PRODUCT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_PID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE_URL)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_SELL_PRICE)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_LIST_PRICE)),
                        cursor.getInt(cursor.getColumnIndex(PRODUCT_QTY)),
                        cursor.getInt(cursor.getColumnIndex(PRODUCT_MAX_QTY)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_RESPONSE_STRING))
                ));
            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return list_product;

    }

    /**
     * Collects the product_id of every row in row order, keeping repeats when a product was added
     * more than once.
     */
    public List<String> getProductIds() {
        List<String> productIds =new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name,null);
        if(cursor.moveToFirst()){
            do{
                productIds.add(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return productIds;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Existing wish-list rows are dropped rather than migrated, and onCreate recreates an
        // empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    /**
     * Returns true when at least one row has this product_id; the loop only sets the flag once per
     * matching row, so the count of matches does not affect the result.
     */
    public boolean getAvailability(String product_id) {
        boolean avaialble = false;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name + " WHERE "
                + PRODUCT_ID + " = ?", new String[]{String.valueOf(product_id)});
        if(cursor.moveToFirst()){
            do{
                avaialble = true ;
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return avaialble;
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
        db.close();
        return cnt;

    }

    /**
     * Sets the quantity on every row with this product_id; an id that is not stored changes
     * nothing and raises no error.
     */
    public void updateQty(String productID, int productQty) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updateProductQty = "UPDATE " + TABLE_Name + " SET "
                + PRODUCT_QTY + " = ? WHERE "
                + PRODUCT_ID + " = ?";
        db.execSQL(updateProductQty, new Object[]{productQty, String.valueOf(productID)});
        db.close();
    }

    /**
     * Unlike the other row-level methods, this one matches on product_variant_id, so it removes
     * every row of that variant whatever their product_id.
     */
    public void deleteData(String variant_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteData = "DELETE FROM " + TABLE_Name + " WHERE "
                + PRODUCT_VARIANT_ID + " = ?";
        db.execSQL(deleteData, new Object[]{String.valueOf(variant_id)});
        db.close();
    }
}
