/*
 * Builds a daily count of documents per table and stores it in a local SQLite log for the
 * signed-in organization and user. checkAllDoccontrl runs at most once every ten minutes. It uses
 * newObject to instantiate each class named in AppConstants.strUploadDbKlass by reflection, counts
 * the documents of those whose table type is xsact within today's window, writes one
 * doc_control_item row per table that has documents, and then inserts or updates a single
 * doc_control_log row for the day. When that day's log row is new, insertControlLog does the same
 * work for the previous day. A schema change copies both tables into tb_backup1 and tb_backup2,
 * drops them and lets onCreate rebuild and refill them.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class dbDocControl extends dbKlass {
    Context ctx;
    private static final String DATABASE_NAME = "crystal_doc_control";
    /**
     * Raising this version triggers onUpgrade, which rebuilds both tables through the backup
     * tables.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * tb_backup1 holds log rows and tb_backup2 holds item rows while onUpgrade rebuilds the
     * schema; onCreate drops both.
     */
    private final String TB_BACKUP1 = "tb_backup1";
    private final String TB_BACKUP2 = "tb_backup2";



    public dbDocControl(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx=context;

        strTableName ="doc_control_log";
        strFK ="s_doc_control_date";
        // Names the second table this database creates, next to doc_control_log.
        strItemList = new String[] {"doc_control_item"};
        strCommonTableName ="doc_control_log";
        strTableType ="report";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The log table uses the shared prefix; the item table below is created with a plain
        // CREATE TABLE and its own full column list.
        db.execSQL(_Global.GenCreateDbCommonString(this.strTableName, this.strTableType, this.strCommonTableName) + getAllColumnHead());
        ContentValues backup;

        // The restore steps run only when onUpgrade has left backups; on a fresh install both
        // checks fail and only the empty tables are created.
        if (_gb.isTableExists(db, TB_BACKUP1)) {
            Cursor cursor = db.query(TB_BACKUP1, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    backup = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, backup);
                    backup=removeColNotUse(backup);
                    db.insert(strTableName, null, backup);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // getAllColumnItem supplies every column and the closing parenthesis, so the item table
        // gets no common prefix.
        db.execSQL("CREATE TABLE doc_control_item(" + getAllColumnItem());

        if (_gb.isTableExists(db, TB_BACKUP2)) {
            Cursor cursor = db.query(TB_BACKUP2, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    backup = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, backup);
                    // Item rows pass through removeColNotUse here, although onUpgrade copied them
                    // without cutColumn.
                    backup=removeColNotUse(backup);
                    db.insert("doc_control_item", null, backup);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP1);
        db.execSQL(_Global.GenCreateDbCommonString(TB_BACKUP1, this.strTableType, this.strCommonTableName)  + getAllColumnHead());

        // Log rows go through cutColumn on their way into tb_backup1.
        Cursor cursor = db.query(strTableName, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ContentValues backup = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, backup);
                backup=cutColumn(backup);
                db.insert(TB_BACKUP1, null, backup);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.execSQL("DROP TABLE IF EXISTS " + TB_BACKUP2);
        db.execSQL("CREATE TABLE " +  TB_BACKUP2 + "(" + getAllColumnItem() );

        // Item rows are copied unchanged into a backup built from the same column list as the live
        // table.
        cursor = db.query("doc_control_item", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ContentValues backup = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, backup);
                db.insert(TB_BACKUP2, null, backup);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Both tables are dropped only after their rows have been copied out; onCreate then
        // recreates and refills them.
        db.execSQL("DROP TABLE IF EXISTS " + this.strTableName);
        db.execSQL("DROP TABLE IF EXISTS doc_control_item");
        // Start over
        onCreate(db);
    }

    /**
     * Column list for the log table, appended to the common prefix: here the _Global tail columns
     * come first and _id comes last, and the closing parenthesis ends the statement.
     * doc_send_to_server starts as '0' on every new row.
     */
    private String getAllColumnHead() {
        return _Global.GenCreateDbTailColumn() +

                "s_doc_control_date TEXT "+" , " +
                "s_package_name TEXT "+" , " +
                "s_doc_commontabname TEXT "+" , " +
                "s_createdoc_count TEXT "+" , " +
                "s_createtime_begin TEXT "+" , " +
                "s_createtime_end TEXT "+" , " +
                "s_savetime_begin TEXT "+" , " +
                "s_savetime_end TEXT "+" , " +
                "s_savedoc_count TEXT "+" , "+
                "doc_send_to_server TEXT DEFAULT '0'"+",_id INTEGER PRIMARY KEY AUTOINCREMENT )";
    }

    /**
     * Column list for doc_control_item, including the org, user and message columns the log table
     * lacks. It is used for both the live table and tb_backup2, so the two always share a schema.
     */
    private String getAllColumnItem() {
        return
                "s_package_name TEXT "+" , " +
                "s_doc_control_date TEXT "+" , " +
                "s_doc_commontabname TEXT "+" , " +
                "s_createdoc_count TEXT "+" , " +
                "s_createtime_begin TEXT "+" , " +
                "s_createtime_end TEXT "+" , " +
                "s_savetime_begin TEXT "+" , " +
                "s_savetime_end TEXT "+" , " +
                "s_savedoc_count TEXT "+" , "+
                "doc_send_to_server TEXT DEFAULT '0'"+"," +

                "s_addchgdelcancel TEXT "+" , " +

                "s_orgcode TEXT "+" , " +
                "s_cuacc TEXT "+" , " +
                "s_company TEXT "+" , " +
                "s_msg_from TEXT "+" , " +
                "s_send_msg_to TEXT "+" , " +

                _Global.GenCreateDbTailColumn()+

                "_id INTEGER PRIMARY KEY AUTOINCREMENT" + " )";
    }

    /**
     * Empties doc_control_log only; doc_control_item rows remain.
     */
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("doc_control_log", null, null);
        db.close();
    }

    /**
     * Deletes rows from both tables where s_orgcode and s_cuacc are each blank (compared
     * case-insensitively) or null. Both conditions must hold, so a row with only one of them set
     * is kept.
     */
    public void resetTablesForEmpty() {
        SQLiteDatabase db = this.getWritableDatabase();
        String strWhere = " (s_orgcode =? COLLATE NOCASE OR s_orgcode is NULL) AND (s_cuacc =? COLLATE NOCASE OR s_cuacc is NULL) ";
        String[] strWhereParams = new String[] {"",""};

        db.delete("doc_control_log", strWhere, strWhereParams);

        db.delete("doc_control_item", strWhere, strWhereParams);

        db.close();
    }

    /**
     * Recomputes today's per-table document counts for the current org and user and writes them as
     * items plus one daily log row. It returns 0 on every path; its effects show only in the
     * tables, the cookie and the cleared _Global.boolCheckDocControl flag.
     */
    public int checkAllDoccontrl() {
        resetTablesForEmpty();

        String sUserEmail = _Global.getUserEmail();
        String sUserOrgCode = _Global.getOrgCode();
        if (sUserOrgCode == null) {sUserOrgCode="";}
        if (sUserEmail == null) {sUserEmail="";}

        // Without both a user email and an org code nothing is counted and no send time is
        // recorded.
        if (sUserEmail.isEmpty() || sUserOrgCode.isEmpty()){return 0;}
        dbCookies _cookie = new dbCookies(ctx);
        // run at most once every 10 minutes
        long nLastTimeSend = _cookie.getNumber("last_time_send_control_log", 0L);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, -10);
        Date date1 = cal.getTime();
        // Example: a last run at 10:05 with the time now 10:12 gives a cutoff of 10:02, which is
        // earlier, so the method returns; at 10:16 the cutoff is 10:06 and the run goes ahead.
        if(nLastTimeSend > date1.getTime()){return 0;}

        Date date0 = Calendar.getInstance().getTime();

        // cal0 and cal1 bracket the current local day: at 14:30 they become 00:00:00.000 and
        // 23:59:59.999 of that same day.
        Calendar cal0 = Calendar.getInstance();
        cal0.setTime(date0);
        cal0.set(Calendar.MILLISECOND, 0);
        cal0.set(Calendar.SECOND, 0);
        cal0.set(Calendar.MINUTE, 0);
        cal0.set(Calendar.HOUR_OF_DAY, 0);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date0);
        cal1.set(Calendar.MILLISECOND, 999);
        cal1.set(Calendar.SECOND, 59);
        cal1.set(Calendar.MINUTE, 59);
        cal1.set(Calendar.HOUR_OF_DAY, 23);

        date0 = cal0.getTime();
        date1 = cal1.getTime();

        java.text.DateFormat df0 = new java.text.SimpleDateFormat("yyyyMMdd");
        // The bounds are formatted in UTC. In a UTC+7 zone, local midnight becomes
        // 17:00:00.000+0000 of the previous calendar day. sControlDate stays the local
        // yyyyMMdd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        String sTimeBegin = sdf.format(date0);
        String sTimeEnd = sdf.format(date1);
        String sControlDate = df0.format(date0);
        String sCuacc = _Global.getUserEmail();
        String sOrgCode = _Global.getOrgCode();
        int n_return_doc_control;
        int n_ll_loop;

        SQLiteDatabase dbread = this.getReadableDatabase();
        String strWhere;
        String[] strWhereParams;
        strWhere = " s_orgcode =? COLLATE NOCASE AND s_cuacc =? COLLATE NOCASE AND s_doc_control_date =?  ";
        strWhereParams = new String[] {sUserOrgCode, sUserEmail, sControlDate};

        // One timestamp is shared by the log row and every item row written in this run.
        long milisec = System.currentTimeMillis();
        ContentValues tbDocControlLog = new ContentValues();
        tbDocControlLog.put("s_doc_control_date",sControlDate);

        tbDocControlLog.put("s_cuacc", sCuacc);
        tbDocControlLog.put("s_orgcode", sOrgCode);
        tbDocControlLog.put("s_company", _Global.getCompanyCode());
        tbDocControlLog.put("s_teamcode", _Global.getTeamCode());

        // The day key sControlDate is stored as the date, the reference and the code number.
        // s_code_inumber is the column the log lookup and update match on.
        tbDocControlLog.put("s_ref_number",sControlDate);
        tbDocControlLog.put("s_code_inumber",sControlDate);
        tbDocControlLog.put("s_save_milisec", milisec);

        // Finds today's log row to choose between insert and update. An existing row keeps its
        // s_gid; when there is none, genTableGID makes a new id and boolInsert is set.
        Cursor cursor = dbread.query("doc_control_log", null, "s_orgcode =? COLLATE NOCASE AND s_cuacc =? COLLATE NOCASE AND s_code_inumber =? COLLATE NOCASE ",
                (new String[]{sUserOrgCode, sUserEmail, sControlDate}), null, null, null, "1");
        String s_gid;
        boolean boolInsert=false;
        if (cursor != null) {
            if(cursor.getCount() <= 0) {
                s_gid= genTableGID(tbDocControlLog);
                boolInsert=true;
            }else{
                cursor.moveToFirst();
                s_gid = cursor.getString(cursor.getColumnIndex("s_gid"));
            }
            cursor.close();
        } else {
            s_gid= genTableGID(tbDocControlLog);
        }

        // Today's items for this org and user are removed first, so each run replaces them instead
        // of adding duplicates.
        dbread.delete("doc_control_item", strWhere, strWhereParams);

        n_ll_loop = 0;
        // Each name is loaded through newObject. Only tables whose strTableType is "xsact" are
        // counted, by their documents within the sTimeBegin to sTimeEnd window.
        for (String sKlassName : AppConstants.strUploadDbKlass) {
            dbKlass _tabledok = (dbKlass) newObject(sKlassName);
            if(_tabledok.strTableType.equalsIgnoreCase("xsact")) {
                String s_doc_name = _tabledok.strCommonTableName;
                // getCountDocFromTimeStamp receives the local day's bounds formatted in UTC.
                int N_numofrecord = _tabledok.getCountDocFromTimeStamp(sTimeBegin,sTimeEnd);

                // Tables with no documents in the window get no item row; the created and saved
                // counts are both set to this one number.
                if(N_numofrecord>0){
                    // doc_control_item
                    ContentValues tbDocControlItem = new ContentValues();
                    tbDocControlItem.put("s_cuacc", sCuacc);
                    tbDocControlItem.put("s_orgcode",sOrgCode);
                    tbDocControlItem.put("s_doc_commontabname", s_doc_name);
                    tbDocControlItem.put("s_doc_control_date",sControlDate);
                    tbDocControlItem.put("s_createdoc_count", String.valueOf(N_numofrecord));
                    tbDocControlItem.put("s_createtime_begin",sTimeBegin);
                    tbDocControlItem.put("s_createtime_end",sTimeEnd);
                    tbDocControlItem.put("s_savedoc_count", String.valueOf(N_numofrecord));
                    tbDocControlItem.put("s_savetime_begin",sTimeBegin);
                    tbDocControlItem.put("s_savetime_end",sTimeEnd);
                    tbDocControlItem.put("s_save_milisec",milisec);

                    n_return_doc_control = (int) dbread.insert("doc_control_item", null, tbDocControlItem);

                    // SQLiteDatabase.insert returns -1 on failure, and one failed item resets the
                    // counter and ends the loop, so this run writes no log row. Example: tables
                    // with 4, 0 and 2 documents yield two items and n_ll_loop 2.
                    if (n_return_doc_control > 0) {
                        n_ll_loop = n_ll_loop + 1;
                    } else {
                        n_ll_loop = 0;
                        break;
                    }

                }

            }

        }

        int iReturn=0;
        // The log row is written only when at least one item was inserted, so a day with no
        // counted documents leaves no log row.
        if (n_ll_loop > 0) {
            tbDocControlLog.put("s_gid", s_gid);
            // The row written is the one PleaseUploadToCloud returns, not tbDocControlLog itself.
            ContentValues tbUpload = PleaseUploadToCloud(tbDocControlLog);
            if (boolInsert) {
                iReturn = (int) dbread.insert("doc_control_log", null, tbUpload);
            } else {
                iReturn = dbread.update("doc_control_log", tbUpload, "s_orgcode =? COLLATE NOCASE AND s_cuacc =? COLLATE NOCASE AND s_code_inumber =? COLLATE NOCASE ",
                        (new String[]{sUserOrgCode, sUserEmail, sControlDate}));
            }
            if (iReturn > 0) {
                // A newly inserted log row marks the first successful run of the day, and that is
                // when the previous day is recounted and its log written.
                if (boolInsert) {insertControlLog(true);}
            }

        }

        // This is recorded after every run that passed the guards, even one that wrote no items,
        // so the next run waits another ten minutes.
        _cookie.setNumber("last_time_send_control_log", Calendar.getInstance().getTimeInMillis());

        _Global.boolCheckDocControl=false;

        return 0;
    } // checkAllDoccontrl

    /**
     * Loads the class named by prefixing the app package name and builds it through its public
     * constructor that takes a Context, passing ctx. Any reflection failure prints a stack trace
     * and returns null.
     */
    Object newObject(String className ) {
        Object _obj = null;

        try {
            Class<?> _cc = Class.forName(_Global.getPackageName() + "." + className);

            Constructor<?> constructor = _cc.getConstructor(Context.class);
            _obj = constructor.newInstance(ctx);

        } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException |
                 NoSuchMethodException e) {
            e.printStackTrace();
        }
        return _obj;
    }


    /**
     * Does the counting of checkAllDoccontrl for one day, without its throttle or cookie: the
     * previous local day when isForPreviousDay is true, otherwise today. The log row is matched on
     * org, user and s_code_inumber, and it is written only when items were inserted.
     */
    private void insertControlLog(boolean isForPreviousDay) {
        int n_ll_loop;
        String sOrgCode = _Global.getOrgCode();

        Date date0 = Calendar.getInstance().getTime();

        if (isForPreviousDay) {
            Calendar cal = Calendar.getInstance();
            // The day is moved back before truncation, so the bounds still cover whole days: at
            // 09:00 the window becomes 00:00:00.000 to 23:59:59.999 of the previous day.
            cal.add(Calendar.DATE, -1);
            date0 = cal.getTime();
        }

        Calendar cal0 = Calendar.getInstance();
        cal0.setTime(date0);
        cal0.set(Calendar.MILLISECOND, 0);
        cal0.set(Calendar.SECOND, 0);
        cal0.set(Calendar.MINUTE, 0);
        cal0.set(Calendar.HOUR_OF_DAY, 0);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date0);
        cal1.set(Calendar.MILLISECOND, 999);
        cal1.set(Calendar.SECOND, 59);
        cal1.set(Calendar.MINUTE, 59);
        cal1.set(Calendar.HOUR_OF_DAY, 23);

        date0 = cal0.getTime();
        Date date1 = cal1.getTime();

        java.text.DateFormat df0 = new java.text.SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        String sTimeBegin = sdf.format(date0);
        String sTimeEnd = sdf.format(date1);
        String sControlDate = df0.format(date0);
        String sCuacc = _Global.getUserEmail();
        int n_return_doc_control;

        SQLiteDatabase dbread = this.getReadableDatabase();
        String strWhere;
        String[] strWhereParams;
        strWhere = " s_orgcode =? COLLATE NOCASE AND s_cuacc =? COLLATE NOCASE AND s_code_inumber =? COLLATE NOCASE ";
        // Unlike in checkAllDoccontrl, a null org code or user is not replaced with empty text
        // here.
        strWhereParams = new String[] {_Global.getOrgCode(),_Global.getUserEmail(), sControlDate};
        long milisec = System.currentTimeMillis();
        ContentValues tbDocControlLog = new ContentValues();
        tbDocControlLog.put("s_doc_control_date",sControlDate);
        tbDocControlLog.put("s_cuacc", sCuacc);
        tbDocControlLog.put("s_orgcode", sOrgCode);
        tbDocControlLog.put("s_company", _Global.getCompanyCode());
        tbDocControlLog.put("s_teamcode", _Global.getTeamCode());

        tbDocControlLog.put("s_ref_number",sControlDate);
        tbDocControlLog.put("s_code_inumber",sControlDate);
        tbDocControlLog.put("s_save_milisec", milisec);

        Cursor cursor = dbread.query("doc_control_log", null, strWhere,
                strWhereParams, null, null, null, "1");
        String s_gid;
        boolean boolInsert=false;
        if (cursor != null) {
            if(cursor.getCount() <= 0) {
                s_gid= genTableGID(tbDocControlLog);
                boolInsert=true;
            }else{
                cursor.moveToFirst();
                s_gid = cursor.getString(cursor.getColumnIndex("s_gid"));
            }
            cursor.close();
        } else {
            s_gid= genTableGID(tbDocControlLog);
        }

        // Items are cleared by org and date only, so items of other users in the same org for that
        // day are removed too.
        dbread.delete("doc_control_item", " s_orgcode =? COLLATE NOCASE AND s_doc_control_date =?  ", new String[] {_Global.getOrgCode(),sControlDate});

        n_ll_loop = 0;
        for (String sKlassName : AppConstants.strUploadDbKlass) {
            dbKlass _tabledok = (dbKlass) newObject(sKlassName);
            if (_tabledok.strTableType.equalsIgnoreCase("xsact")) {
                String s_doc_name = _tabledok.strCommonTableName;
                int N_numofrecord = _tabledok.getCountDocFromTimeStamp(sTimeBegin, sTimeEnd);

                if (N_numofrecord > 0) {
                    // doc_control_item
                    ContentValues tbDocControlItem = new ContentValues();
                    tbDocControlItem.put("s_cuacc", sCuacc);
                    tbDocControlItem.put("s_orgcode", sOrgCode);
                    tbDocControlItem.put("s_doc_commontabname", s_doc_name);
                    tbDocControlItem.put("s_doc_control_date", sControlDate);
                    tbDocControlItem.put("s_createdoc_count", String.valueOf(N_numofrecord));
                    tbDocControlItem.put("s_createtime_begin", sTimeBegin);
                    tbDocControlItem.put("s_createtime_end", sTimeEnd);
                    tbDocControlItem.put("s_savedoc_count", String.valueOf(N_numofrecord));
                    tbDocControlItem.put("s_savetime_begin", sTimeBegin);
                    tbDocControlItem.put("s_savetime_end", sTimeEnd);
                    tbDocControlItem.put("s_save_milisec", milisec);

                    n_return_doc_control = (int) dbread.insert("doc_control_item", null, tbDocControlItem);

                    if (n_return_doc_control > 0) {
                        n_ll_loop = n_ll_loop + 1;
                    } else {
                        n_ll_loop = 0;
                        break;
                    }

                }

            }

        }
        // Written only when at least one item was inserted; this method never calls itself again,
        // so recounting reaches back one day at most.
        if (n_ll_loop > 0) {
            tbDocControlLog.put("s_gid", s_gid);
            ContentValues tbUpload = PleaseUploadToCloud(tbDocControlLog);
            if (boolInsert) {
                dbread.insert("doc_control_log", null, tbUpload);
            } else {
                dbread.update("doc_control_log", tbUpload, strWhere,
                        strWhereParams);
            }
        }

    } // insertControlLog

}
