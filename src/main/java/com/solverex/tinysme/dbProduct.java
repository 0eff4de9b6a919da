package com.solverex.tinysme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Helper for the product table, named in AppConstants.strUploadDbKlass. It holds only the common
 * columns.
 */
public class dbProduct extends dbKlass {
    private static final String DATABASE_NAME = "product";
    private static final int DATABASE_VERSION = 1;

    Context ctx;

    public dbProduct(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
        strTableName = AppConstants.commonT.PRODUCT;
        strFK = "s_code_inumber";
        strItemList = new String[]{};
        strCommonTableName = AppConstants.commonT.PRODUCT;
        strTableType = "db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(_Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName)
                + _Global.GenCreateDbTailColumn() + "_id INTEGER PRIMARY KEY AUTOINCREMENT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No backup here: an upgrade drops the table, and the stored products are lost.
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);
        onCreate(db);
    }
}
