/*
 * Holds the string keys, codes and display text that the rest of the app shares: local table
 * names, field and column names, server function names, status values, app ids and report titles,
 * most grouped into nested static classes by area. It also keeps process-wide mutable state in
 * static fields, such as the current Context, page counters, download flags and document running
 * numbers, which any caller can read or overwrite. Two helpers deal with null strings, and one
 * checks a barcode's length and shows a toast when it fails. The table-name-to-class map stays
 * null until InitDownloadList is called on an instance, so that call must come before any read of
 * cvDownloadTableName.
 */
package com.solverex.tinysme;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

/**
 * Every member except InitDownloadList is static. That method needs an instance, which the
 * implicit no-argument constructor provides. The class is neither final nor abstract, so nothing
 * stops such an instance from being created.
 */
public class AppConstants {
    /**
     * Each static final String or primitive here with a constant initializer is a compile-time
     * constant. Java inlines its value into the classes that use it, so a changed value only
     * reaches those classes once they are recompiled.
     */
    public static final String RESP_CREATE = "create";

    public static final String STATUS_CLOSE = "close";
    public static final String STATUS_CANCEL = "cancel";
    /**
     * STATUS_ACDC holds "status", the same text as cuacc.STATUS. A String.equals check cannot tell
     * which of the two constants a value came from.
     */
    public static final String STATUS_ACDC = "status";

    /**
     * These three values are repeated in noti and recruit, and REQUEST is also repeated in
     * commonT. Changing one copy leaves the others as they are, so matching code that mixes the
     * groups would stop agreeing.
     */
    public static final String REQUEST = "request";
    public static final String ACCEPT = "accept";
    public static final String REJECT = "reject";

    /**
     * The values are upper case, and String.equals is case-sensitive, so "register" in lower case
     * does not match REGISTER.
     */
    public static final String REGISTER = "REGISTER";
    public static final String UNREGISTER = "UNREGISTER";

    public static final String CRYSTAL_MEMBER = "crystal_member";

    /**
     * English user-facing text. TIMEOUT_THAI further down is the only message here written in
     * Thai.
     */
    public static final String MSG_PLEASE_WAIT = "please wait...";
    /**
     * Package-private, so only classes in this package can read it. It is an int compile-time
     * constant and is inlined into them.
     */
    static final int iTimeloop = 1000;
    /**
     * Not final. It starts at 0 and is shared by the whole process, so whatever one screen writes,
     * every other reader sees until the process ends.
     */
    public static int intPageProduct;
    /**
     * Also mutable process-wide state starting at 0. Nothing in this class writes it, so its
     * meaning comes entirely from the callers that set and read it.
     */
    public static int intIndexPage;

    public static final String TEST_SEND_ECHO = "test_echo";

    /**
     * A public static field holding whichever Context was assigned to it last. It is null until
     * the first assignment, and it keeps that object referenced for as long as the class stays
     * loaded.
     */
    public static Context thispage;

    /**
     * The payment-type labels are package-private and mixed-case. String.equals is exact, so
     * "cash" or "CASH" will not match CASH.
     */
    static final String CASH = "Cash";
    static final String CREDIT = "Credit";
    static final String CREDIT_CARD = "CreditCard";
    static final String PROMPTPAY = "PromptPay";
    static final String TRANSFER = "Transfer";
    static final String WALLET = "Wallet";
    /**
     * Thai text, unlike the English payment labels above it. Code that compares with it must use
     * the same Unicode characters.
     */
    static final String MEMBER_SOD = "สด";

    /**
     * QR keys with three naming styles: camelCase "qrCode", "q_price" with an underscore, and
     * camelCase "transactionId". Each value must be used exactly as written.
     */
    static final String QRCODE = "qrCode";
    static final String QRCODE_PRICE = "q_price";
    static final String QRTRAN_ID = "transactionId";

    static final String CONFIRMED_BY_SERVER = "confirmed_by_server";

    /**
     * A store URI prefix. Appending a package id to it gives the details link for that app.
     */
    static final String MARKET = "market://details?id=";
    /**
     * Equals MARKET followed by the same text as pkName.CSG_ACCOUNT. It is written out as a
     * literal rather than built from those two constants, so editing either of them does not
     * update this value.
     */
    static final String CSGACCOUNT_ON_MARKET = "market://details?id=com.solverex.csgaccount";

    /**
     * Keys for backbone and chat-topic ids. The two constants whose names begin with an underscore
     * are package-private, while SYSTEM_MSG is public.
     */
    static final String MSG_BACKBONE_OWNER = "chat_backbone_owner";
    static final String _BACKBONE_GID = "backbone_gid";
    static final String _CHAT_TOPIC_GID = "chat_topic_gid";
    public static final String SYSTEM_MSG = "s_system_msg";

    /**
     * Team names are lower case and contain spaces. Each has to be matched exactly, spaces
     * included.
     */
    public static final String TEAM_ACCOUNTING_CONSULT = "team accounting consult";
    public static final String TEAM_ACCOUNTING_ROBOT = "team accounting robot";
    public static final String TEAM_BACKUP = "team backup";
    public static final String TEAM_POS = "team pos";
    public static final String TEAM_PRODUCTION = "team production";
    public static final String TEAM_SALE = "team sale";

    /**
     * The one Thai-language user message in this top-level block, in contrast to MSG_PLEASE_WAIT,
     * which is English.
     */
    public static final String TIMEOUT_THAI = "การสื่อสารมีปัญหา กรุณากดอีกครั้ง";

    /**
     * A mutable flag that starts as false. Nothing in this class sets it, so its value depends
     * only on callers.
     */
    static boolean downloadImage;

    /**
     * Neither final nor private, so other classes in the package can replace the whole array or
     * any of its three elements at run time.
     */
    static String[] userToast = {"user.one@mail.example", "demo.user@mail.example", "staff.user@mail.example"};

    /**
     * Trims leading and trailing whitespace. A null input comes back as null rather than an empty
     * string, so callers that go on to call methods on the result still need a null check.
     */
    public static String sTrim(String s) {
        return s != null ? s.trim() : s;
    }

    // Returns barcode.BARCODE_OK, barcode.BARCODE_OUT_OF_LENGTH or barcode.BARCODE_FAIL and toasts on failure
    static int isBarcodeFormat(String s, Context context) {
        // The result starts as BARCODE_OK and is only overwritten on a failing branch. The single
        // return at the end therefore gives 1 for any barcode that passes both checks.
        int result = barcode.BARCODE_OK;
        // Testing for null first means length() is only called on a non-null string.
        if (s != null) {
            int length = s.length();
            // Only lengths 1 to 14 pass. "12345" (5) returns BARCODE_OK with no toast. A
            // 15-character code and the empty string (0) both return BARCODE_OUT_OF_LENGTH, 100.
            if (length <= 0 || length >= 15) {
                // The context is only used here and in the null branch, so a valid barcode never
                // touches it. Toast.show must be called from a thread that has a Looper, such as
                // the UI thread.
                Toast.makeText(context, "Barcode เกิน 14 ตัวอักษร", Toast.LENGTH_LONG).show();
                result = barcode.BARCODE_OUT_OF_LENGTH;
            }
        } else {
            // A null barcode gets a different message and the code BARCODE_FAIL, -1, so callers
            // can tell a missing barcode from one of the wrong length.
            Toast.makeText(context, "ไม่เจอ Barcode", Toast.LENGTH_LONG).show();
            result = barcode.BARCODE_FAIL;
        }
        return result;
    }

    /**
     * Turns null into "" and returns any other string unchanged, whitespace included. This is the
     * opposite of sTrim, which keeps null and trims.
     */
    public static String stringNullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * A package-private holder for three sign-up mode strings. Classes outside this package cannot
     * reach them, even though the fields are declared public.
     */
    static class signup {
        public final static String SIGNUP_CUACC_ONLY = "sign_up_cuacc_only";
        public final static String REGISTER_TO_ORG = "register_to_org";
        public final static String REGISTER_NEW_ORG = "register_new_org";
    }

    /**
     * Result codes for isBarcodeFormat. The three values 1, -1 and 100 are all different, so
     * callers can compare the result against these constants with ==.
     */
    public static class barcode {
        public static final int BARCODE_OK = 1;
        public static final int BARCODE_FAIL = -1;
        public static final int BARCODE_OUT_OF_LENGTH = 100;
    }

    /**
     * Delivery-related keys. DELIVERY_PROSALE and DELIVERY_PROCURE hold short words without the
     * "delivery" prefix, so matching uses those exact words.
     */
    public static class oncloud {
        public static final String DELIVERY = "delivery";
        public static final String DELIVERY_PROSALE = "prosale";
        public static final String DELIVERY_PROCURE = "procure";
        public static final String DELIVERY_DATA = "deli_data";
        public static final String DELI_LIST = "deli_list";
        public static final String DELI_CHECK = "deli_check";
    }

    /**
     * File extensions without a leading dot. Code that builds a file name has to add the dot
     * itself.
     */
    public static class document {
        public static final String FILEJPG = "jpg";
        public static final String FILEPDF = "pdf";
    }

    /**
     * Thai VAT labels in two pairs. VAT_IN and VAT_OUT say whether the tax is included in or added
     * to a price, and the _SYSTEM pair says whether the business is inside or outside the VAT
     * system.
     */
    static class vat {
        static final String VAT_IN = "ภาษีรวมใน";
        static final String VAT_IN_SYSTEM = "อยู่ในระบบภาษีมูลค่าเพิ่ม";
        static final String VAT_OUT = "ภาษีแยกนอก";
        static final String VAT_OUT_SYSTEM = "ไม่อยู่ระบบภาษีมูลค่าเพิ่ม";
    }

