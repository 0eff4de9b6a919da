package com.solverex.tinysme;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Helper for company_profile, the stored company of each org.
 */
public class dbCompany extends dbKlass {
    private static final String DATABASE_NAME = "company_profile";
    private static final int DATABASE_VERSION = 1;

    Context ctx;


    public dbCompany(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
        strTableName = AppConstants.commonT.COMPANY;
        strFK = "s_code_inumber";
        strItemList = new String[]{};

        strCommonTableName = AppConstants.commonT.COMPANY;
        strTableType = "db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(_Global.GenCreateDbCommonString(strTableName, strTableType, strCommonTableName) + getAllColumn());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No backup here: an upgrade drops the table, and the stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + strTableName);
        onCreate(db);
    }

    /**
     * True when the current org's stored company is not registered for VAT (_text.OUT_VAT_SYSTEM),
     * which makes _u1.mapVatCode answer "4". False when no company is stored or it is registered.
     */
    boolean getVatTypeByCompany() {
        boolean boolOutVat = false;
        Cursor cursor = getDataFromOrgCode(null);
        if (cursor.getCount() > 0) {
            String sInVat = cursor.getString(cursor.getColumnIndex(AppConstants.commonF.COMPANY_IN_VAT_SYSTEM));
            boolOutVat = _text.OUT_VAT_SYSTEM.equals(sInVat);
        }
        cursor.close();
        return boolOutVat;
    }

    /**
     * Columns appended after the common create text. The closing parenthesis comes from the _id
     * entry, so it must stay last.
     */
    private String getAllColumn() {
        StringBuilder sql = new StringBuilder();
        sql.append(AppConstants.commonF.COMPANY_IN_VAT_SYSTEM + " TEXT , ");
        sql.append(_Global.GenCreateDbTailColumn());
        sql.append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT )");

        return sql.toString();
    }
}
