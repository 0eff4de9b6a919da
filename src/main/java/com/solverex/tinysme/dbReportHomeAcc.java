/*
 * Holds home account report entries: document number, date, type, payment and bank details,
 * amount, payer, and the year, month and week derived from the date. Schema changes use a backup
 * table. onUpgrade copies rows into it and recreates the table through onCreate, which copies them
 * back. Each restored row also goes through ConvertColumn, which recomputes the week and swaps
 * year and month values stored in reversed order.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class dbReportHomeAcc extends dbKlass
{

    private static final String DATABASE_NAME = "home_report_acc";
    private static final int DATABASE_VERSION = 10;
    private final String TB_BACKUP1 = "tb_backup1";
    Context ctx;

    public dbReportHomeAcc(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
        strTableName = "report_acc";
        // Rows are related to other records through the home document number, not a quest number.
        strFK = "s_home_doc_no";
        strItemList = new String[]{};
        strCommonTableName = "report_acc";
        strTableType = "xsact";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = _Global.GenCreateDbCommonString(strTableName,strTableType, strCommonTableName) + getAllColumn();

        db.execSQL(sql);

        if (_gb.isTableExists(db, TB_BACKUP1))
        {
            Cursor c = db.query(TB_BACKUP1, null, null, null, null, null, null);

            if (c.moveToFirst()) {
                do {
                    ContentValues cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(c, cv);

                    ContentValues values = removeColNotUse(cv);

                    // Restored rows are normalised by ConvertColumn after removeColNotUse, so the
                    // migration also repairs week, year and month.
                    db.insert(strTableName, null, ConvertColumn(values));
                } while (c.moveToNext());
                c.close();
            }
        }

        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TB_BACKUP1);

        db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1,strTableType, strCommonTableName) + getAllColumn());

        Cursor c = db.query(strTableName, null, null, null, null,null,null);
        if (c.moveToFirst()) {
            do {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);

                ContentValues values = cutColumn(cv);

                db.insert(TB_BACKUP1, null, values);
            } while (c.moveToNext());
            c.close();
        }

        // The table is dropped only after every row has been copied into the backup.
        db.execSQL("DROP TABLE IF EXISTS "+strTableName);

        onCreate(db);
    }

    private String getAllColumn()
    {
        return "s_contact_id TEXT , s_home_doc_no TEXT , s_home_doc_date TEXT , s_home_local_date TEXT , s_home_type TEXT , " +
                "s_home_payment_type TEXT , s_home_bank_code TEXT , s_home_bank_name TEXT , s_home_bank_number TEXT , " +
                "s_home_amt TEXT , s_home_payer TEXT , s_home_remark TEXT , s_home_doc_running TEXT , " +
                "s_home_doc_user_and_hw TEXT , " +
                "s_home_doc_year TEXT , s_home_doc_month TEXT , s_home_doc_week TEXT , s_home_is_income TEXT , "+ _Global.GenCreateDbTailColumn() +"_id INTEGER PRIMARY KEY AUTOINCREMENT )";
    }

    /**
     * Sets s_home_doc_week from s_home_doc_date as parsed with the pattern yyyy-MM-dd. The week
     * follows the default locale's first-day and minimal-days rules, so one date can give
     * different weeks on devices set to different locales.
     */
    public ContentValues ConvertColumn(ContentValues cv)
    {
        String y = cv.getAsString("s_home_doc_year");
        String m = cv.getAsString("s_home_doc_month");
        String date = cv.getAsString("s_home_doc_date");

        Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sdf.parse(date);
            c.setTimeInMillis(d.getTime());
            // The week is written only on API level N or later; on older devices, or when the date
            // does not parse, the stored week stays unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String w = String.valueOf(c.get(Calendar.WEEK_OF_YEAR));

                cv.put("s_home_doc_week",w);
            }
        } catch (ParseException e) {
        }

        // Older rows stored year and month swapped
        if(y.length()<=2)
        {
            cv.put("s_home_doc_year",m);
            cv.put("s_home_doc_month",y);
        }

        return cv;
    }

    @Override
    public void gentable()
    {
        // Reads at most ten rows and discards them; its only effects are opening the database,
        // running the query and closing it.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.query(strTableName, null, null, null, null, null, null, "10");
        c.moveToFirst();
        c.close();

        db.close();
    }
}
