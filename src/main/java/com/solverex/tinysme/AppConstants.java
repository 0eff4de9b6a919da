package com.solverex.tinysme;

import android.content.Context;
import android.widget.Toast;

/**
 * Holds shared string keys, status words and server function names, plus a few helpers. The nested
 * lower-case classes only group constants by area. Several values repeat across groups, so equal
 * text does not mean the same use.
 */
public class AppConstants {
    public static final String RESP_CREATE = "create";

    public static final String STATUS_CLOSE = "close";
    /**
     * Same text as recruit.CANCEL, so a received "cancel" cannot show which group it came from.
     */
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_ACDC = "status";

    /**
     * Same text as noti.REQUEST, noti.ACCEPT and noti.REJECT, and as recruit.REQUEST,
     * recruit.ACCEPT and recruit.REJECT. These are compile-time constants, so two of them with
     * equal text cannot both be case labels in one switch.
     */
    public static final String REQUEST = "request";
    public static final String ACCEPT = "accept";
    public static final String REJECT = "reject";

    public static final String REGISTER = "REGISTER";
    public static final String UNREGISTER = "UNREGISTER";

    public static final String CRYSTAL_MEMBER = "crystal_member";

    public static final String MSG_PLEASE_WAIT = "please wait...";
    static final int iTimeloop = 1000;
    /**
     * Mutable statics shared by every caller in the process. They start at 0, and nothing here
     * synchronizes access to them.
     */
    public static int intPageProduct;
    public static int intIndexPage;

    public static final String TEST_SEND_ECHO = "test_echo";

    /**
     * Holds whatever Context was last assigned and stays null until something sets it. Check for
     * null before use.
     */
    public static Context thispage;

    static final String CASH = "Cash";
    static final String CREDIT = "Credit";
    static final String CREDIT_CARD = "CreditCard";
    static final String PROMPTPAY = "PromptPay";
    static final String TRANSFER = "Transfer";
    static final String WALLET = "Wallet";
    static final String MEMBER_SOD = "สด";

    static final String QRCODE = "qrCode";
    static final String QRCODE_PRICE = "q_price";
    static final String QRTRAN_ID = "transactionId";

    static final String CONFIRMED_BY_SERVER = "confirmed_by_server";

    static final String MARKET = "market://details?id=";
    /**
     * Equals MARKET + pkName.CSG_ACCOUNT. If either one changes, change the other too.
     */
    static final String CSGACCOUNT_ON_MARKET = "market://details?id=com.solverex.csgaccount";

    static final String MSG_BACKBONE_OWNER = "chat_backbone_owner";
    static final String _BACKBONE_GID = "backbone_gid";
    static final String _CHAT_TOPIC_GID = "chat_topic_gid";
    public static final String SYSTEM_MSG = "s_system_msg";

    public static final String TEAM_ACCOUNTING_CONSULT = "team accounting consult";
    public static final String TEAM_ACCOUNTING_ROBOT = "team accounting robot";
    public static final String TEAM_BACKUP = "team backup";
    public static final String TEAM_POS = "team pos";
    public static final String TEAM_PRODUCTION = "team production";
    public static final String TEAM_SALE = "team sale";

    public static final String TIMEOUT_THAI = "การสื่อสารมีปัญหา กรุณากดอีกครั้ง";

    /**
     * Starts false until some code sets it.
     */
    static boolean downloadImage;

    static String[] userToast = {"user.one@mail.example", "demo.user@mail.example", "staff.user@mail.example"};

    /**
     * Null is passed back as null, not turned into "". Use stringNullToEmpty when the caller needs
     * a non-null result. Blanks at both ends are removed, so "  A1 " becomes "A1".
     */
    public static String sTrim(String s) {
        return s != null ? s.trim() : s;
    }

