/*
 * A singleton for SQLite access to per-tenant cart storage. Each row of Product_details holds a
 * tenant_code and the whole PickListTemp as a Gson JSON string in product_obj. createDbHelper must
 * be called with a context before open, and open before any query, because the other methods use
 * the inherited database field. Reads take the first row that matches; update and delete act on
 * every row with the tenant code.
 */
package com.selvimex.androidutils.cart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.selvimex.db.MizeDataSource;
import com.selvimex.domain.partscatalog.PickListTemp;

public class ProductDetailsDataSource extends MizeDataSource {
    private ProductSQLiteHelper dbHelper;
    private static ProductDetailsDataSource instance = new ProductDetailsDataSource();

    private ProductDetailsDataSource() {
        instance = this;
    }

    public static ProductDetailsDataSource getInstance() {
        return instance;
    }

    /**
     * The helper needs a Context; until this runs, open fails because dbHelper is null.
     */
    public void createDbHelper(Context context) {
        dbHelper = new ProductSQLiteHelper(context);

    }

    @Override
    public void open() {
        database = dbHelper.getWritableDatabase();

    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Stores the whole list as one JSON string. SQLiteDatabase.insert returns the new row id, or
     * -1 on failure.
     */
    public long addToCartList(String tenantCode, PickListTemp pickListTemp) {
        ContentValues values = new ContentValues();
        Gson gson = new Gson();
        values.put("tenant_code",
                tenantCode);
        values.put("product_obj",
                gson.toJson(pickListTemp));
        return database.insert("Product_details", null, values);

    }

    /**
     * Returns null when no row matches. A null tenantCode becomes the text "null" through
     * String.valueOf and is matched as that text.
     */
    public PickListTemp getPickList(String tenantCode) {
        PickListTemp pickListTemp = null;
        String query = "select * from Product_details where tenant_code=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(tenantCode)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String pickListJsonStr = cursor.getString(cursor.
                    getColumnIndex("product_obj"));
            Gson gson = new Gson();
            pickListTemp = gson.fromJson(pickListJsonStr, PickListTemp.class);

        }
        if (cursor != null) {
            cursor.close();
        }
        return pickListTemp;
    }

    /**
     * Counts the items in the stored list rather than rows. For example, a stored list with three
     * items gives 3, and no row or a null list gives 0.
     */
    public int getCartCount(String tenantCode) {
        int cartCount = 0;
        String query = "select * from Product_details where tenant_code=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(tenantCode)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String pickListJsonStr = cursor.getString(cursor.
                    getColumnIndex("product_obj"));
            PickListTemp pickList = new Gson().fromJson(pickListJsonStr, PickListTemp.class);
            if (pickList != null && pickList.getListItems() != null) {
                cartCount = pickList.getListItems().size();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return cartCount;

    }

    /**
     * Returns the number of rows changed, which is 0 when the tenant has no row; no row is
     * inserted in that case.
     */
    public long updateCartList(String tenantCode, PickListTemp pickListTemp) {
        ContentValues values = new ContentValues();
        Gson gson = new Gson();
        values.put("product_obj",
                gson.toJson(pickListTemp));
        return database.update("Product_details", values, "tenant_code=?",
                new String[]{String.valueOf(tenantCode)});

    }

    /**
     * True only when at least one row for the tenant was deleted.
     */
    public boolean deleteRecord(String tenantCode) {
        return database.delete("Product_details",
                "tenant_code=?",
                new String[]{String.valueOf(tenantCode)}) > 0;
    }

}