    /**
     * Three promotion type names. A promotion type string other than these three matches none of
     * them.
     */
    static class promotion {
        static final String TYPE_NUMBER = "number";
        static final String TYPE_PERCENT = "percent";
        static final String TYPE_SPECIAL = "special";
    }

    /**
     * Response keys, all with the "s_resp_" prefix. The fields are package-private because neither
     * they nor the class are declared public.
     */
    static class tally {
        final static String RESP_ORGCODE = "s_resp_orgcode";
        final static String RESP_CUACC = "s_resp_cuacc";
        final static String RESP_PACKAGE_NAME = "s_resp_package_name";
    }


    /**
     * Print channel names and print option values. Note the value spelling: WARRNING_PRINT is
     * "AlertPrint", WARRNING_NO_ALERT is "NoAlertPrint" and WARRNING_ALERT is "AlertNoPrint", so
     * do not pair a constant with a value by its name alone.
     */
    static class print {
        static final String PRINTER_WIFI = "wifi";
        static final String PRINTER_BLUETOOTH = "bluetooth";
        static final String PRINT_CLOUD = "print_cloud";

        static final String PRINT_SLIP = "print_slip";
        static final String WARRNING_PRINT = "AlertPrint";
        static final String WARRNING_NO_ALERT = "NoAlertPrint";
        static final String WARRNING_ALERT = "AlertNoPrint";

        static final String SAVE_FILE = "save_file";
        static final String SHARE_FILE = "share_file";

    }

    /**
     * Android application ids. E_CS_SHOP and ESHOP hold the same id, and so do SHOPFLOOR and
     * SHOP_FLOOR, so a check against either name of a pair gives the same result.
     */
    public static class pkName {
        public static final String E_CS_SHOP = "com.solverex.eshop";
        public static final String TINY_SME = "com.solverex.tinysme";
        public static final String RETAIL = "com.solverex.crystalpos";
        public static final String TECHNO_POS = "com.solverex.technopos2";
        public static final String RESTAURANTS = "com.solverex.restaurants";
        public static final String ACCROBOT = "com.solverex.accrobot";
        public static final String NAMECARD = "com.solverex.namecard";
        public static final String CRYSTAL_PAY = "com.solverex.crystalpay";
        public static final String WMS = "com.solverex.wms";
        public static final String NEXT_GROVE = "com.solverex.nextgovworkflow";
        public static final String ETIM_POS = "com.solverex.etim_pos";
        public static final String JAIBOON = "com.solverex.jaiboon";
        public static final String CSG_ACCOUNT = "com.solverex.csgaccount";
        public static final String BAEW = "com.solverex.baew";

        /**
         * A second block of ids. The blank line above is only visual; every field in this block is
         * as public as the ones above it.
         */
        public static final String CBS = "com.solverex.cbs_online";
        public static final String HOME_DECORSHOP = "com.solverex.homedecorshop";
        public static final String CLOUD_ERP = "com.solverex.clouderp";
        public static final String SHOPFLOOR = "com.solverex.shopfloor";
        public static final String SHOP_FLOOR = "com.solverex.shopfloor";
        public static final String GOLD_SHOP = "com.solverex.goldshop";
        public static final String ESHOP = "com.solverex.eshop";
        public static final String PROMPTSERVICE = "com.solverex.promptservice";
        public static final String THANYAWAT = "com.solverex.thunyawatplace";
        public static final String WATTHAI = "com.solverex.watthai";
        public static final String ETIM_E_SHOP = "com.solverex.etim_eshop";
        public static final String LOCALSTORAGE = "com.solverex.localstorage";
        public static final String EACCDITOR = "com.solverex.eaccditor";

    }

    /**
     * Project field keys. TRAGET_STATUS is "s_status", the same as user._STATUS and org_2._STATUS.
     * TragetOrg is "target_orgcode" without the "s_" prefix, so it is a different key from
     * org_2._TARGET_ORG.
     */
    public static class project {
        public static final String PROJECT_NAME = "s_project_name";
        public static final String PROJECT_NAME_TH = "s_project_name_th";
        public static final String SHOW = "s_show";
        public static final String PRIORITY = "priority";
        public static final String TragetOrg = "target_orgcode";
        public static final String TARTGET_ORG_NAME = "target_orgcode_name";
        public static final String TARTGET_COMPANY_NAME = "target_company_name";
        public static final String TARTGET_COMPANY_CONTACT = "target_company_contact";
        public static final String TARTGET_COMPANY_TEL = "target_company_tel";
        public static final String TARTGET_COMPANY_FAX = "target_company_fax";
        public static final String TARTGET_ORG_FROM = "target_orgcode_from";
        public static final String TRAGET_STATUS = "s_status";
    }

    /**
     * Server function names, most with the "s_" prefix. SIGNUP_STAFF and SEARCH_ORG_BY_FULL_TEXT
     * have no prefix. LOST_PW_CONTACT_ID is upper case and package-private while the others in
     * this class are public.
     */
    public static class function {
        public final static String MY_LISTCUACC = "s_get_user_in_org";
        public final static String MY_LISTORG = "s_get_org_role";
        public final static String MY_POSITION = "s_get_my_role";
        public final static String REQUEST_SEND_SMS = "s_req_send_msg";
        public final static String GET_SIGNUP_KEY = "s_get_signup_key";
        static final String LOST_PW_CONTACT_ID = "LOST_PW_CONTACT_ID";
        public static final String SIGNUP_STAFF = "signup_staff";

        public final static String GET_ORG_ACC_LIST = "s_get_org_acc_list";
        public final static String GET_MEMBER_ACC_LIST = "s_get_orgmember_acc_list";
        public final static String GET_MEMBER_YOUNG_LIST = "s_get_orgmember_youngsmart_list";
        /**
         * The same text as lite_call.SEARCH_ORG_BY_FULL_TEXT. The two are separate literals, so
         * changing one does not change the other.
         */
        public final static String SEARCH_ORG_BY_FULL_TEXT = "search_org_by_full_text";
        public final static String GET_ORG_PROFILE = "s_get_org_profile";
        public final static String GET_AUTHORIZED = "s_get_authorized";
        public final static String CHECK_HAS_RECRUIT = "s_check_has_recruit";

        /**
         * Sale, shop and accountant lookups. GET_COMPANY_ACCOUNTANT's value "s_get_company_acc" is
         * shorter than its name.
         */
        public final static String GET_SCN_BY_INV = "s_get_sale_credit_note_by_inv";
        public final static String GET_SHOP = "s_get_shop";
        public final static String GET_COMPANY_ACCOUNTANT = "s_get_company_acc";

        /**
         * Report and list functions. STATEMENT_REPORT and EXECUTIVE_REPORT are function names,
         * which is a different thing from option.STATEMENT_SOURCE and option.EXECUTIVE_SOURCE.
         */
        public final static String GET_DEPOSIT = "s_get_deposit";
        public final static String GET_PROJECT_LIST = "s_get_business_project";
        public final static String GET_STAFF_WORKING_TIME = "s_get_staff_working_time";
        public final static String GET_PROMOTION = "s_get_promotion";
        public final static String STATEMENT_REPORT = "s_get_my_accounting_report";
        public final static String EXECUTIVE_REPORT = "s_get_my_executive_report";
        public final static String GET_TEAM_NUMBER_LIST = "s_get_team_number_list";
    }

    /**
     * Account response keys and values. SUCCESS is the string "1", not a number, so a response
     * field must be compared with equals. Comparing it to the integer 1 never matches.
     */
    public static class cuacc {
        public static final String FOUND_ORG = "s_target_orgcode_found";
        public static final String SUCCESS = "1";
        public static final String ERR_MSG = "err_msg";
        public static final String STATUS = "status";
        public static final String ROLE_LIST = "role_list";
    }

    /**
     * Option keys without the "s_" prefix. They are package-private, like the class that holds
     * them.
     */
    static class option {
        static final String REPORT_DAILY = "report_daily";
        static final String EXECUTIVE_SOURCE = "executive_source";
        static final String STATEMENT_SOURCE = "statement_source";
        static final String STATEMENT_TYPE = "statement_type";
    }

    /**
     * The fields are declared public, but the enclosing class is package-private, so only code in
     * this package can reach them.
     */
    static class objective {
        public static final String ACC_TAG = "acc";
        public static final String OP_TAG = "op";
    }

    /**
     * Notification kinds. REQUEST, ACCEPT and REJECT repeat the top-level values. The _REGISTER
     * entries are lower case, unlike the top-level REGISTER.
     */
    static class noti {

        static final String REQUEST = "request";
        static final String ACCEPT = "accept";
        static final String REJECT = "reject";
        static final String DAILY_REPORT = "daily_report";
        static final String CONFIRM_REGISTER = "confirm_register";
        static final String REJECT_REGISTER = "reject_register";
        static final String REQUEST_REGISTER = "request_register";
    }

    /**
     * Flag keys whose constant names start with an underscore and whose values all start with
     * "s_". The _BEFORE_TIME variants pair with the key named just above each one.
     */
    static class cut {
        static final String _NEED_APPROVE = "s_need_approve";
        static final String _NEED_APPROVE_BEFORE_TIME = "s_need_approve_before_time";
        static final String _NEED_RESPONSE = "s_need_response";
        static final String _NEED_RESPONSE_BEFORE_TIME = "s_need_response_before_time";
        static final String _REQ_MORE_INFO = "s_req_moreinfo";
        static final String _REQ_RESPONSE = "s_req_response";
        static final String _REQ_STATUS = "s_req_status";
        static final String _STARRED = "s_starred";
        static final String _USER_EVER_READ = "s_user_ever_read";
    }

