/*
 * SQLiteOpenHelper runs onCreate when products.db is first created and onUpgrade when
 * DATABASE_VERSION is higher than the stored version.
 */
package com.selvimex.androidutils.cart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens products.db, which keeps the cart built before sign-in (table Product_details: one
 * JSON-serialized pick list per tenant code).
 */
public class ProductSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "products.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * tenant_code is not declared unique, so keeping one row per tenant is up to the code that
     * writes the table.
     */
    private static final String DATABASE_CREATE_PRODUCT_DETAILS = "create table Product_details("
            + "tenant_code text not null, product_obj text);";

    public ProductSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_PRODUCT_DETAILS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored cart before the schema is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS Product_details");
        onCreate(db);
    }
}
