package com.solverex.tinysme;

import android.database.DatabaseUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Process-wide session values and flags. The session values are read from dbCookies, where the
 * sign-in code stores them, through MainActivity.mctx.
 */
public class _Global {

    /**
     * Flags shared by the app's parts and the sync service. All start false.
     */
    static boolean boolHasDownload = false;
    static boolean boolHasNewDataUpdate = false;
    static boolean boolHasNewDataToBePost = false;
    static boolean boolSendCompleted = false;
    static boolean boolCheckDocControl = false;
    static boolean boolHasImage = false;
    static boolean boolHasNotify = false;
    static boolean boolUmBusy = false;
    static boolean boolConversationBusy = false;

    /**
     * Seconds to wait for a lite call. Each timed-out call adds intGCM_UP while it is below
     * intGCM_MaxTimeout.
     */
    static int intGCM_Timeout = 15;
    static int intGCM_MaxTimeout = 20;
    static int intGCM_UP = 10;

    /**
     * "no_enc" writes the plain upload payload to _plain_app_upload_field. Any other value puts it
     * only in _s_jdata, encoded by the CSG Account app, which is empty while no secure key is
     * stored.
     */
    static String strEncUserDataLevel = "no_enc";

    private static String strToastMsg = "";

    static void setStrToastMsg(String strMsg) {
        strToastMsg = strMsg;
        Log.d("toast msg", String.valueOf(strMsg));
    }

    static String getPackageName() {
        return AppConstants.pkName.TINY_SME;
    }

    private static String getCookie(String key, String defValue) {
        dbCookies cookies = new dbCookies(MainActivity.mctx);
        String value = cookies.getString(key, defValue);
        cookies.close();
        return value;
    }

    static String getOrgCode() {
        return getCookie("s_orgcode", "");
    }

    static String getUserEmail() {
        return getCookie("s_cuacc", "");
    }

    static String getCompanyCode() {
        return getCookie("s_company", "");
    }

    static String getTeamCode() {
        return getCookie("s_teamcode", "");
    }

    static String getBranch() {
        return getCookie("s_branch", "");
    }

    /**
     * "XSAC" when sign-in stored no suffix.
     */
    static String getXSactSuffix() {
        return getCookie("xsact_suffix", "XSAC");
    }

    /**
     * "--" when sign-in stored no hardware number, or an empty one.
     */
    static String getHardwareNumber() {
        String hardwareNumber = getCookie("hardware_number", "--");
        if (hardwareNumber.isEmpty()) {
            hardwareNumber = "--";
        }
        return hardwareNumber;
    }

    /**
     * A new id on every call: the kind of record, then a random UUID, for example
     * "request-0f8fad5b-d9cb-469f-a165-70867728950e".
     */
    static String getGID(String strType) {
        return strType + "-" + UUID.randomUUID().toString();
    }

    /**
     * The current time moved by the given years, months and days, as
     * yyyy-MM-dd'T'HH:mm:ss.SSSZ in the default time zone, for example
     * "2024-03-01T09:15:30.125+0700".
     */
    static String CurrentDbDate(int iYear, int iMonth, int iDay) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, iYear);
        cal.add(Calendar.MONTH, iMonth);
        cal.add(Calendar.DAY_OF_MONTH, iDay);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        return format.format(cal.getTime());
    }

    /**
     * Opens CREATE TABLE and lists the columns that the shared code reads and writes on every
     * table, each followed by ", ". s_gid defaults to '' so that HK_GenGID finds new rows;
     * s_common_tabname and s_table_type default to the table's names.
     */
    static String GenCreateDbCommonString(String strTableName, String strTableType, String strCommonTableName) {
        return "CREATE TABLE " + strTableName + " ( "
                + "s_gid TEXT DEFAULT '' , "
                + "s_code_inumber TEXT , "
                + "s_common_tabname TEXT DEFAULT " + DatabaseUtils.sqlEscapeString(strCommonTableName) + " , "
                + "s_table_type TEXT DEFAULT " + DatabaseUtils.sqlEscapeString(strTableType) + " , "
                + "s_quest_num TEXT , "
                + "s_ref_number TEXT , "
                + "s_ref_by_list TEXT , "
                + "s_cuacc TEXT , "
                + "s_orgcode TEXT , "
                + "s_company TEXT , "
                + "s_teamcode TEXT , "
                + "s_activity_name TEXT , "
                + "s_shop TEXT , "
                + "s_main_image TEXT , "
                + "s_file_attachments TEXT , "
                + "char_for_order_by TEXT , ";
    }

    /**
     * The upload and sync state columns, each followed by ", ", so the caller's _id column closes
     * the list.
     */
    static String GenCreateDbTailColumn() {
        return "s_save_timestamp_upd_edit TEXT , "
                + "s_save_milisec TEXT , "
                + "send_status TEXT , "
                + "mark TEXT , "
                + "_s_jdata TEXT DEFAULT '' , "
                + "_plain_app_upload_field TEXT , "
                + "need_confirm_sending TEXT , "
                + "server_confirmed TEXT , "
                + "inv_print_status TEXT , "
                + "s_mark_deleted TEXT , "
                + "extra_tag TEXT , ";
    }
}
