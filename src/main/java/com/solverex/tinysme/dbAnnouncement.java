package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Helper for news_announcement. Rows come down through AppConstants.cvDownloadTableName, and
 * NotifyLinkActivity marks one read once its URL is opened.
 */
public class dbAnnouncement extends dbKlass {
    private static final String DATABASE_NAME = "news_announcement";
    private static final int DATABASE_VERSION = 1;

    Context ctx;


    public dbAnnouncement(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
        strTableName = AppConstants.commonT.NEWS_ANNOUNCEMENT;
        strFK = "s_code_inumber";
        strItemList = new String[]{};

        strCommonTableName = AppConstants.commonT.NEWS_ANNOUNCEMENT;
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
     * Marks the announcement with this s_gid as read. A null s_gid, which NotifyLinkActivity may
     * pass, changes nothing.
     */
    public void updateAfterView(String s_gid) {
        if (s_gid == null) return;
        ContentValues cv = new ContentValues();
        cv.put(AppConstants.commonF.NEWS_ANNOUNCEMENT_READ_STATUS, "1");
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(strTableName, cv, "s_gid =? ", new String[]{s_gid});
        db.close();
    }

    /**
     * Columns appended after the common create text. The closing parenthesis comes from the _id
     * entry, so it must stay last.
     */
    private String getAllColumn() {
        StringBuilder sql = new StringBuilder();
        sql.append(AppConstants.commonF.NEWS_ANNOUNCEMENT_ACTIVE_STATUS + " TEXT , ");
        sql.append(AppConstants.commonF.NEWS_ANNOUNCEMENT_READ_STATUS + " TEXT DEFAULT '0' , ");
        sql.append(AppConstants.commonF.NEWS_ANNOUNCEMENT_SUBJECT + " TEXT , ");
        sql.append(AppConstants.commonF.NEWS_ANNOUNCEMENT_DETAIL + " TEXT , ");
        sql.append(AppConstants.commonF.NEWS_ANNOUNCEMENT_ANNOUNCER + " TEXT , ");
        sql.append(AppConstants.commonF.NEWS_ANNOUNCEMENT_IS_DRAFT + " TEXT , ");
        sql.append(AppConstants.commonF.NEWS_ANNOUNCEMENT_URL + " TEXT , ");
        sql.append(_Global.GenCreateDbTailColumn());
        sql.append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT )");

        return sql.toString();
    }
}