    /**
     * Wallet result texts are lower-case phrases with spaces. A result of "not enough" only
     * matches NOT_ENOUGH when the spelling and spacing are the same.
     */
    static class wallet {
        static final String NOT_ENOUGH = "not enough";
        static final String NO_DATA = "no data";
        static final String SUCCESS = "success";
    }

    /**
     * Recruit and membership states. ACCEPT, REJECT, REQUEST and CANCEL repeat values found
     * elsewhere in this class. ACCOUNTING_ROLE is a two-word phrase with a space.
     */
    static class recruit {
        static final String CANCEL = "cancel";
        static final String ADMIN_ACCEPT = "admin_accept";
        static final String USER_ACCEPT = "user_accept";
        static final String PENDING = "pending";
        static final String ACCEPT = "accept";
        static final String REJECT = "reject";
        static final String REQUEST = "request";
        static final String HOLD = "hold";
        static final String INACTIVE = "inactive";
        static final String BLOCK = "block";
        static final String ACTIVE = "active";
        static final String ACCOUNTING_ROLE = "accounting firm";
    }

    /**
     * Public user field keys. _STATUS shares the value "s_status" with org_2._STATUS and
     * project.TRAGET_STATUS.
     */
    public static class user {
        public final static String _CUACC = "s_cuacc";
        public final static String _ROLE = "s_role";
        public final static String _STATUS = "s_status";
    }

    /**
     * _TARGET_ORG is "s_target_orgcode", the same as commonF.CUACC_TARGET_ORG. _ROLE repeats
     * user._ROLE.
     */
    public static class org_2 {
        public static final String _ORG = "s_orgcode";
        public static final String _STATUS = "s_status";
        public static final String _TARGET_ORG = "s_target_orgcode";
        public static final String _ROLE = "s_role";
    }

    /**
     * Two short package-private tags.
     */
    static class com_2 {
        static final String MYCOM = "my_com";
        static final String INET = "inet";
    }

    /**
     * Password field names without the "s_" prefix, unlike commonF.CUACC_NEW_PASSWORD
     * ("s_new_pwd").
     */
    static class login {
        static final String OLD_PASSWORD = "old_password";
        static final String NEW_PASSWORD = "new_password";
    }

    /**
     * The only holder here declared final, so it cannot be subclassed. Its single field holds
     * "_id", with a leading underscore.
     */
    static final class system_tag {
        static final String _ID = "_id";
    }


    /**
     * Report titles keyed by names that mirror screen names. Most titles are Thai, while
     * ReportInventory and ReportOverallFinancialActivity are English, so a mixed-script layout has
     * to handle both.
     */
    static class exec_title {
        static final String PurchaseByVendorActivity2 = "ซื้อสินค้าจากใครสูงสุด 10 อันดับแรก";
        static final String ReportVendorDetailActivity = "รายชื่อผู้จำหน่ายทั้งหมด";
        static final String ReportInventory = "Inventory Turnover";
        static final String ReportProductDetailActivity = "รายการสินค้าที่ซื้อสูงสุด-ต่ำสุดในรอบปี";
        static final String OverallinventoryActivity2 = "ภาพรวมสินค้าคงเหลือทั้งหมด";
        static final String ReportProduct2 = "สินค้าขายดี10 อันดับแรก";

        static final String ReportSalesByCustomer = "ยอดขายลูกค้าสูงสุด 10 อันดับแรก";
        static final String ReportOverallFinancialActivity = "Overall Financial Summary";
        static final String ReportCustomerDetailActivity = "รายชื่อลูกค้าทั้งหมด";
        static final String ReportAccountPayableActivity = "ยอดเจ้าหนี้คงค้างและช่วงอายุหนี้(Aging)";
        static final String ReportAccountReceivableActivity = "ยอดลูกหนี้คงค้างและช่วงอายุหนี้(Aging)";
        static final String ReportOverallActivity3 = "กราฟสรุปยอดขายเปรียบเทียบ 12 เดือน";
    }

    /**
     * Server call names and parameter keys. GET_LAST_DOCUMENT's value "s_get_last_doc_number" also
     * appears as a separate literal in InitDownloadList, so renaming one does not rename the
     * other.
     */
    public static class lite_call {
        public static final String DOCUMENT_FUNCTION = "s_get_document";
        /**
         * DOCUMENT_CODE and DOCUMENT_TYPE have no "s_" prefix, unlike the function names around
         * them.
         */
        public static final String DOCUMENT_CODE = "doccode";
        public static final String DOCUMENT_TYPE = "doctype";
        public static final String GET_TX_OLD_DATA = "s_get_tx_old_data";
        public static final String GET_REQUEST_LIST_IMAGE = "s_get_image_list";
        public static final String GET_LAST_DOCUMENT = "s_get_last_doc_number";
        public static final String GET_LAST_DOCUMENT_CONTACT = "s_get_last_doc_number_by_contact_id";
        public static final String GET_LAST_DOCUMENT_V2 = "s_get_last_doc_number_v2";
        public static final String GET_ETAX_PROVIDER = "s_get_etax_provider";
        public static final String GET_USER_PROFILE_BY_CONTACT_ID = "s_get_user_by_contact_id";
        public static final String GET_GPERSON_BY_CONTACT_ID = "s_g_person_contact_id";
        public static final String GET_DAILY_REPORT_BUY = "s_get_report_purchase_daily_period_annual";
        public static final String GET_DAILY_REPORT_BUY2 = "s_get_report_purchasebyprodbetweendate";

        /**
         * The sale report names mirror the purchase names above them. GET_DAILY_REPORT_SALE_2
         * differs from GET_DAILY_REPORT_SALE2 by an underscore and a "_2" suffix in the value.
         */
        public static final String GET_DAILY_REPORT_SALE = "s_get_report_sales_daily_period_annual";
        public static final String GET_DAILY_REPORT_SALE2 = "s_get_report_salebyprodbetweendate";
        public static final String GET_RESERV_PROD_QTY = "s_get_reserv_prod_qty";
        public static final String GET_STOCK_ON_HAND = "s_get_stock_on_hand";
        public static final String GET_STOCK_MOVE_MENT = "s_get_stock_movement";
        public static final String GET_STOCK_MOVE_MENT_FIFO = "s_get_report_stock_movement_fifo";
        public static final String GET_STOCK_BALANCE = "s_get_report_stock_ending_balance";
        public static final String GET_DAILY_SALE_SUMMARY = "s_get_report_salesummary";
        public static final String GET_DAILY_REPORT_SALE_2 = "s_get_report_salebyprodbetweendate_2";

        /**
         * Sale report names. The _OWNER variant adds "_owner" to the off-shift name.
         */
        public static final String GET_DAILY_SALE_OFF_SHIFT = "s_get_report_sale_off_shift";
        public static final String GET_DAILY_SALE_BY_CUACC = "s_get_report_sale_by_cuacc";
        public static final String GET_DAILY_SALE_GROUP_BY_CUACC = "s_get_report_sale_group_by_cuacc";
        public static final String GET_DAILY_SALE_OFF_SHIFT_OWNER = "s_get_report_sale_off_shift_owner";

        public static final String BRANCH_NUMBER = "s_branch_number";
        public static final String JO_DATA = "s_jo_data";
        public static final String SEARCH_ORG_BY_FULL_TEXT = "search_org_by_full_text";

        public static final String GET_SALE_TX = "s_get_sale_tx";
        public static final String GET_BUY_TX = "s_get_buy_tx";
        public static final String _SOURCE = "s_source";

        /**
         * These two are package-private, while every other field in lite_call is public.
         */
        static final String UPDATE_PASSWORD = "update_password";
        static final String UPDATE_CONTACT_ID = "update_contact_id";
    }




    /**
     * Local table names. POS, BUY, SALE_QUOTATION, SALE_ORDER and FORWARD_BUY end in "0001".
     * REPORT_ACC, HOME_ACCOUNT, NEWS_ANNOUNCEMENT and LOCAL_ALL_IMAGE are used as keys in
     * InitDownloadList, so renaming them changes the keys of that map.
     */
    static class commonT {
        //###################################################################################
        //System
        static final String CSGSYSREQ = "csgsys_req";
        static final String USER_PROFILE = "userprofile";
        static final String IMAGE_REQ = "image_req";
        static final String QR_COMMAND = "qr_command";
        static final String STATEMENT = "statement";

        //Home account
        static final String HOME_ACCOUNT = "home_account";
        /**
         * These two add "_table_type" and "_select_type" to "home_account".
         */
        static final String HOME_ACCOUNT_TABLE_TYPE = "home_account_table_type";
        static final String HOME_ACCOUNT_SELECT_TYPE = "home_account_select_type";


        //Doc Control
        static final String DOC_CONTROL_ITEM = "doc_control_item";
        static final String DOC_CONTROL_LOG = "doc_control_log";

        /**
         * Table names for the income and expense rows. commonF uses HOME_INCOME_ and HOME_EXPENSE_
         * prefixes for the matching fields.
         */
        static final String HOME_INCOME = "home_income";
        static final String HOME_EXPENSE = "home_expense";

        //###################################################################################
        static final String CSGSYS_CUACC = "csgsys_cuacc";
        static final String COMPANY = "company_profile";
        static final String LOCAL_NOTIFY = "notify";
        static final String LOCAL_CONVERSATION = "conversation";
        static final String LOCAL_CONVERSATION_TOPIC = "conversation_topic";