    // Returns barcode.BARCODE_OK, barcode.BARCODE_OUT_OF_LENGTH or barcode.BARCODE_FAIL and toasts on failure
    static int isBarcodeFormat(String s, Context context) {
        // Starts as OK and only the two failure branches overwrite it. Any string of 1 to 14
        // characters passes, including one made only of spaces.
        int result = barcode.BARCODE_OK;
        if (s != null) {
            int length = s.length();
            // A length is never negative, so this catches the empty string and anything of 15 or
            // more characters. An empty string therefore returns BARCODE_OUT_OF_LENGTH, not
            // BARCODE_FAIL, and shows the same toast as an over-long one.
            if (length <= 0 || length >= 15) {
                // Toast.makeText needs a thread with a Looper. Call this method from the main
                // thread whenever the input might fail.
                Toast.makeText(context, "Barcode เกิน 14 ตัวอักษร", Toast.LENGTH_LONG).show();
                result = barcode.BARCODE_OUT_OF_LENGTH;
            }
        } else {
            // Only a null input gives BARCODE_FAIL.
            Toast.makeText(context, "ไม่เจอ Barcode", Toast.LENGTH_LONG).show();
            result = barcode.BARCODE_FAIL;
        }
        return result;
    }

    /**
     * Never returns null. A non-null input comes back as the same reference, unchanged and
     * untrimmed.
     */
    public static String stringNullToEmpty(String s) {
        return s == null ? "" : s;
    }

    static class signup {
        public final static String SIGNUP_CUACC_ONLY = "sign_up_cuacc_only";
        public final static String REGISTER_TO_ORG = "register_to_org";
        public final static String REGISTER_NEW_ORG = "register_new_org";
    }

    public static class barcode {
        /**
         * Callers compare these codes by value, so the three numbers must stay distinct. Success
         * is the only positive value below 100.
         */
        public static final int BARCODE_OK = 1;
        public static final int BARCODE_FAIL = -1;
        public static final int BARCODE_OUT_OF_LENGTH = 100;
    }

    public static class oncloud {
        public static final String DELIVERY = "delivery";
        public static final String DELIVERY_PROSALE = "prosale";
        public static final String DELIVERY_PROCURE = "procure";
        public static final String DELIVERY_DATA = "deli_data";
        public static final String DELI_LIST = "deli_list";
        public static final String DELI_CHECK = "deli_check";
    }

    public static class document {
        public static final String FILEJPG = "jpg";
        public static final String FILEPDF = "pdf";
    }

    /**
     * VAT wording in Thai. If these texts are compared with stored values, editing them breaks the
     * match.
     */
    static class vat {
        static final String VAT_IN = "ภาษีรวมใน";
        static final String VAT_IN_SYSTEM = "อยู่ในระบบภาษีมูลค่าเพิ่ม";
        static final String VAT_OUT = "ภาษีแยกนอก";
        static final String VAT_OUT_SYSTEM = "ไม่อยู่ระบบภาษีมูลค่าเพิ่ม";
    }

    /**
     * Promotion type words. Only these three texts are defined here.
     */
    static class promotion {
        static final String TYPE_NUMBER = "number";
        static final String TYPE_PERCENT = "percent";
        static final String TYPE_SPECIAL = "special";
    }

    static class tally {
        final static String RESP_ORGCODE = "s_resp_orgcode";
        final static String RESP_CUACC = "s_resp_cuacc";
        final static String RESP_PACKAGE_NAME = "s_resp_package_name";
    }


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

