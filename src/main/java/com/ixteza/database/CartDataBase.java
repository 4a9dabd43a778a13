/*
 * Keeps the shopping cart in a local SQLite table, one row per added product with its ids, name,
 * variant, image, prices, discount, quantities and a stored response string. Callers insert a
 * ProductDTO with addData, change rows by product id through updateData, updateQty, updateItemId
 * or deleteData, and read them back with getData, getAvailableQty, getItemId or checkTotalCount.
 * Each method opens its own database handle and closes it before returning, so no connection is
 * held between calls. The table is created on first open and is dropped and rebuilt when VERSION
 * rises, which discards any saved cart.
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

// Local storage for shopping cart items
public class CartDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseCart.db";
    /**
     * Raising this number makes SQLite call onUpgrade, which empties the cart table.
     */
    private static final int VERSION = 1;
    private static final String TABLE_Name = "table_cart";
    private static final String PRODUCT_ID = "product_id";
    private static final String PRODUCT_ITEM_ID = "product_item_id";
    private static final String PRODUCT_NAME = "product_name";
    private static final String PRODUCT_VARIANT = "product_variant";
    private static final String PRODUCT_IMAGE_URL = "product_image_url";
    private static final String PRODUCT_SELL_PRICE = "product_sell_price";

    private static final String PRODUCT_LIST_PRICE = "product_list_price";
    private static final String PRODUCT_DISCOUNT = "product_discount";
    private static final String PRODUCT_QTY = "product_qty";

    private static final String PRODUCT_MAX_QTY = "product_max_qty";
    private static CartDataBase instance = null;
    boolean isDataAvailable;
    /**
     * Holds the result of the last checkTotalCount call and is written only there.
     */
    private int cnt;

    public CartDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The product id column is neither a key nor unique, so the same product can be inserted
        // more than once. The by-id methods below then act on every matching row. Prices are
        // stored as FLOAT and quantities as INTEGER.
        String CREATE_TABLE_CHAT = "CREATE TABLE " + TABLE_Name + "(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PRODUCT_ID + " TEXT, " +
                PRODUCT_ITEM_ID + " TEXT, " +
                PRODUCT_NAME + " TEXT, " +
                PRODUCT_VARIANT + " TEXT, " +
                PRODUCT_IMAGE_URL + " TEXT, " +
                PRODUCT_SELL_PRICE + " FLOAT, " +
                PRODUCT_LIST_PRICE + " FLOAT, " +
                PRODUCT_DISCOUNT + " TEXT, " +
                PRODUCT_QTY + " INTEGER, " +
                PRODUCT_MAX_QTY + " INTEGER," +
                PRODUCT_RESPONSE_STRING + " TEXT " +
                ")";
        db.execSQL(CREATE_TABLE_CHAT);
    }

    /**
     * Inserts a new row without looking for an existing row with the same product id, so calling
     * this twice with the same DTO leaves two rows.
     */
    public void addData(ProductDTO productDTO) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PRODUCT_ID, productDTO.get_id());
        values.put(PRODUCT_ITEM_ID, productDTO.getmProductItemId());
        values.put(PRODUCT_NAME, productDTO.getmProductName());
        values.put(PRODUCT_VARIANT, productDTO.getmProductVariant());
        values.put(PRODUCT_IMAGE_URL, productDTO.getmProductImageUrl());
        values.put(PRODUCT_SELL_PRICE, productDTO.getmProductSalePrice());
        values.put(PRODUCT_LIST_PRICE, productDTO.getmProductListPrice());
        values.put(PRODUCT_DISCOUNT, productDTO.getmProductDiscount());
        values.put(PRODUCT_QTY, productDTO.getmProductQTY());
        values.put(PRODUCT_MAX_QTY, productDTO.getmProductMaxQTY());
        values.put(PRODUCT_RESPONSE_STRING, productDTO.getmProductResponseString());
        db.insert(TABLE_Name, null, values);
        db.close();
    }

    /**
     * Overwrites every column except product id and item id on all rows whose product id matches.
     * If no row matches, nothing changes and no row is added.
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
     * Deletes every cart row. Any exception from opening the database or deleting is printed and
     * swallowed, so callers get no signal that it failed.
     */
    public void clearTables() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_Name, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one ProductDTO per row, and an empty table yields an empty list. The discount column
     * is stored by addData but is not passed to the constructor here.
     */
    public List<ProductDTO> getData() {
        List<ProductDTO> list_product = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name, null);
        if (cursor.moveToFirst()) {
            do {
                list_product.add(new ProductDTO(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_ITEM_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE_URL)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_SELL_PRICE)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_LIST_PRICE)),
                        cursor.getInt(cursor.getColumnIndex(PRODUCT_QTY)),
                        cursor.getInt(cursor.getColumnIndex(PRODUCT_MAX_QTY)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_RESPONSE_STRING))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list_product;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping instead of migrating means stored cart items are lost whenever VERSION
        // increases.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    /**
     * The loop overwrites productQty on each row, so with duplicate product ids the last matching
     * row wins. With no match it returns 0, which looks the same as a stored quantity of zero.
     */
    public int getAvailableQty(String id) {
        int productQty = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT product_qty FROM " + TABLE_Name + " WHERE " + PRODUCT_ID +
                " = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                productQty = cursor.getInt(cursor.getColumnIndex(PRODUCT_QTY));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return productQty;
    }

    /**
     * Follows the same pattern as getAvailableQty: the last matching row wins, and the initial
     * empty string is returned when no row matches.
     */
    public String getItemId(String id) {
        String productItemId = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT product_item_id FROM " + TABLE_Name + " WHERE " + PRODUCT_ID +
                " = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                productItemId = cursor.getString(cursor.getColumnIndex(PRODUCT_ITEM_ID));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return productItemId;
    }

    /**
     * Counts rows by running a full SELECT and reading the cursor's row count, and also stores the
     * result in cnt. An empty table returns 0.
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

    /**
     * Changes only the item id column, on every row with the given product id. Both values are
     * bound as arguments.
     */
    public void updateItemId(String id, String itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updateProductQty = "UPDATE " + TABLE_Name + " SET " + PRODUCT_ITEM_ID +
                " = ? WHERE " + PRODUCT_ID + " = ?";
        db.execSQL(updateProductQty, new Object[]{String.valueOf(itemId), String.valueOf(id)});
        db.close();
    }

    /**
     * Sets the quantity on every row with the given product id. qty is written into the SQL text
     * in quotes while the id is bound. Because the column has INTEGER affinity, SQLite stores the
     * quoted number as an integer, so '3' is stored as 3.
     */
    public void updateQty(String id, int qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updateProductQty = "UPDATE " + TABLE_Name + " SET " + PRODUCT_QTY +
                " = '" + qty + "' WHERE " + PRODUCT_ID + " = ?";
        db.execSQL(updateProductQty, new Object[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Removes all rows for the product id, so duplicate rows created by addData are removed
     * together.
     */
    public void deleteData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteData = "DELETE FROM " + TABLE_Name +
                " WHERE " + PRODUCT_ID + " = ?";
        db.execSQL(deleteData, new Object[]{String.valueOf(id)});
        db.close();
    }

    /**
     * This constant is declared after the methods that use it. It still compiles because a static
     * final String constant is inlined at compile time.
     */
    private static final String PRODUCT_RESPONSE_STRING = "product_response_string";
}