        //Pos
        static final String POS = "point_of_sale0001";
        static final String BUY = "buy_0001";

        //Quotation
        static final String QS = "quotation";

        //Sale Quotation
        static final String SALE_QUOTATION = "sale_quotation0001";

        //Sale Order
        static final String SALE_ORDER = "sale_order0001";

        //PI
        static final String PI = "pi";

        //Cloud REport
        static final String LOCAL_CLOUDREPORT = "local_cloudreport";

        //Image
        static final String LOCAL_ALL_IMAGE = "local_all_image";

        //###################################################################################
        static final String PRODUCT = "product";
        static final String GLOBAL_PRODUCT = "g_product";
        static final String CUSTOMER = "customer";
        static final String USER_SETTING = "user_setting";
        static final String DOCUMENT_PDF = "document_pdf";
        static final String PARTNER_QRCODE = "partner_qrcode";

        //Link PDF
        static final String ONETIME_LINK = "one_time_link";

        //News announcement
        static final String NEWS_ANNOUNCEMENT = "news_announcement";

        //###################################################################################

        static final String CONFIRM ="confirm";

        //###################################################################################
        static final String BUY_CREDIT = "buy_credit";
        static final String FORWARD_BUY = "forward_buy_0001";
        static final String LOCAL_PI_HEAD = "pi_head";
        static final String LOCAL_PI_ITEM = "pi_item";
        static final String REPORT_ACC = "report_acc";
        /**
         * SO is "sale_order" and SALE_ORDER is "sale_order0001". These are two different names,
         * not aliases.
         */
        static final String SO = "sale_order";
        static final String SCN = "sale_credit_note";
        static final String PARTNER = "partner";


        /**
         * Local copies of company and unit data. The "local_" prefix separates them from COMPANY
         * ("company_profile") and UNIT.
         */
        static final String LOCAL_COMPANY = "local_company";
        static final String LOCAL_UNITM = "local_unitm";

        //unit of measure
        static final String UNIT = "UnitOfMeasure";

        /**
         * LOCAL_PRODUCT is a different name from PRODUCT ("product") and GLOBAL_PRODUCT
         * ("g_product").
         */
        static final String LOCAL_PRODUCT = "local_product";

        //request
        static final String REQUEST = "request";

        //Ticket
        static final String TICKET = "ticket";

        //Receive Payment Note
        static final String LOCAL_DEPOSIT_ITEM = "pos_deposit_item";
        /**
         * Head and item table names for deposits, with "pos_" prefixes even though the constants
         * are named LOCAL_.
         */
        static final String LOCAL_DEPOSIT_HEAD = "pos_deposit_head";

        //Credit Payment Note
        static final String LOCAL_POS_CREDIT_HEAD = "pos_credit_head";
        /**
         * The credit head and item tables follow the same head/item pairing as the deposit tables.
         */
        static final String LOCAL_POS_CREDIT_ITEM = "pos_credit_item";


        static final String RI = "ri";

        static final String LOCAL_USER_PROFILE = "local_userprofile";

        static final String VOUCHER = "voucher";


        static final String PERSON_ENTITY = "person_entity";

        /**
         * Server-side income and expense names. They sit next to the local HOME_INCOME and
         * HOME_EXPENSE table names but differ from them.
         */
        static final String SERVER_EXPENSE ="server_expense" ;
        static final String SERVER_INCOME ="server_income" ;

    }


    /**
     * Field and column keys, most with the "s_" prefix. Several values are spelled differently
     * from their constant names, so search code by the constant, not by the value text.
     */
    static class commonF {
        //###################################################################################
        //System
        static final String COOKIE_SIGNIN_STATUC = "cookie_signin_status";
        static final String USER_PASS_ENCRYPT = "user_encrypt";
        static final String CUACC_IS_OWNER = "s_is_owner";
        static final String CUACC_REGISTER_TYPE = "s_register_type";
        static final String CUACC_PACKAGE_NAME = "s_package_name";
        static final String CUACC_PASSWORD = "s_pwd";
        static final String CUACC_TARGET_GID = "s_target_gid";
        /**
         * Same value as org_2._TARGET_ORG ("s_target_orgcode").
         */
        static final String CUACC_TARGET_ORG = "s_target_orgcode";
        static final String HAS_PASSWORD = "s_has_password";
        static final String CSG_SYS_APPDATA = "s_appdata";
        static final String HEAD_USER_AND_HW = "s_head_doc_user_and_hw";
        /**
         * The ticket keys come in _NEW/_OLD pairs. Each _OLD value is the _NEW value with "_old"
         * appended.
         */
        static final String TICKET_UPLOAD_NEW = "s_ticket_upload";
        static final String TICKET_UPLOAD_OLD = "s_ticket_upload_old";
        static final String TICKET_DOWNLOAD_NEW = "s_ticket_download";
        static final String TICKET_DOWNLOAD_OLD = "s_ticket_download_old";
        static final String TICKET_REQ_NEW = "s_ticket_req";
        static final String TICKET_REQ_OLD = "s_ticket_req_old";
        static final String TICKET_USER_DK_NEW = "s_ticket_user_dk";
        static final String TICKET_USER_DK_OLD = "s_ticket_user_dk_old";
        static final String WHAT_ICODENUM = "s_what_icodenum";
        static final String PRODUCT_FOR_ALERT = "s_prod_for_alert";
        static final String LAST_TIME_SEND_CONTROL_LOG = "last_time_send_control_log";

        //###################################################################################
        static final String TX_ID = "tx_id";
        /**
         * Query and statement keys that share the "s_" prefix.
         */
        static final String GET_LANGUAGE = "s_get_language";
        static final String SEARCH_VALUE = "s_search_value";
        static final String STATEMENT_TYPE = "s_statement_type";
        static final String STATEMENT_STATUS = "s_statement_status";

        //document control
        static final String DOC_CONTROL_SEND_TO_SERVER = "doc_send_to_server";

        //Statement Document Standard
        static final String STATEMENT_DOC_TYPE = "s_statement_doc_type";
        /**
         * Statement keys. STATEMENT_SINE_YEAR's value also says "sine", matching its name.
         */
        static final String STATEMENT_SINE_YEAR = "s_statement_sine_year";
        static final String STATEMENT_IS_YEAR = "s_statement_is_year";
        static final String STATEMENT_START_DATE = "s_statement_start_date";
        static final String STATEMENT_END_DATE = "s_statement_end_date";
        static final String STATEMENT_START_MONTH_YEAR = "s_statement_start_month_year";
        static final String STATEMENT_END_MONTH_YEAR = "s_statement_end_month_year";
        static final String STATEMENT_COMPARE_BEFORE_YEAR = "s_statement_compare_before_year";
        static final String REPORT_MONTHS = "s_report_months";

        //SMS
        static final String SMS_AMOUNT = "amount";
        static final String SMS_ORDER_NUMBER = "order_number";
        static final String SMS_COMPANY_NAME = "company_name";
        static final String SMS_TRACKING_NUMBER = "tracking_number";
        static final String SMS_TEMPLATE_CODE = "s_template_code";
        static final String SMS_TEMPLATE = "s_template";
        static final String SMS_SEND_VIA = "s_send_via";
        static final String SMS_MOBILE = "s_mobile";
        static final String SMS_EMAIL = "s_email";

        //Request
        static final String REQUEST_PRODUCT_CODE = "s_prod_code";
        static final String LOT_REQ_ITEM = "s_ja_prod_list";

        //Unit of measure
        static final String UNITM_CODE = "s_unitm_code";
        static final String UNITM_NAME = "s_unitm_name";