        public static final String CBS = "com.solverex.cbs_online";
        public static final String HOME_DECORSHOP = "com.solverex.homedecorshop";
        public static final String CLOUD_ERP = "com.solverex.clouderp";
        public static final String SHOPFLOOR = "com.solverex.shopfloor";
        /**
         * Same value as SHOPFLOOR. Both names compare equal, so a switch can use only one of them
         * as a case label.
         */
        public static final String SHOP_FLOOR = "com.solverex.shopfloor";
        public static final String GOLD_SHOP = "com.solverex.goldshop";
        /**
         * Same value as E_CS_SHOP, so the same switch limit applies.
         */
        public static final String ESHOP = "com.solverex.eshop";
        public static final String PROMPTSERVICE = "com.solverex.promptservice";
        public static final String THANYAWAT = "com.solverex.thunyawatplace";
        public static final String WATTHAI = "com.solverex.watthai";
        public static final String ETIM_E_SHOP = "com.solverex.etim_eshop";
        public static final String LOCALSTORAGE = "com.solverex.localstorage";
        public static final String EACCDITOR = "com.solverex.eaccditor";

    }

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
        public final static String SEARCH_ORG_BY_FULL_TEXT = "search_org_by_full_text";
        public final static String GET_ORG_PROFILE = "s_get_org_profile";
        public final static String GET_AUTHORIZED = "s_get_authorized";
        public final static String CHECK_HAS_RECRUIT = "s_check_has_recruit";

        public final static String GET_SCN_BY_INV = "s_get_sale_credit_note_by_inv";
        public final static String GET_SHOP = "s_get_shop";
        public final static String GET_COMPANY_ACCOUNTANT = "s_get_company_acc";

        public final static String GET_DEPOSIT = "s_get_deposit";
        public final static String GET_PROJECT_LIST = "s_get_business_project";
        public final static String GET_STAFF_WORKING_TIME = "s_get_staff_working_time";
        public final static String GET_PROMOTION = "s_get_promotion";
        public final static String STATEMENT_REPORT = "s_get_my_accounting_report";
        public final static String EXECUTIVE_REPORT = "s_get_my_executive_report";
        public final static String GET_TEAM_NUMBER_LIST = "s_get_team_number_list";
    }

    public static class cuacc {
        public static final String FOUND_ORG = "s_target_orgcode_found";
        /**
         * The success flag is the string "1", not a number. Compare it with equals against the
         * text received, not against an int.
         */
        public static final String SUCCESS = "1";
        public static final String ERR_MSG = "err_msg";
        /**
         * Same key text as STATUS_ACDC. Both read and write the same "status" field.
         */
        public static final String STATUS = "status";
        public static final String ROLE_LIST = "role_list";
    }

    static class option {
        static final String REPORT_DAILY = "report_daily";
        static final String EXECUTIVE_SOURCE = "executive_source";
        static final String STATEMENT_SOURCE = "statement_source";
        static final String STATEMENT_TYPE = "statement_type";
    }

    static class objective {
        public static final String ACC_TAG = "acc";
        public static final String OP_TAG = "op";
    }

    static class noti {

        /**
         * Repeats the top-level REQUEST, ACCEPT and REJECT values inside this group.
         */
        static final String REQUEST = "request";
        static final String ACCEPT = "accept";
        static final String REJECT = "reject";
        static final String DAILY_REPORT = "daily_report";
        static final String CONFIRM_REGISTER = "confirm_register";
        static final String REJECT_REGISTER = "reject_register";
        static final String REQUEST_REGISTER = "request_register";
    }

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

    static class wallet {
        static final String NOT_ENOUGH = "not enough";
        static final String NO_DATA = "no data";
        static final String SUCCESS = "success";
    }

    static class recruit {
        static final String CANCEL = "cancel";
        static final String ADMIN_ACCEPT = "admin_accept";
        static final String USER_ACCEPT = "user_accept";
        static final String PENDING = "pending";
        /**
         * ACCEPT, REJECT and REQUEST match the top-level and noti values. CANCEL matches
         * STATUS_CANCEL.
         */
        static final String ACCEPT = "accept";
        static final String REJECT = "reject";
        static final String REQUEST = "request";
        static final String HOLD = "hold";
        static final String INACTIVE = "inactive";
        static final String BLOCK = "block";
        static final String ACTIVE = "active";
        static final String ACCOUNTING_ROLE = "accounting firm";
    }

    public static class user {
        public final static String _CUACC = "s_cuacc";
        public final static String _ROLE = "s_role";
        /**
         * "s_status" is also the text of org_2._STATUS and project.TRAGET_STATUS. Renaming it here
         * does not change those.
         */
        public final static String _STATUS = "s_status";
    }

    public static class org_2 {
        /**
         * Same names as in user (_ROLE, _STATUS) but in a separate class. Use the class prefix to
         * pick one; the key texts for _ROLE and _STATUS are identical anyway.
         */
        public static final String _ORG = "s_orgcode";
        public static final String _STATUS = "s_status";
        public static final String _TARGET_ORG = "s_target_orgcode";
        public static final String _ROLE = "s_role";
    }

    static class com_2 {
        static final String MYCOM = "my_com";
        static final String INET = "inet";
    }

    static class login {
        static final String OLD_PASSWORD = "old_password";
        static final String NEW_PASSWORD = "new_password";
    }

    static final class system_tag {
        static final String _ID = "_id";
    }


    /**
     * Thai and English titles kept as one text per report. Each name is the key for its title, and
     * the title text is what users see.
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

    public static class lite_call {
        public static final String DOCUMENT_FUNCTION = "s_get_document";
        public static final String DOCUMENT_CODE = "doccode";
        public static final String DOCUMENT_TYPE = "doctype";
        /**
         * lite_call names are server function names and request keys, sent as exact text. A
         * changed character means a different name on the wire.
         */
        public static final String GET_TX_OLD_DATA = "s_get_tx_old_data";
        public static final String GET_REQUEST_LIST_IMAGE = "s_get_image_list";
        public static final String GET_LAST_DOCUMENT = "s_get_last_doc_number";
        public static final String GET_LAST_DOCUMENT_CONTACT = "s_get_last_doc_number_by_contact_id";
        public static final String GET_LAST_DOCUMENT_V2 = "s_get_last_doc_number_v2";
        public static final String GET_ETAX_PROVIDER = " s_get_etax_provider";
        public static final String GET_USER_PROFILE_BY_CONTACT_ID = "s_get_user_by_contact_id";
        public static final String GET_GPERSON_BY_CONTACT_ID = "s_g_person_contact_id";
        public static final String GET_DAILY_REPORT_BUY = "s_get_report_purchase_daily_period_annual";
        public static final String GET_DAILY_REPORT_BUY2 = "s_get_report_purchasebyprodbetweendate";

        public static final String GET_DAILY_REPORT_SALE = "s_get_report_sales_daily_period_annual";
        public static final String GET_DAILY_REPORT_SALE2 = "s_get_report_salebyprodbetweendate";
        public static final String GET_RESERV_PROD_QTY = "s_get_reserv_prod_qty";
        public static final String GET_STOCK_ON_HAND = "s_get_stock_on_hand";
        public static final String GET_STOCK_MOVE_MENT = "s_get_stock_movement";
        public static final String GET_STOCK_MOVE_MENT_FIFO = "s_get_report_stock_movement_fifo";
        public static final String GET_STOCK_BALANCE = "s_get_report_stock_ending_balance";
        public static final String GET_DAILY_SALE_SUMMARY = "s_get_report_salesummary";
        public static final String GET_DAILY_REPORT_SALE_2 = "s_get_report_salebyprodbetweendate_2";

        public static final String GET_DAILY_SALE_OFF_SHIFT = "s_get_report_sale_off_shift";
        public static final String GET_DAILY_SALE_BY_CUACC = "s_get_report_sale_by_cuacc";
        public static final String GET_DAILY_SALE_GROUP_BY_CUACC = "s_get_report_sale_group_by_cuacc";
        public static final String GET_DAILY_SALE_OFF_SHIFT_OWNER = "s_get_report_sale_off_shift_owner";

        public static final String BRANCH_NUMBER = "s_branch_number";
        public static final String JO_DATA = "s_jo_data";
        /**
         * Same value as function.SEARCH_ORG_BY_FULL_TEXT. Keep the two equal if both are used to
         * call the same function.
         */
        public static final String SEARCH_ORG_BY_FULL_TEXT = "search_org_by_full_text";

        public static final String GET_SALE_TX = "s_get_sale_tx";
        public static final String GET_BUY_TX = "s_get_buy_tx";
        public static final String _SOURCE = "s_source";

        static final String UPDATE_PASSWORD = "update_password";
        static final String UPDATE_CONTACT_ID = "update_contact_id";
    }
}