        //company profile
        static final String COMPANY_NAME = "s_company_name";
        static final String COMPANY_NAME2 = "s_company_name2";
        static final String COMPANY_CODE = "s_company_code";
        static final String COMPANY_TAX_ID = "s_company_tax_id";
        static final String COMPANY_BUSINESS_TYPE = "s_company_business_type";
        static final String COMPANY_ADDRESS1 = "s_company_address1";
        static final String COMPANY_ADDRESS2 = "s_company_address2";
        static final String COMPANY_ADDRESS21 = "s_company_address21";
        static final String COMPANY_ADDRESS22 = "s_company_address22";
        static final String COMPANY_FAX = "s_company_fax";
        static final String COMPANY_CONTACT = "s_company_contact";
        static final String COMPANY_PHONE = "s_company_phone";
        static final String COMPANY_LOGO = "company_logo";
        static final String COMPANY_HOLDER = "s_company_holder";
        static final String COMPANY_TEL = "s_company_tel";
        static final String COMPANY_BRANCH = "s_company_branch";
        static final String COMPANY_VILLAGE_NO = "s_company_village_no";
        static final String COMPANY_BUILDING = "s_company_building";
        static final String COMPANY_FLOOR = "s_company_floor";
        static final String COMPANY_ROOM = "s_company_room";
        static final String COMPANY_ROAD = "s_company_road";
        static final String COMPANY_LANE = "s_company_lane";
        static final String COMPANY_ADDRESS_NUMBER = "s_company_address_number";
        static final String COMPANY_SUB_DISTRICT = "s_company_sub_district";
        static final String COMPANY_DISTRICT = "s_company_district";
        static final String COMPANY_PROVINCE = "s_company_province";
        static final String COMPANY_ZIP_CODE = "s_company_zip_code";
        static final String COMPANY_VAT_RATE = "s_company_vat_rate";
        static final String COMPANY_VAT_CODE = "s_company_vat_code";
        static final String COMPANY_IN_VAT_SYSTEM = "s_company_in_vat_system";
        /**
         * COMPANY_LOCK_TRANSECTION is "s_lock_transaction", without the company prefix.
         */
        static final String COMPANY_LOCK_TRANSECTION = "s_lock_transaction";
        /**
         * COMPANY_SERVIC is "company_servic" while COMPANY_SERVIC_RATE is "s_company_servic". The
         * two keys differ only by the "s_" prefix.
         */
        static final String COMPANY_SERVIC = "company_servic";
        static final String COMPANY_GOODSTYP = "s_company_goodstyp";
        /**
         * COMPANY_GOODSCOS's value ends in "goodcos", not "goodscos".
         */
        static final String COMPANY_GOODSCOS = "s_company_goodcos";
        static final String COMPANY_RAWTYPE = "s_company_rawtype";
        static final String COMPANY_RAWCOST = "s_company_rawcost";
        static final String COMPANY_SERVIC_RATE = "s_company_servic";
        static final String COMPANY_BACCDATE = "s_company_baccdate";
        /**
         * COMPANY_BACCMTH's value is "s_company_baccdmth", which has an extra "d".
         */
        static final String COMPANY_BACCMTH = "s_company_baccdmth";
        static final String COMPANY_TRADE_NO = "s_company_trade_no";
        static final String COMPANY_VAT_IS_OUT = "s_company_vat_is_out";
        static final String COMPANY_CAL_DATE = "s_company_cal_date";
        /**
         * The value is "s_compay_backup_by", spelled without the "n". Lookups must use this
         * constant rather than a retyped key.
         */
        static final String COMPANY_BACKUP_BY = "s_compay_backup_by";
        /**
         * Same value as PARTNER_AS_PERSONTY ("s_personty"), so the company and partner records
         * share this key.
         */
        static final String COMPANY_AS_PERSONTY = "s_personty";
        /**
         * COMPANY_SERVICE_ID and COMPANY_EXECUTIVE_FROM have values that differ from their names
         * ("s_service_id_by_csg" and "s_exec_report_source").
         */
        static final String COMPANY_SERVICE_ID = "s_service_id_by_csg";
        static final String COMPANY_EXECUTIVE_FROM = "s_exec_report_source";
        //###################################################################################
        //user role
        static final String USER_ROLE_HEAD_ROLE = "s_user_role_role";
        static final String USER_ROLE_HEAD_IS_ACCESS = "s_access_signin";
        static final String USER_ROLE_HEAD_STAUTS = "s_user_role_status";
        static final String USER_ROLE_HEAD_CUACC = "s_user_role_cuacc";
        static final String USER_ROLE_HEAD_NAME_XLATE = "s_name_xlate";
        static final String USER_ROLE_HEAD_IS_TEAM = "s_isteam";

        //user profile
        static final String USER_ACCOUNT = "s_user_accout";
        static final String USER_PIC = "s_user_pic";
        static final String USER_DISPLAY_NAME = "s_user_display_name";
        static final String USER_EMAIL = "s_user_email";
        static final String USER_PHONE = "s_user_phone";
        static final String USER_NAME = "s_user_name";
        static final String USER_POSITION = "s_user_position";
        static final String USER_ORGANIZATION = "s_user_org";
        static final String USER_REGISTER_SERIAL = "s_user_register_serial";
        static final String USER_REGISTER_POSITION = "s_user_register_position";
        static final String USER_CARD_ID_OR_WELFARE_ID = "s_user_card_id_or_welfare_id";
        /**
         * These two have no "s_" prefix ("user_line_zen", "user_wallet"). USER_WALLET_ID drops
         * "_id" in its value.
         */
        static final String USER_LINE_ZEN = "user_line_zen";
        static final String USER_WALLET_ID = "user_wallet";
        /**
         * Download limits filed under the user profile heading. Their values are "s_get_period"
         * and "s_get_limit".
         */
        static final String DOWNLOAD_POS_HEAD_PERIOD = "s_get_period";
        static final String DOWNLOAD_POS_HEAD_LIMIT = "s_get_limit";
        static final String DOWNLOAD_SCN_HEAD_INV_REF = "s_scn_head_inv_ref";
        static final String USER_TAX_ID_OR_WELFARE_ID = "s_user_tax_id_or_welfare_id";
        static final String USER_TAX_ID = "s_user_tax_id";

        //doc control date
        static final String DOC_CONTROL_DATE = "s_doc_control_date";
        static final String DOC_CONTROL_COMMON_TAB = "s_doc_commontabname";
        static final String DOC_CONTROL_CREATE_DOC_COUNT = "s_createdoc_count";
        static final String DOC_CONTROL_SAVE_DOC_COUNT = "s_savedoc_count";
        static final String DOC_CONTROL_CREATE_TIME_BEGIN = "s_createtime_begin";
        static final String DOC_CONTROL_SAVE_TIME_BEGIN = "s_savetime_begin";
        static final String DOC_CONTROL_CREATE_TIME_END = "s_createtime_end";
        static final String DOC_CONTROL_SAVE_TIME_END = "s_savetime_end";

        //Role Access
        static final String ROLE_ACCESS = "s_role_access";
        //Link PDF
        static final String LINK_PDF_COM_TABNAME = "s_doc_common_tabname";
        static final String LINK_PDF_TOP_MESSAGE = "s_doc_top_message";
        static final String LINK_PDF_DOC_CODE_INUM = "s_doc_code_inumber";
        static final String LINK_PDF_BOTTOM_MESSAGE = "s_doc_bottom_message";
        static final String LINK_PDF_DOC_SAVE_TIME = "s_doc_save_timestamp_upd_edit";
        static final String LINK_PDF_URL = "s_doc_url";
        static final String LINK_PDF_DOC_GID = "s_doc_gid";

        //###################################################################################
        // local notify table
        static final String NOTIFY_AFTER_ALERT = "notify_after_alert";
        static final String NOTIFY_TITLE = "s_notify_title";
        static final String NOTIFY_CODE = "s_notify_code";
        static final String NOTIFY_FLAG = "s_notify_flag";
        static final String NOTIFY_DB_REF = "s_notify_db";
        static final String NOTIFY_GID_REF = "s_notify_gid";
        static final String NOTIFY_TYPE = "s_notify_type";
        static final String NOTIFY_URI = "s_notify_uri";
        static final String NOTIFY_URI_PARAMS = "s_notify_uri_params";
        static final String NOTIFY_LINK = "s_notify_link";
        static final String NOTIFY_BODY = "s_notify_body";
        static final String NOTIFY_DESC = "s_notify_desc";
        static final String NOTIFY_ALERT = "s_notify_alert";
        static final String NOTIFY_ALAM = "s_notify_alam";
        static final String NOTIFY_SENDER_CUACC = "s_notify_sender_cuacc";
        static final String NOTIFY_SENDER_DISPLAY_NAME = "s_notify_sender_display_name";
        static final String NOTIFY_CREATED_TIMESTAMP = "s_notify_created_timestamp";
        static final String NOTIFY_TARTGET_CUACC = "s_target_cuacc";
        static final String NOTIFY_CHOICE = "s_notify_choice";
        static final String NOTIFY_ATTACHMENT = "s_notify_attachment";
        static final String NOTIFY_STATUS_CLIENT = "s_notify_status_client";
        static final String NOTIFY_STATUS_ANSWER = "s_notify_status_answer";
        static final String NOTIFY_COMPANY_CONTACT_ID = "s_company_contact_id";
        static final String NOTIFY_SHOW_ON_BAR = "s_notify_show_on_bar";

        // local conversation
        static final String CONVERSATION_TOPIC_CODE = "conversation_topic_code";
        static final String CONVERSATION_TOPIC_GID = "conversation_topic_gid";
        static final String CONVERSATION_SUBJECT_CODE = "conversation_subject_code";
        static final String CONVERSATION_SUBJECT_GID = "conversation_subject_gid";
        static final String CONVERSATION_SUBJECT_DESC = "conversation_subject_desc";
        static final String CONVERSATION_FROM_CUACC = "conversation_from_cuacc";
        static final String CONVERSATION_FROM_ORG_CODE = "conversation_from_org_code";
        static final String CONVERSATION_SOURCE_DOC_GID = "conversation_source_doc_gid";
        static final String CONVERSATION_TO = "conversation_to";
        static final String CONVERSATION_CC = "conversation_cc";
        static final String CONVERSATION_BCC = "conversation_bcc";
        static final String CONVERSATION_BODY = "conversation_body";
        static final String CONVERSATION_ENC_BODY = "conversation_enc_body";
        static final String CONVERSATION_SUBJECT_MEMBER_CHANGED = "conversation_subject_member_changed";
        static final String CONVERSATION_SUBJECT_READ_ALL = "conversation_subject_read_all";
        static final String CONVERSATION_ATTACH = "conversation_attach";
        static final String CONVERSATION_STICKER_GID = "conversation_sticker_gid";
        static final String CONVERSATION_DELIVER_DATETIME = "conversation_deiliver_datetime";
        static final String CONVERSATION_SOURCE_DOC_TABLE_NAME = "conversation_source_doc_table_name";
        /**
         * The reply and forward action values are "conversation_action_reply",
         * "conversation_action_reply_all" and "conversation_action_fw". REPLY_ONE carries no
         * "_one" suffix.
         */
        static final String CONVERSATION_ACTION_REPLY_ONE = "conversation_action_reply";
        static final String CONVERSATION_ACTION_REPLY_ALL = "conversation_action_reply_all";
        static final String CONVERSATION_ACTION_FORWARD = "conversation_action_fw";
        static final String CONVERSATION_SOURCE_DOC_SENDER = "conversation_source_doc_sender";
        static final String CONVERSATION_SOURCE_DOC_INTERNAL_NUMBER = "conversation_source_doc_internal_number";
        static final String CONVERSATION_PREVIOUS_TOPIC_GID = "conversation_previous_topic_gid";
        /**
         * This value uses "prev_subject_id" while the previous topic key uses
         * "previous_topic_gid", so the two do not share a pattern.
         */
        static final String CONVERSATION_PREVIOUS_SUBJECT_GID = "conversation_prev_subject_id";
        static final String CONVERSATION_PREVIOUS_ACTION = "conversation_prev_action";
        static final String CONVERSATION_SOURCE_DOC_MORE_INFO = "conversation_source_doc_more_info";
        static final String CONVERSATION_NEXT_SOURCE_DOC_GID = "conversation_next_source_doc_gid";
        static final String CONVERSATION_TOPIC_CLOSED = "conversation_topic_closed";
        static final String CONVERSATION_READ_STATUS = "conversation_read_subject";
        static final String CONVERSATION_READ_TIMESTAMP = "conversation_read_timestamp";
        static final String CONVERSATION_STARED = "conversation_stared";
        //Report Daily Note
        static final String REPORT_DAILY_TYPE_BILL = "s_report_type_bil";
        static final String DAILY_REPORT_HEAD_CODE = "s_report_code";
        static final String DAILY_REPORT_HEAD_NAME = "s_report_name";
        static final String DAILY_REPORT_HEAD_SUM_AMT = "s_sum_amount";
        static final String DAILY_REPORT_HEAD_SUM_DISC = "s_sum_disc_amount";
        static final String DAILY_REPORT_HEAD_SUM_VAT = "s_sum_vat_amount";
        static final String DAILY_REPORT_HEAD_SUM_NET = "s_sum_net_amount";
        static final String DAILY_REPORT_HEAD_PAYMENT_CASH = "s_pos_head_payment_cash";
        static final String DAILY_REPORT_HEAD_PAYMENT_CREDIT = "s_pos_head_payment_credit";
        static final String DAILY_REPORT_HEAD_REFUND_AMT = "s_refund_amt";
        static final String DAILY_REPORT_HEAD_DISCOUNT_NUMBER = "s_pos_head_discount_number";
        static final String DAILY_REPORT_HEAD_DEPOSIT_TOTAL_PAID_AMT = "s_pos_head_deposit_total_paid_amt";
        static final String DAILY_REPORT_HEAD_AT_TIME = "s_report_at_time";
        static final String DAILY_REPORT_HEAD_TIME_REQUEST = "s_report_time_request";
        static final String DAILY_REPORT_HEAD_DOC_BEG = "s_report_doccode_beg";
        static final String DAILY_REPORT_HEAD_DOC_END = "s_report_doccode_end";
        static final String DAILY_REPORT_HEAD_DOC_DATE = "s_report_docdate";
        static final String DAILY_REPORT_HEAD_DOC_TIME = "s_report_doctime";
        static final String DAILY_REPORT_HEAD_CUS_NAME = "s_report_cus_name";
        static final String DAILY_REPORT_HEAD_CUS_CODE = "s_report_cus_code";
        /**
         * CASH_IN_DRAWER is "s_cash_in_drawer" and OFF_SHIFT_ZOOM has no "s_" prefix, so they do
         * not share the report prefix.
         */
        static final String DAILY_REPORT_HEAD_CASH_IN_DRAWER = "s_cash_in_drawer";
        static final String DAILY_REPORT_OFF_SHIFT_ZOOM = "report_off_shift_zoom";
        static final String DAILY_REPORT_HEAD_NET_AMT =  "s_report_netamt";
        static final String DAILY_REPORT_HEAD_REPORT_BEGIN = "s_report_begdate";
        static final String DAILY_REPORT_HEAD_REPORT_END = "s_report_enddate";
        static final String DAILY_REPORT_HEAD_LAYOUT = "s_report_layout";



        //QR Command
        static final String QRCOMMAND_TYPE = "s_qr_command_type";
        static final String QRCOMMAND_quest_num = "s_qr_command_quest_num";
        //Personal QR Code
        static final String PARTNER_QRCODE_PARTNER_CODE = "partner_qrcode_partner_code";
        static final String PARTNER_QRCODE_CODE = "partner_qrcode_code";

        static final String PARTNER_AS_PERSONTY = "s_personty";


        //###################################################################################
        //Home Account
        static final String HOME_ACCOUNT_TYPE_SYSTEM_CATEGORY = "s_home_account_type_category";
        static final String HOME_ACCOUNT_TYPE_BY_CLIENT = "s_home_account_type_client";
        static final String HOME_ACCOUNT_TYPE_APPROVED_BY_SERVER = "s_home_account_type_approved";


        /**
         * Generic home fields. The income and expense blocks below repeat each field with
         * "_income_" or "_expense_" inserted after "s_home".
         */
        static final String HOME_AMT = "s_home_amt";
        static final String HOME_BANK_NAME = "s_home_bank_name";
        static final String HOME_BANK_NUMBER = "s_home_bank_number";
        static final String HOME_BANK_CODE = "s_home_bank_code";
        static final String HOME_TYPE = "s_home_type";
        static final String HOME_PAYER = "s_home_payer";
        static final String HOME_PAYMENT_TYPE = "s_home_payment_type";
        static final String HOME_DOC_NO = "s_home_doc_no";
        static final String HOME_DOC_DATE = "s_home_doc_date";
        static final String HOME_LOCAL_DATE = "s_home_local_date";
        static final String HOME_REMARK = "s_home_remark";
        static final String HOME_TYPE_TYPENAME = "s_home_type_typename";
        static final String HOME_IS_INCOME = "s_home_is_income";
        //Data from server income
        static final String HOME_INCOME_AMT = "s_home_income_amt";
        static final String HOME_INCOME_BANK_NAME = "s_home_income_bank_name";
        static final String HOME_INCOME_BANK_NUMBER = "s_home_income_bank_number";
        static final String HOME_INCOME_BANK_CODE = "s_home_income_bank_code";
        static final String HOME_INCOME_TYPE = "s_home_income_type";
        static final String HOME_INCOME_PAYER = "s_home_income_payer";
        static final String HOME_INCOME_PAYMENT_TYPE = "s_home_income_payment_type";
        static final String HOME_INCOME_DOC_NO = "s_home_income_doc_no";
        static final String HOME_INCOME_DOC_DATE = "s_home_income_doc_date";
        static final String HOME_INCOME_LOCAL_DATE = "s_home_income_local_date";
        static final String HOME_INCOME_REMARK = "s_home_income_remark";

        /**
         * Document numbering parts. HOME_USER_AND_HW is "s_home_doc_user_and_hw", separate from
         * HEAD_USER_AND_HW ("s_head_doc_user_and_hw").
         */
        static final String HOME_DOC_MONTH = "s_home_doc_month";
        static final String HOME_DOC_WEEK = "s_home_doc_week";
        static final String HOME_DOC_YEAR = "s_home_doc_year";
        static final String HOME_DOC_RUNNING = "s_home_doc_running";
        static final String HOME_USER_AND_HW = "s_home_doc_user_and_hw";

        //Data from server expense
        static final String HOME_EXPENSE_AMT = "s_home_expense_amt";
        static final String HOME_EXPENSE_BANK_NAME = "s_home_expense_bank_name";
        static final String HOME_EXPENSE_BANK_NUMBER = "s_home_expense_bank_number";
        static final String HOME_EXPENSE_BANK_CODE = "s_home_expense_bank_code";
        static final String HOME_EXPENSE_TYPE = "s_home_expense_type";
        static final String HOME_EXPENSE_PAYER = "s_home_expense_payer";
        static final String HOME_EXPENSE_PAYMENT_TYPE = "s_home_expense_payment_type";
        static final String HOME_EXPENSE_DOC_NO = "s_home_expense_doc_no";
        static final String HOME_EXPENSE_DOC_DATE = "s_home_expense_doc_date";
        static final String HOME_EXPENSE_LOCAL_DATE = "s_home_expense_local_date";
        static final String HOME_EXPENSE_REMARK = "s_home_expense_remark";

        /**
         * A key without the "s_" prefix.
         */
        static final String JA_LIST_DATA ="ja_list_data";

        static final String S_REPORT_SOURCE = "s_report_source";
        //Entity
        static final String GPERSON_CODE = "s_gperson_code";
        static final String _NEED_CONTACT_ID = "s_need_contact_id";

        //###################################################################################
        //verify
        static final String VERIFY_GID = "s_verify_gid";
        static final String VERIFY_TX_ID = "s_verify_tx_id";
        static final String VERIFY_SAVE_TIME_STAMP = "s_verify_save_timestamp_upd_edit";
        static final String VERIFY_SAVE_MILLIS = "s_verify_save_milisec";


        // inv
        static final String INV_PRINT_STATUS = "inv_print_status";
        static final String INV_PROCESS_STATUS = "s_inv_process_status";
        static final String INV_CANCEL_TIME_STAMP = "s_cancel_time_stamp";
        static final String INV_CLOSE_TIME_STAMP = "s_close_time_stamp";

        /**
         * Buy item and head keys. BUY_HEAD_GPERSON_CONTACT_ID is just "s_contact_id".
         */
        static final String BUY_ITEM_SEQ ="s_buy_item_seq" ;
        static final String BUY_ITEM_NAME ="s_buy_item_name" ;
        static final String BUY_ITEM_BARCODE ="s_buy_item_barcode" ;
        static final String BUY_ITEM_CODE ="s_buy_item_code" ;
        static final String BUY_ITEM_XSACT_TYPE ="s_buy_item_xsact_type" ;
        static final String BUY_HEAD_GPERSON_CONTACT_ID ="s_contact_id" ;
        static final String BUY_HEAD_GPERSON_NAME ="s_buy_head_gperson_name" ;
        static final String BUY_HEAD_GPERSON_TAXID ="s_buy_head_gperson_taxid" ;

        static final String POS_HEAD_INTERNAL_NUMBER ="s_pos_head_inumber" ;
        static final String POS_HEAD_RUNNING ="s_pos_head_running" ;
        static final String POS_ITEM_CODE ="s_pos_item_code" ;
        static final String POS_ITEM_BARCODE ="s_pos_item_barcode" ;
        static final String POS_HEAD_GPERSON_CODE ="s_pos_head_gperson_code" ;
        /**
         * Same value as BUY_HEAD_GPERSON_CONTACT_ID, so the buy and POS heads store the contact id
         * under one shared key.
         */
        static final String POS_HEAD_GPERSON_CONTACT_ID ="s_contact_id" ;
        static final String POS_HEAD_GPERSON_NAME ="s_pos_head_gperson_name" ;
        static final String POS_HEAD_GPERSON_TAXID ="s_pos_head_gperson_taxid" ;
        static final String POS_HEAD_MEMBER_BARCODE ="s_pos_head_member_barcode" ;

        /**
         * Provider and account-update keys. The old and new contact-id keys differ only in "new"
         * and "old".
         */
        static final String _OBJECTIVE = "s_objective";
        static final String _S_FRONT_PROVIDER_ID = "s_front_provider_id";
        static final String _S_FRONT_PROVIDER_NAME = "s_front_provider_name";
        static final String _FBID = "s_fbid";
        static final String PROVIDER_IS_GEN_FROM_SERVER = "s_contact_id_gen_by_server";
        static final String UPDATE_NEW_CONTACT_ID = "s_new_contact_id";
        static final String UPDATE_OLD_CONTACT_ID = "s_old_contact_id";
        static final String CUACC_NEW_PASSWORD = "s_new_pwd";


        /**
         * Two keys without the "s_" prefix.
         */
        static final String BOMB_PERIOD ="bomb_period" ;
        static final String BOMB_NUMBER ="bomb_number" ;



        //###################################################################################
        static final String SUFFIX = "s_xsact_suffix";
        static final String PREFIX = "s_prefix";

        /**
         * Member discount and card keys.
         */
        static final String MEMBER_DISCOUNT_CODE = "s_member_discount_code";
        static final String MEMBER_CARD = "s_member_card";


        //globa product table
        static final String GPRODUCT_CODE = "s_gprod_code";
        static final String GPRODUCT_MODEL_PATTERN_A = "s_gprod_model_pattern_a";
        static final String GPRODUCT_MODEL_PATTERN_B = "s_gprod_model_pattern_b";
        static final String GPRODUCT_MODEL_PATTERN_C = "s_gprod_model_pattern_c";
        static final String GPRODUCT_MODEL_COLOR = "s_gprod_model_color";
        static final String GPRODUCT_MODEL_SIZE = "s_gprod_model_size";
        static final String GPRODUCT_UM_SOLD = "s_gprod_umsold";
        static final String GPRODUCT_UM_PURCH = "s_gprod_umpurch";
        static final String GPRODUCT_BARCODE = "s_gprod_barcode";
        static final String GPRODUCT_NAME = "s_gprod_name";
        static final String GPRODUCT_TYPE = "s_gprod_type";
        static final String GPRODUCT_UNITM = "s_gprod_unitm";
        static final String GPRODUCT_VAT_RATE = "s_vat_rate";
        static final String GPRODUCT_IN_VAT = "s_in_vat";
        static final String GPRODUCT_COST_PRICE = "s_gprod_cost_price";
        static final String GPRODUCT_MODEL_SUB_MODEL = "s_gprod_model_sub_model";
        static final String GPRODUCT_PRICE = "s_gprod_price";
        static final String GPRODUCT_GROUP_CODE = "s_gprod_group_hashtag";
        static final String GPRODUCT_MODEL_LIST = "s_gprod_model_list";
        static final String GPRODUCT_MODEL_NAME = "s_gprod_model_name";
        static final String GPRODUCT_MODEL_PRODUCT_BARCODE = "s_gprod_model_barcode";
        static final String GPRODUCT_SRC_PRODUCT_LIST = "s_gprod_src_product_list";
        static final String GPRODUCT_SRC_PRODUCT_NAME = "s_gprod_src_product_name";
        static final String GPRODUCT_SRC_PRODUCT_BARCODE = "s_gprod_src_product_barcode";
        static final String GPRODUCT_SERVICE_CODE = "s_gprod_service_code";
        static final String GPRODUCT_IS_EDIT = "s_gprod_is_edit";
        static final String GPRODUCT_IS_PACK = "s_gprod_is_pack";
        /**
         * The option keys are listed C, B, A, the reverse of the pattern keys above, but each
         * value still ends in its own letter.
         */
        static final String GPRODUCT_MODEL_OPTION_C = "s_gprod_model_option_c";
        static final String GPRODUCT_MODEL_OPTION_B = "s_gprod_model_option_b";
        static final String GPRODUCT_MODEL_OPTION_A = "s_gprod_model_option_a";
        static final String GPRODUCT_STD_UNIT = "s_gprod_std_unit";
        static final String GPRODUCT_STD_QTY = "s_gprod_std_unit_qty";
        static final String GPRODUCT_STD_BARCODE = "s_gprod_std_unit_barcode";
        /**
         * GPRODUCT_STORAGE's value is "s_gprod_storage_qty".
         */
        static final String GPRODUCT_STORAGE = "s_gprod_storage_qty";
        static final String GPRODUCT_CORP = "a_qccorp";
        static final String GPRODUCT_IS_ACTIVE = "s_gprod_is_active";
        static final String GPRODUCT_KEY_SEARCH = "searchData";

        /**
         * Person keys without a prefix, except GPERSON_MEMBER_BARCODE
         * ("s_gperson_member_barcode"). SENT_TIMESTAMP is "gperson_last_send" and SAVE_TIMESTAMP
         * is "gperson_wait_send".
         */
        static final String GPERSON_STATE = "gperson_state";
        static final String GPERSON_NAME = "gperson_name";
        static final String GPERSON_ADDR1 = "gperson_addr1";
        static final String GPERSON_ADDR2 = "gperson_addr2";
        static final String GPERSON_CITY = "gperson_city";
        static final String GPERSON_PROVINCE = "gperson_province";
        static final String GPERSON_ZIPCODE = "gperson_zipcode";
        static final String GPERSON_COUNTRY = "gperson_country";
        static final String GPERSON_TIMESTAMP_CREATED = "gperson_timestamp_created";
        static final String GPERSON_MOBILE_PHONE = "gperson_mobile_phone";
        static final String GPERSON_OFFICE_PHONE = "gperson_office_phone";
        static final String GPERSON_EMAIL1 = "gperson_email1";
        static final String GPERSON_REG_ID = "gperson_reg_id";
        static final String GPERSON_WEBSITE = "gperson_official_website";
        static final String GPERSON_PIC_PATH = "gperson_pic_path";
        static final String GPERSON_MEMBER_CODE = "gperson_member_code";
        static final String GPERSON_MEMBER_CLIENT_POINT = "gperson_member_client_point";
        static final String GPERSON_MEMBER_SERVER_POINT = "gperson_member_server_point";
        static final String GPERSON_MEMBER_BARCODE = "s_gperson_member_barcode";
        static final String GPERSON_SENT_TIMESTAMP = "gperson_last_send";
        static final String GPERSON_SAVE_TIMESTAMP = "gperson_wait_send";

        /**
         * Product quantity and date keys without the "s_" prefix. WAIT_SEND and LAST_SEND mirror
         * the person keys above.
         */
        static final String GPRODUCT_STD_UM = "gprod_std_um";
        static final String GPRODUCT_BARCODE_UM = "gprod_barcode_um";
        static final String GPRODUCT_UM_PORTION = "gprod_um_portion";
        static final String GPRODUCT_BARCODE_CHECK = "gprod_barcode_check";
        static final String GPRODUCT_PIC_PATH = "gprod_pic_path";
        static final String GPRODUCT_PUR_QTY = "gprod_pur_qty";
        static final String GPRODUCT_SOLD_QTY = "gprod_sold_qty";
        static final String GPRODUCT_BALANCE_QTY = "gprod_balance_qty";
        static final String GPRODUCT_NET_QTY = "gprod_net_qty";
        static final String GPRODUCT_AVAIL_QTY = "gprod_avail_qty";
        static final String GPRODUCT_TIMESTAMP_CREATED = "gprod_timestamp_created";
        static final String GPRODUCT_WAIT_SEND = "gprod_wait_send";
        static final String GPRODUCT_LAST_SEND = "gprod_last_send";
        static final String GPRODUCT_DATE_PUR = "gprod_date_pur";
        static final String GPRODUCT_DATE_SOLD = "gprod_date_sold";

        //Image
        static final String IMAGE_THUMBNAIL1 = "s_get_thumbnail1";


        //Pos
        static final String POS_DIFF = "pos_diff";
        static final String POS_TOTAL_LY = "pos_total_ly";
        static final String POS_YTD_AMT = "pos_ytd_amt";
        static final String POS_LY_YTD = "pos_ly_ltd";



        //=====================================================================================
        //Partner header
        static final String PARTNER_NAME = "s_partner_name";
        static final String PARTNER_TAX_ID = "s_partner_tax_id";
        static final String PARTNER_ADDRESS1 = "s_partner_address1";
        static final String PARTNER_ADDRESS2 = "s_partner_address2";
        static final String PARTNER_ADDRESS3 = "s_partner_address3";
        static final String PARTNER_ADDRESS4 = "s_partner_address4";
        static final String PARTNER_ADDRESS5 = "s_partner_address5";
        static final String PARTNER_FAX = "s_partner_fax";
        static final String PARTNER_PHONE = "s_partner_phone";
        static final String PARTNER_EMAIL = "s_partner_email";
        static final String PARTNER_CONTACT_PERSON = "s_contact_person";
        static final String PARTNER_BRANCH = "s_partner_branch";
        static final String PARTNER_BRANCH_NAME = "s_partner_branch_name";
        static final String PARTNER_AS_CUSTOMER = "s_partner_as_customer";
        static final String PARTNER_AS_SUPPLIER = "s_partner_as_supplier";
        static final String PARTNER_ORGANIZE = "s_partner_organize";
        static final String PARTNER_LONGTITUDE = "s_partner_longtitude";
        static final String PARTNER_LATITUDE = "s_partner_latitude";
        static final String PARTNER_VILLAGE_NO = "s_partner_village_no";
        static final String PARTNER_BUILDING = "s_partner_building";
        static final String PARTNER_FLOOR = "s_partner_floor";
        static final String PARTNER_ROOM = "s_partner_room";
        static final String PARTNER_ADDRESS_NUMBER = "s_partner_address_number";
        static final String PARTNER_ROAD = "s_partner_road";
        static final String PARTNER_LANE = "s_partner_lane";
        static final String PARTNER_SUB_DISTRICT = "s_partner_sub_district";
        static final String PARTNER_PROVINCE = "s_partner_province";
        static final String PARTNER_DISTRICT = "s_partner_district";
        static final String PARTNER_ZIP_CODE = "s_partner_zip_code";


        /**
         * Partner detail keys without the "s_" prefix. PARTNER_CONTACT_NAME is just
         * "contact_name".
         */
        static final String PARTNER_CONTACT = "partner_contact";
        static final String PARTNER_CONTACT_NAME = "contact_name";
        static final String PARTNER_COMPANY = "partner_company";
        static final String PARTNER_PROJECT = "partner_project";
        static final String PARTNER_POSITION = "partner_position";
        static final String PARTNER_NUM_PO = "partner_numpo";
        static final String PARTNER_SALES_LY = "partner_sales_ly";
        static final String PARTNER_BUY_LY = "partner_buy_ly";
        static final String PARTNER_SALES = "partner_sales";
        static final String PARTNER_BUY = "partner_buy";
        static final String PARTNER_PIC = "partner_pic";


        //user setting
        static final String PRINTER_SLIP = "printer_slip";

        //product
        static final String PRODUCT_FOR_RENT ="s_prod_for_rent" ;
        static final String PRODUCT_FOR_SEASON ="s_prod_for_season" ;
        static final String PRODUCT_FOR_SALE ="s_prod_for_sale" ;
        static final String PRODUCT_FOR_PURCHASE ="s_prod_for_purch" ;

        //Market Place
        static final String MARKET_PLACE_CATALOG = "s_modelpageprofile_product_catalog";
        static final String CREATE_MODEL_PAGE_PRODUCT_BARCODE = "s_modelpageprofile_product_barcode";
        static final String CREATE_MODEL_PAGE_PRODUCT_CODE = "s_modelpageprofile_product_code";
        static final String CREATE_MODEL_PAGE_PRODUCT_NAME = "s_modelpageprofile_product_name";
        static final String CREATE_MODEL_PAGE_PRODUCT_GID = "s_modelpageprofile_product_gid";

        //One time link
        static final String ONE_TIME_LINK_DC_HOST = "target_dc_hostname";
        static final String ONE_TIME_LINK_DC_URL = "target_dc_url_address";
        static final String ONE_TIME_LINK_DOWNLOAD_COMPLETE = "target_download_complete";
        static final String ONE_TIME_LINK_URL_ADDRESS = "target_url_address";
        static final String ONE_TIME_LINK_URL_FOLDER = "target_ws_download_folder";
        static final String ONE_TIME_LINK_URL_PARAM = "target_ws_download_params";
        //===================

        static final String GOLD_PRODUCT_TYPE = "s_prod_gold_type";
        static final String GOLD_PRODUCT_VAT_RATE = "s_prod_gold_vat_rate";
        static final String GOLD_PRODUCT_VAT_TYPE ="s_prod_gold_vat_type" ;
        static final String GOLD_PRODUCT_VAT_RATE_CODE ="s_prod_gold_vat_code" ;

        /*Warranty Expiry*/
        static final String WARRANTY_DATE = "s_warranty_date";

        //G_PRODUCT

        static final String PRODUCT_IMAGES = "s_prod_images";

        /**
         * The constant is spelled NUBER, but its value is "s_prod_number_alert".
         */
        static final String PRODUCT_NUBER_ALERT ="s_prod_number_alert";

        /**
         * The value is "s_more_desc1".
         */
        static final String MORE_DESCRIPTION ="s_more_desc1";

        //User Role
        static final String USER_ROLE_LASTTIME_SYNC_ORG = "role_last_time_sync_org";
        static final String USER_ROLE_LASTTIME_SYNC_ROLE = "role_last_time_sync_role";
        static final String USER_ROLE_LASTTIME_UPDATE = "role_last_time_update";

        //News and announcement constant
        static final String CHAR_FOR_ORDER_BY ="char_for_order_by" ;
        static final String NEWS_ANNOUNCEMENT_ACTIVE_STATUS = "s_news_announcement_active_status";

        static final String NEWS_ANNOUNCEMENT_READ_STATUS = "s_news_announcement_read_status";
        static final String NEWS_ANNOUNCEMENT_SUBJECT = "s_news_announcement_subject";
        static final String NEWS_ANNOUNCEMENT_DETAIL = "s_news_announcement_detail";
        static final String NEWS_ANNOUNCEMENT_ANNOUNCER = "s_news_announcement_announcer";
        static final String NEWS_ANNOUNCEMENT_IS_DRAFT = "s_news_announcement_is_draft";
        static final String NEWS_ANNOUNCEMENT_URL = "s_news_announcement_url";

        /**
         * The value is "user_role_change".
         */
        static final String USER_ROLE_IS_CHANGE = "user_role_change";

    }

    /**
     * Mutable running numbers, package-private and starting at -1. Nothing in this class changes
     * them, so callers own their updates.
     */
    static int DocBuyRuning = -1;
    static int DocPOSRuning = -1;

    /**
     * A boxed Integer rather than an int, so it is auto-unboxed wherever it is used as a number.
     */
    static final Integer YMDHMS = 6;
    /**
     * "Y" and "N" are single upper-case letters, so matching is case-sensitive.
     */
    static final String YES_ENABLED = "Y";
    static final String NO_DISABLED   = "N";
    /**
     * A plain string, so code comparing it to another version string does a text comparison, not a
     * numeric one.
     */
    static final String JDATA_VERSION2 = "1.0.0";



    /**
     * Three class-name strings. The array is not final, so its reference and elements can be
     * replaced. The trailing comma is legal Java and adds no element.
     */
    static String[] strCreateAllTable = {
            "dbReportHomeAcc",
            "dbHomeAccount",
            "dbAccountType",
    };

    //db classes retrieved before upload
    static String[] strUploadDbKlass = {
            "dbQRCmd",
            "dbProduct",
            "dbHomeAccount",
            "dbHomeIncome",
            "dbHomeExpense",
            "dbAccountType",
            "dbAnnouncement",
            "dbUserSetting",
            "dbImage",
    };

    //table name as key, db class name as value
    static ContentValues cvDownloadTableName = null;
    /**
     * Builds the table-to-class map on the first call and leaves it unchanged on later calls, so
     * anything added afterwards stays. It is an instance method, so callers need an AppConstants
     * object even though the field is static.
     */
    void InitDownloadList() {
        // The null test is what gives the one-time fill. Setting the field back to null makes the
        // next call rebuild it.
        if(cvDownloadTableName == null) {
            cvDownloadTableName = new ContentValues();
            // The five keys are all different, so ContentValues.put keeps all five entries. A
            // repeated key would overwrite the earlier value.
            cvDownloadTableName.put(commonT.REPORT_ACC, "dbReportHomeAcc");
            cvDownloadTableName.put(commonT.HOME_ACCOUNT, "dbHomeAccount");
            // Written as a literal that equals lite_call.GET_LAST_DOCUMENT, not taken from that
            // constant.
            cvDownloadTableName.put("s_get_last_doc_number", "dbLastDoc");
            cvDownloadTableName.put(commonT.NEWS_ANNOUNCEMENT, "dbAnnouncement");
            cvDownloadTableName.put(commonT.LOCAL_ALL_IMAGE, "dbImage");
        }
    }


    /**
     * A mutable flag that starts as false. Nothing here sets it, so its value depends entirely on
     * callers.
     */
    static boolean isDownloadRunning = false;
}
