/*
 * Supplies default English display texts, grouped into static ContentValues maps whose keys are
 * widget-name strings. Each nested class holds the key constants for one group. Where a nested
 * class declares VIEW_NUMBER, that number equals the count of entries its init method puts. Each
 * init method creates its map only while the field is still null and then fills it, so the first
 * call on any instance fills the shared map for every reader in the package. A map read before its
 * init method runs is still null.
 */
package com.solverex.tinysme;

import android.content.ContentValues;

/**
 * Keeps no instance state: every init method reads and writes static fields only, so it makes no
 * difference which _text instance a caller uses, and the maps outlive any one instance.
 */
public class _text {

    //Type
    static final String EDIT_VIEW ="0";
    /**
     * The six widget kind codes are the digit strings "0" to "5", one per kind, with EDIT_VIEW as
     * "0". Compare them with equals, since a value built at run time, such as a parsed or
     * concatenated "2", is a different String object from these literals.
     */
    static final String TEXT_VIEW ="1";
    static final String BUTTON_VIEW ="2";
    static final String TEXT_INPUT_LAYOUT ="3";
    static final String CHECK_BOX ="4";
    static final String SWITCH_VIEW ="5";

    /**
     * These two VAT status labels are fixed literals kept outside every ContentValues map, so no
     * init method fills or replaces them; they differ from each other, so comparing a stored
     * status against either one tells the two cases apart.
     */
    static final String IN_VAT_SYSTEM = "อยู่ในระบบภาษีมูลค่าเพิ่ม";
    static final String OUT_VAT_SYSTEM = "ไม่ถึงเกณฑ์จดภาษีมูลค่าเพิ่ม";

    /**
     * ALERT_BUILDER holds the key string "txtAlert"; none of the init methods here puts it into a
     * map.
     */
    static final String ALERT_BUILDER  ="txtAlert";

    /**
     * MAIN_LANGUAGE is the code "en". The texts put by the init methods are English, apart from
     * the escaped non-ASCII part of the payment button labels.
     */
    static final String MAIN_LANGUAGE="en";



    //signup binding
    static ContentValues cvListSignUpDefaultValue;
   //lost binding
    static ContentValues cvListLostDefaultValue;
   //change binding
    static ContentValues cvListChangeDefaultValue;
    //Alert binding
    static ContentValues cvAlertComVat;
    /**
     * Every alert map uses the alert_warring keys, so the same key, such as TXT_DETAIL1, holds a
     * different text in each map; a reader must pick the right map, not just the right key.
     */
    static ContentValues cvAlertDocCancel;
    /**
     * Filled by initListDocSave with a header and one detail line.
     */
    static ContentValues cvAlertDocSave;
    /**
     * Filled by initListDocStartDate; it stays null until that method has run once.
     */
    static ContentValues cvAlertDocStartDate;
    /**
     * Filled by initListHasCompany with a detail line only, so asking this map for TXT_HEADER
     * finds nothing.
     */
    static ContentValues cvAlertHasCompany;
    /**
     * Filled by initListNoCancel; its single detail text differs from the one in cvAlertDocCancel
     * even though both sit under TXT_DETAIL1.
     */
    static ContentValues cvAlertNoCancel;
    /**
     * Filled by initListComStartDate, whose name does not follow this field's name, so a search
     * for the field name alone will not find its init method.
     */
    static ContentValues cvAlertStartDateCompany;
    //Stock binding
    static ContentValues cvStockProdDefaultValue;
    //Executive binding
    static ContentValues cvExecutiveDefaultValue;
    //OSS report binding
    static ContentValues cvOSSDefaultValue;
    //SC report binding
    static ContentValues cvSCDefaultValue;
    //SP report binding
    static ContentValues cvSPDefaultValue;
    //OIS report binding
    static ContentValues cvOISDefaultValue;
    //IT report binding
    static ContentValues cvITDefaultValue;
    //PV report binding
    static ContentValues cvPVDefaultValue;
    //OFS report binding
    static ContentValues cvOFSDefaultValue;
    //AR report binding
    static ContentValues cvARDefaultValue;
    //AP report binding
    static ContentValues cvAPDefaultValue;
    //CD report binding
    static ContentValues cvCDDefaultValue;
    //PD report binding
    static ContentValues cvPDDefaultValue;
    //VD report binding
    static ContentValues cvVDDefaultValue;
    //TaxDoc binding
    static ContentValues cvTaxDocDefaultValue;
    //Expense binding
    static ContentValues cvExpenseDefaultValue;
    //Expense report binding
    static ContentValues cvExpenseReportDefaultValue;
    //Company binding
    static ContentValues cvCompanyDefaultValue;
    //lv_product binding
    static ContentValues cvListProdDefaultValue;
    //lv_contact binding
    static ContentValues cvListContactDefaultValue;
    //lv_list_pos binding
    static ContentValues cvListPosDefaultValue;
    //lv_inv binding
    static ContentValues cvListInvDefaultValue;
    //lv_credit binding
    static ContentValues cvListCreditDefaultValue;
    //lv_scn binding
    static ContentValues cvListSCNDefaultValue;
    //lv_deposit binding
    static ContentValues cvListDepositDefaultValue;
    //lv_buy binding
    static ContentValues cvListBuyDefaultValue;
    //Adjust binding
    static ContentValues cvAdjustDefaultValue;
    //POS binding
    static ContentValues cvPosDefaultValue;
    //POS_ITEM binding
    static ContentValues cvPosItemDefaultValue;
    //PRODUCT_ITEM_SCN binding
    static ContentValues cvProItemSCNDefaultValue;
    //PRODUCT_ITEM binding
    static ContentValues cvProItemDefaultValue;
    //SCN binding
    static ContentValues cvSCNDefaultValue;
    //Buy binding
    static ContentValues cvBuyDefaultValue;
    //Credit binding
    static ContentValues cvCreditDefaultValue;
    //POS_product binding
    static ContentValues cvProductDefaultValue;
    //POS_service binding
    static ContentValues cvServiceDefaultValue;
    //Contact binding
    static ContentValues cvContactDefaultValue;
    //Deposit binding
    static ContentValues cvDepositDefaultValue;
    //Sale Menu binding
    static ContentValues cvSaleMenuDefaultValue;
    //Master Menu binding
    static ContentValues cvMasterDefaultValue;
    //User Profile binding
    static ContentValues cvUserProfileDefaultValue;


    // Each init method fills its default texts once, on first call
    public void initListSignUp()
    {
        // This null check is the pattern every init method follows: the first call builds and
        // fills the map, and each later call returns at once, leaving the existing map and any
        // entries changed since then as they are. A field still null here means no caller has run
        // this method yet.
        if (cvListSignUpDefaultValue == null)
        {
            // Holds one entry under signup.TXT_WELCOME_NAME, matching signup.VIEW_NUMBER of 1; the
            // key "txtWelcome" is also used by lost and change, but each group keeps its own map.
            cvListSignUpDefaultValue = new ContentValues();
            cvListSignUpDefaultValue.put(signup.TXT_WELCOME_NAME, "You are welcome");
        }
    }

    /**
     * Puts four entries, the value of lost.VIEW_NUMBER. TXT_BUTTON_REQ and TXT_SEND_REQ carry the
     * same text "Send" under different keys ("btSend" and "txtSend"), so both entries remain;
     * ContentValues.put replaces on a repeated key, so two constants sharing one key string would
     * leave only the later text.
     */
    public void initListLost()
    {
        if (cvListLostDefaultValue == null)
        {
            cvListLostDefaultValue = new ContentValues();
            cvListLostDefaultValue.put(lost.TXT_WELCOME_NAME, "You are welcome");
            cvListLostDefaultValue.put(lost.TXT_BUTTON_REQ, "Send");
            cvListLostDefaultValue.put(lost.TXT_SEND_REQ, "Send");
            cvListLostDefaultValue.put(lost.TXT_SEND_MAIL, "After click send your E-mail.");
        }
    }

    /**
     * Mirrors initListLost key for key and text for text, but into its own map; editing an entry
     * in cvListChangeDefaultValue leaves cvListLostDefaultValue unchanged, and change.VIEW_NUMBER
     * is 4 to match.
     */
    public void initListChange()
    {
        if (cvListChangeDefaultValue == null)
        {
            cvListChangeDefaultValue = new ContentValues();
            cvListChangeDefaultValue.put(change.TXT_WELCOME_NAME, "You are welcome");
            cvListChangeDefaultValue.put(change.TXT_BUTTON_REQ, "Send");
            cvListChangeDefaultValue.put(change.TXT_SEND_REQ, "Send");
            cvListChangeDefaultValue.put(change.TXT_SEND_MAIL, "After click send your E-mail.");
        }
    }

    /**
     * Puts a header and a first detail line, two entries in all, which is the value of
     * alert_warring.V_COM_VAT.
     */
    public void initListComVat()
    {
        if (cvAlertComVat == null)
        {
            cvAlertComVat = new ContentValues();
            cvAlertComVat.put(alert_warring.TXT_HEADER, "Limitation");
            cvAlertComVat.put(alert_warring.TXT_DETAIL1, "This version support include vat only");
        }
    }

    /**
     * Puts only TXT_DETAIL1, one entry as counted by alert_warring.V_DOC_CANCEL; getAsString on
     * TXT_HEADER in this map returns null because no header entry exists.
     */
    public void initListDocCancel()
    {
        if (cvAlertDocCancel == null)
        {
            cvAlertDocCancel = new ContentValues();
            cvAlertDocCancel.put(alert_warring.TXT_DETAIL1, "Cancel this document");
        }
    }

    /**
     * Same one-entry shape as initListDocCancel but with its own text, matching
     * alert_warring.V_NO_CANCEL of 1.
     */
    public void initListNoCancel()
    {
        if (cvAlertNoCancel == null)
        {
            cvAlertNoCancel = new ContentValues();
            cvAlertNoCancel.put(alert_warring.TXT_DETAIL1, "This document is cancel");
        }
    }

    /**
     * Two entries, header and detail. The detail text ends with a space, so text joined after it
     * stays separated without the caller adding one.
     */
    public void initListDocSave()
    {
        if (cvAlertDocSave == null)
        {
            cvAlertDocSave = new ContentValues();
            cvAlertDocSave.put(alert_warring.TXT_HEADER, "Warning");
            cvAlertDocSave.put(alert_warring.TXT_DETAIL1, "Confirm save ");
        }
    }

    /**
     * Header plus one detail line, two entries, equal to alert_warring.V_DOC_START.
     */
    public void initListDocStartDate()
    {
        if (cvAlertDocStartDate == null)
        {
            cvAlertDocStartDate = new ContentValues();
            cvAlertDocStartDate.put(alert_warring.TXT_HEADER, "Warning");
            cvAlertDocStartDate.put(alert_warring.TXT_DETAIL1, "Document create befor start date system");
        }
    }

    /**
     * A single detail entry, the count in alert_warring.V_HAS_COM; there is no header entry.
     */
    public void initListHasCompany()
    {
        if (cvAlertHasCompany == null)
        {
            cvAlertHasCompany = new ContentValues();
            cvAlertHasCompany.put(alert_warring.TXT_DETAIL1, "Please dowload or add company profile");
        }
    }

    /**
     * Fills cvAlertStartDateCompany with three entries, a header and two detail lines, matching
     * alert_warring.V_START_DATE of 3. The first detail text stops at "is" with no date in it, and
     * the second ends with a trailing space.
     */
    public void initListComStartDate()
    {
        if (cvAlertStartDateCompany == null)
        {
            cvAlertStartDateCompany = new ContentValues();
            cvAlertStartDateCompany.put(alert_warring.TXT_HEADER, "Confirm start date system");
            cvAlertStartDateCompany.put(alert_warring.TXT_DETAIL1, "Start date system is");
            cvAlertStartDateCompany.put(alert_warring.TXT_DETAIL2, "Document create befor start date system can not audit ");
        }
    }

    /**
     * Three edit-field labels under stock keys, equal to stock.VIEW_NUMBER; all three keys begin
     * with "editIn".
     */
    public void initListStockProd()
    {
        if (cvStockProdDefaultValue == null)
        {
            cvStockProdDefaultValue = new ContentValues();
            cvStockProdDefaultValue.put(stock.EDIT_NUMBER, "Sale point number");
            cvStockProdDefaultValue.put(stock.EDIT_STOCK_BUY, "Stock for buy");
            cvStockProdDefaultValue.put(stock.EDIT_STOCK_SALE, "Stock for sale");
        }
    }

    /**
     * Two entries, company and date labels, matching r_exec.VIEW_NUMBER of 2. Every report method
     * from here through initListVD has this same shape.
     */
    public void initListExecutive()
    {
        if (cvExecutiveDefaultValue == null)
        {
            cvExecutiveDefaultValue = new ContentValues();
            cvExecutiveDefaultValue.put(r_exec.TXT_COM_NAME, "Company");
            cvExecutiveDefaultValue.put(r_exec.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Same two texts as initListExecutive but in cvOSSDefaultValue. The key strings "txtComName"
     * and "txtDateDoc" are equal across every r_ class, yet each report keeps a separate map.
     */
    public void initListOSS()
    {
        if (cvOSSDefaultValue == null)
        {
            cvOSSDefaultValue = new ContentValues();
            cvOSSDefaultValue.put(r_oss.TXT_COM_NAME, "Company");
            cvOSSDefaultValue.put(r_oss.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Two entries into cvSCDefaultValue under r_sc keys; this call fills no other report's map, so
     * each report needs its own init call before its map is read.
     */
    public void initListSC()
    {
        if (cvSCDefaultValue == null)
        {
            cvSCDefaultValue = new ContentValues();
            cvSCDefaultValue.put(r_sc.TXT_COM_NAME, "Company");
            cvSCDefaultValue.put(r_sc.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvSPDefaultValue with the shared company and date labels, two entries as in
     * r_sp.VIEW_NUMBER.
     */
    public void initListSP()
    {
        if (cvSPDefaultValue == null)
        {
            cvSPDefaultValue = new ContentValues();
            cvSPDefaultValue.put(r_sp.TXT_COM_NAME, "Company");
            cvSPDefaultValue.put(r_sp.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvOISDefaultValue; its two entries equal r_ois.VIEW_NUMBER.
     */
    public void initListOIS()
    {
        if (cvOISDefaultValue == null)
        {
            cvOISDefaultValue = new ContentValues();
            cvOISDefaultValue.put(r_ois.TXT_COM_NAME, "Company");
            cvOISDefaultValue.put(r_ois.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvITDefaultValue with two entries; a reader that runs before this call finds the field
     * null rather than an empty map.
     */
    public void initListIT()
    {
        if (cvITDefaultValue == null)
        {
            cvITDefaultValue = new ContentValues();
            cvITDefaultValue.put(r_it.TXT_COM_NAME, "Company");
            cvITDefaultValue.put(r_it.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvPVDefaultValue with the same two labels; r_pv.VIEW_NUMBER is 2 to match.
     */
    public void initListPV()
    {
        if (cvPVDefaultValue == null)
        {
            cvPVDefaultValue = new ContentValues();
            cvPVDefaultValue.put(r_pv.TXT_COM_NAME, "Company");
            cvPVDefaultValue.put(r_pv.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvOFSDefaultValue; changing a text here, such as "Date", affects only this report's
     * map.
     */
    public void initListOFS()
    {
        if (cvOFSDefaultValue == null)
        {
            cvOFSDefaultValue = new ContentValues();
            cvOFSDefaultValue.put(r_ofs.TXT_COM_NAME, "Company");
            cvOFSDefaultValue.put(r_ofs.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvARDefaultValue with the company and date labels under r_ar keys.
     */
    public void initListAR()
    {
        if (cvARDefaultValue == null)
        {
            cvARDefaultValue = new ContentValues();
            cvARDefaultValue.put(r_ar.TXT_COM_NAME, "Company");
            cvARDefaultValue.put(r_ar.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvAPDefaultValue; its two entries match r_ap.VIEW_NUMBER.
     */
    public void initListAP()
    {
        if (cvAPDefaultValue == null)
        {
            cvAPDefaultValue = new ContentValues();
            cvAPDefaultValue.put(r_ap.TXT_COM_NAME, "Company");
            cvAPDefaultValue.put(r_ap.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvCDDefaultValue with the two shared report labels.
     */
    public void initListCD()
    {
        if (cvCDDefaultValue == null)
        {
            cvCDDefaultValue = new ContentValues();
            cvCDDefaultValue.put(r_cd.TXT_COM_NAME, "Company");
            cvCDDefaultValue.put(r_cd.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvPDDefaultValue; like the other report methods, it puts nothing when the field is
     * already set.
     */
    public void initListPD()
    {
        if (cvPDDefaultValue == null)
        {
            cvPDDefaultValue = new ContentValues();
            cvPDDefaultValue.put(r_pd.TXT_COM_NAME, "Company");
            cvPDDefaultValue.put(r_pd.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Fills cvVDDefaultValue, the last of the report maps that share the "txtComName" and
     * "txtDateDoc" keys.
     */
    public void initListVD()
    {
        if (cvVDDefaultValue == null)
        {
            cvVDDefaultValue = new ContentValues();
            cvVDDefaultValue.put(r_vd.TXT_COM_NAME, "Company");
            cvVDDefaultValue.put(r_vd.TXT_DATE_DOC, "Date");
        }
    }

    /**
     * Puts fourteen entries, equal to tax.VIEW_NUMBER of 14. TXT_PHOTO_1 uses the key
     * "txtHeader1", which differs from TXT_HEADER's "txtHeader", so the page header and the
     * attachment label do not overwrite each other. A label added here without raising
     * tax.VIEW_NUMBER would break that count.
     */
    public void initListTaxDoc()
    {
        if (cvTaxDocDefaultValue == null)
        {
            cvTaxDocDefaultValue = new ContentValues();
            cvTaxDocDefaultValue.put(tax.TXT_HEADER, "Save tax invoice");
            cvTaxDocDefaultValue.put(tax.TXT_MENU_NAME, "Menu Name");
            cvTaxDocDefaultValue.put(tax.TXT_DATE_DOC, "Document Date");
            cvTaxDocDefaultValue.put(tax.EDIT_NAME, "Supplier");
            cvTaxDocDefaultValue.put(tax.EDIT_TAX_ID, "Tax ID");
            cvTaxDocDefaultValue.put(tax.EDIT_BRANCH_CODE, "Branch code");
            cvTaxDocDefaultValue.put(tax.EDIT_BRANCH_NAME, "Branch name");
            cvTaxDocDefaultValue.put(tax.EDIT_DETAIL_TAX, "Detail for tax report");
            cvTaxDocDefaultValue.put(tax.TXT_BEFORE_VAT, "Amount before vat");
            cvTaxDocDefaultValue.put(tax.TXT_TOTAL, "Total");
            cvTaxDocDefaultValue.put(tax.TXT_ALLOCAT, "Allocat expenses for duration time");
            cvTaxDocDefaultValue.put(tax.TXT_DATE_START, "Start date");
            cvTaxDocDefaultValue.put(tax.TXT_DATE_END, "End date");
            cvTaxDocDefaultValue.put(tax.TXT_PHOTO_1, "Attach Document");
        }
    }

    /**
     * Six entries, the count in expense.VIEW_NUMBER; TXT_TOTAL_VAT, TXT_TOTAL and TXT_TOTAL_AMT
     * are three separate keys with three different texts.
     */
    public void initListExpense()
    {
        if (cvExpenseDefaultValue == null)
        {
            cvExpenseDefaultValue = new ContentValues();
            cvExpenseDefaultValue.put(expense.TXT_HEADER, "Save expenses");
            cvExpenseDefaultValue.put(expense.TXT_DATE, "Date");
            cvExpenseDefaultValue.put(expense.TXT_Menu, "Menu");
            cvExpenseDefaultValue.put(expense.TXT_TOTAL_VAT, "Including vat");
            cvExpenseDefaultValue.put(expense.TXT_TOTAL, "Total");
            cvExpenseDefaultValue.put(expense.TXT_TOTAL_AMT, "Total amount");
        }
    }

    /**
     * Eight entries, matching expense_report.VIEW_NUMBER. TXT_DATE_START and TXT_DATE_END carry
     * "Date" and "To" as a from-to pair, and CHECK_SHOW labels a checkbox; the other keys repeat
     * those of expense with equal texts, but in a separate map.
     */
    public void initListExpenseReport()
    {
        if (cvExpenseReportDefaultValue == null)
        {
            cvExpenseReportDefaultValue = new ContentValues();
            cvExpenseReportDefaultValue.put(expense_report.TXT_HEADER, "Expenses report");
            cvExpenseReportDefaultValue.put(expense_report.TXT_DATE_START, "Date");
            cvExpenseReportDefaultValue.put(expense_report.TXT_DATE_END, "To");
            cvExpenseReportDefaultValue.put(expense_report.TXT_Menu, "Menu");
            cvExpenseReportDefaultValue.put(expense_report.TXT_TOTAL_VAT, "Including vat");
            cvExpenseReportDefaultValue.put(expense_report.TXT_TOTAL, "Total");
            cvExpenseReportDefaultValue.put(expense_report.TXT_TOTAL_AMT, "Total amount");
            cvExpenseReportDefaultValue.put(expense_report.CHECK_SHOW, "Show item has expenses");
        }
    }

    /**
     * Twenty-four entries, equal to company.VIEW_NUMBER: eleven address fields, then holder and
     * trade number, then eleven setting labels. The address key strings equal those in contact,
     * whose map holds the same texts apart from a trailing space on the subdistrict label.
     */
    public void initListCompany()
    {
        if (cvCompanyDefaultValue == null)
        {
            cvCompanyDefaultValue = new ContentValues();
            cvCompanyDefaultValue.put(company.EDIT_ADDRESS_NO, "House number");
            cvCompanyDefaultValue.put(company.EDIT_FLOOR, "Floor");
            cvCompanyDefaultValue.put(company.EDIT_ROOM, "Room");
            cvCompanyDefaultValue.put(company.EDIT_BUILDING, "Building Village");
            cvCompanyDefaultValue.put(company.EDIT_VILLAGE_NO, "Village No");
            cvCompanyDefaultValue.put(company.EDIT_LANE, "Alley");
            cvCompanyDefaultValue.put(company.EDIT_ROAD, "Road");
            cvCompanyDefaultValue.put(company.EDIT_SUB_DISTRICT, "Subdistrict");
            cvCompanyDefaultValue.put(company.EDIT_DISTRICT, "District");
            cvCompanyDefaultValue.put(company.EDIT_PROVINCE, "Province");
            cvCompanyDefaultValue.put(company.EDIT_ZIPCODE, "Zipcode");
            cvCompanyDefaultValue.put(company.EDIT_HOLDER, "Holder");
            cvCompanyDefaultValue.put(company.EDIT_TRADENO, "Trade No");
            cvCompanyDefaultValue.put(company.TXT_TYPE_BUSINESS, "Business Type");
            cvCompanyDefaultValue.put(company.TXT_VAT_IS_OUT, "Format Vat");
            cvCompanyDefaultValue.put(company.TXT_VAT_SYSTEM, "Vat System");
            cvCompanyDefaultValue.put(company.TXT_START_SYSTEM, "Start Date System");
            cvCompanyDefaultValue.put(company.TXT_DAY_START, "Start Day of accounting period");
            cvCompanyDefaultValue.put(company.TXT_MONTH_START, "Start Month of accounting period");
            cvCompanyDefaultValue.put(company.TXT_GOOD_TYPE, "Goods type");
            cvCompanyDefaultValue.put(company.TXT_RAW_TYPE, "Raw material type");
            cvCompanyDefaultValue.put(company.TXT_GOOD_SCOS, "Appraiser goods");
            cvCompanyDefaultValue.put(company.TXT_RAW_COST, "Appraiser raw material");
            cvCompanyDefaultValue.put(company.TXT_EXEC_REPORT, "Executive Report From");
        }
    }

    /**
     * One header entry under "txtHeader", as counted by l_prod.VIEW_NUMBER. Each list method
     * through initListLvBuy puts just this key with its own text.
     */
    public void initListLvProduct()
    {
        if (cvListProdDefaultValue == null)
        {
            cvListProdDefaultValue = new ContentValues();
            cvListProdDefaultValue.put(l_prod.TXT_HEADER, "Product List");
        }
    }

    /**
     * The header text "ContactList" has no space, unlike the master menu's "Contact List" label.
     */
    public void initListLvContact()
    {
        if (cvListContactDefaultValue == null)
        {
            cvListContactDefaultValue = new ContentValues();
            cvListContactDefaultValue.put(l_contact.TXT_HEADER, "ContactList");
        }
    }

    /**
     * One header, "List Sale for cash", under l_pos.TXT_HEADER.
     */
    public void initListLvPos()
    {
        if (cvListPosDefaultValue == null)
        {
            cvListPosDefaultValue = new ContentValues();
            cvListPosDefaultValue.put(l_pos.TXT_HEADER, "List Sale for cash");
        }
    }

    /**
     * One header entry; its text "List pos" goes into the l_inv map, not the l_pos one.
     */
    public void initListLvInv()
    {
        if (cvListInvDefaultValue == null)
        {
            cvListInvDefaultValue = new ContentValues();
            cvListInvDefaultValue.put(l_inv.TXT_HEADER, "List pos");
        }
    }

    /**
     * One header, "List Sale for credit", matching l_credit.VIEW_NUMBER of 1.
     */
    public void initListLvCredit()
    {
        if (cvListCreditDefaultValue == null)
        {
            cvListCreditDefaultValue = new ContentValues();
            cvListCreditDefaultValue.put(l_credit.TXT_HEADER, "List Sale for credit");
        }
    }

    /**
     * One header entry for the l_scn group, in a map separate from the scn screen texts.
     */
    public void initListLvSCN()
    {
        if (cvListSCNDefaultValue == null)
        {
            cvListSCNDefaultValue = new ContentValues();
            cvListSCNDefaultValue.put(l_scn.TXT_HEADER, "List Sale Credit Note");
        }
    }

    /**
     * One header entry, matching l_deposit.VIEW_NUMBER.
     */
    public void initListLvDeposit()
    {
        if (cvListDepositDefaultValue == null)
        {
            cvListDepositDefaultValue = new ContentValues();
            cvListDepositDefaultValue.put(l_deposit.TXT_HEADER, "List Deposit");
        }
    }

    /**
     * One header entry, "List Buy", the same text as the sale menu's TXT_LIST_BUY label but in a
     * separate map.
     */
    public void initListLvBuy()
    {
        if (cvListBuyDefaultValue == null)
        {
            cvListBuyDefaultValue = new ContentValues();
            cvListBuyDefaultValue.put(l_buy.TXT_HEADER, "List Buy");
        }
    }

    /**
     * Nine entries, equal to pos.VIEW_NUMBER. The BT_PAYMENT key is "Payment", without the txt or
     * edit prefix the other keys use, and its text pairs escaped non-ASCII characters with "/
     * Payment"; initListBuy and initListPOSCredit put the same literal.
     */
    public void initListPOS()
    {
        if (cvPosDefaultValue == null)
        {
            cvPosDefaultValue = new ContentValues();
            cvPosDefaultValue.put(pos.EDIT_MONEY, "Add Money");
            cvPosDefaultValue.put(pos.TXT_CHANGE_AMT, "Change");
            cvPosDefaultValue.put(pos.TXT_DEPOSIT_DOC, "Deposit Document");
            cvPosDefaultValue.put(pos.TXT_PHOTO_1, "Attach Document");
            cvPosDefaultValue.put(pos.TXT_PHOTO_2, "Attach Customer");
            cvPosDefaultValue.put(pos.TXT_PHOTO_3, "Attach bill");
            cvPosDefaultValue.put(pos.BT_PAYMENT, "Choose \u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19 / Payment");
            cvPosDefaultValue.put(pos.TXT_DOC_LABEL, "Number");
            cvPosDefaultValue.put(pos.TXT_TOTAL_QTY, "Unit");
        }
    }

    /**
     * Fourteen entries, matching scn.VIEW_NUMBER. TXT_CHANGE_AMT reads "Reduce debt" here, against
     * "Change" in the pos, buy, credit and deposit maps, and BT_PAYMENT is plain "Choose Payment".
     * The CHECK_ keys form two label pairs, returns against no returns and cash against credit,
     * and there is no deposit document entry.
     */
    public void initListSCN()
    {
        if (cvSCNDefaultValue == null)
        {
            cvSCNDefaultValue = new ContentValues();
            cvSCNDefaultValue.put(scn.EDIT_MONEY, "Add Money");
            cvSCNDefaultValue.put(scn.TXT_CHANGE_AMT, "Reduce debt");
            cvSCNDefaultValue.put(scn.TXT_PHOTO_1, "Attach Document");
            cvSCNDefaultValue.put(scn.TXT_PHOTO_2, "Attach Customer");
            cvSCNDefaultValue.put(scn.TXT_PHOTO_3, "Attach bill");
            cvSCNDefaultValue.put(scn.BT_PAYMENT, "Choose Payment");
            cvSCNDefaultValue.put(scn.TXT_DOC_LABEL, "Number");
            cvSCNDefaultValue.put(scn.TXT_INVOICE, "Invoice referrence :");
            cvSCNDefaultValue.put(scn.CHECK_RETURN, "Returns");
            cvSCNDefaultValue.put(scn.CHECK_NO_RETURN, "Not Returns");
            cvSCNDefaultValue.put(scn.TXT_RETURN_REMARK, "Cause returns");
            cvSCNDefaultValue.put(scn.CHECK_CASH, "Cash");
            cvSCNDefaultValue.put(scn.CHECK_CREDIT, "Credit");
            cvSCNDefaultValue.put(scn.TXT_TOTAL_QTY, "Unit");
        }
    }

    /**
     * Six entries, equal to buy.VIEW_NUMBER; compared with initListPOS, it has no deposit document
     * entry and no second or third photo label.
     */
    public void initListBuy()
    {
        if (cvBuyDefaultValue == null)
        {
            cvBuyDefaultValue = new ContentValues();
            cvBuyDefaultValue.put(buy.EDIT_MONEY, "Add Money");
            cvBuyDefaultValue.put(buy.TXT_CHANGE_AMT, "Change");
            cvBuyDefaultValue.put(buy.TXT_PHOTO_1, "Attach Document");
            cvBuyDefaultValue.put(buy.BT_PAYMENT, "Choose \u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19 / Payment");
            cvBuyDefaultValue.put(buy.TXT_DOC_LABEL, "Number");
            cvBuyDefaultValue.put(buy.TXT_TOTAL_QTY, "Unit");
        }
    }

    /**
     * Fills cvCreditDefaultValue under credit keys with nine entries whose texts equal those of
     * initListPOS. Because credit's key strings also equal pos's, the two maps hold the same keys
     * and values yet remain separate objects.
     */
    public void initListPOSCredit()
    {
        if (cvCreditDefaultValue == null)
        {
            cvCreditDefaultValue = new ContentValues();
            cvCreditDefaultValue.put(credit.EDIT_MONEY, "Add Money");
            cvCreditDefaultValue.put(credit.TXT_CHANGE_AMT, "Change");
            cvCreditDefaultValue.put(credit.TXT_DEPOSIT_DOC, "Deposit Document");
            cvCreditDefaultValue.put(credit.TXT_PHOTO_1, "Attach Document");
            cvCreditDefaultValue.put(credit.TXT_PHOTO_2, "Attach Customer");
            cvCreditDefaultValue.put(credit.TXT_PHOTO_3, "Attach bill");
            cvCreditDefaultValue.put(credit.BT_PAYMENT, "Choose \u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19 / Payment");
            cvCreditDefaultValue.put(credit.TXT_DOC_LABEL, "Number");
            cvCreditDefaultValue.put(credit.TXT_TOTAL_QTY, "Unit");
        }
    }

    /**
     * Twelve menu labels, matching salemenu.VIEW_NUMBER. Four list labels contain a "\n" line
     * break; "List Buy" and "Expenses Report" do not.
     */
    public void initListSaleMenu()
    {
        if (cvSaleMenuDefaultValue == null)
        {
            cvSaleMenuDefaultValue = new ContentValues();
            cvSaleMenuDefaultValue.put(salemenu.TXT_MONEY_IN, "Sale for cash");
            cvSaleMenuDefaultValue.put(salemenu.TXT_CREDIT, "Sale on credit");
            cvSaleMenuDefaultValue.put(salemenu.TXT_DEPOSIT, "Deposit");
            cvSaleMenuDefaultValue.put(salemenu.TXT_BUY, "Buy");
            cvSaleMenuDefaultValue.put(salemenu.TXT_LIST_MONEY, "List Sale\nfor cash");
            cvSaleMenuDefaultValue.put(salemenu.TXT_LIST_CREDIT, "List Sale\non credit");
            cvSaleMenuDefaultValue.put(salemenu.TXT_LIST_DEPOSIT, "List \nDeposit");
            cvSaleMenuDefaultValue.put(salemenu.TXT_LIST_BUY, "List Buy");
            cvSaleMenuDefaultValue.put(salemenu.TXT_EXPENSES, "Expenses");
            cvSaleMenuDefaultValue.put(salemenu.TXT_EXPENSES_REPORT, "Expenses Report");
            cvSaleMenuDefaultValue.put(salemenu.TXT_SCN, "Sale credit note");
            cvSaleMenuDefaultValue.put(salemenu.TXT_SCN_REPORT, "List Sale\ncredit note");
        }
    }

    /**
     * Seven entries, equal to master.VIEW_NUMBER. TXT_ADJUST's key is "textProductBring", so
     * lookups must go through the constant rather than a key string inferred from the constant's
     * name.
     */
    public void initListMasterMenu()
    {
        if (cvMasterDefaultValue == null)
        {
            cvMasterDefaultValue = new ContentValues();
            cvMasterDefaultValue.put(master.TXT_PRODUCT, "Product");
            cvMasterDefaultValue.put(master.TXT_ADJUST, "Adjust");
            cvMasterDefaultValue.put(master.TXT_LIST_PRODUCT, "Product List");
            cvMasterDefaultValue.put(master.TXT_LIST_CONTACT, "Contact List");
            cvMasterDefaultValue.put(master.TXT_OTHER, "Other menu");
            cvMasterDefaultValue.put(master.TXT_SERVICE, "Service");
            cvMasterDefaultValue.put(master.TXT_CONTACT, "Contact");
        }
    }

    /**
     * Four entries, equal to proItem.VIEW_NUMBER; the texts match those of initListPosItem
     * exactly.
     */
    public void initListProItem()
    {
        if (cvProItemDefaultValue == null)
        {
            cvProItemDefaultValue = new ContentValues();
            cvProItemDefaultValue.put(proItem.EDIT_NAME, "Product Name");
            cvProItemDefaultValue.put(proItem.EDIT_PRICE, "Product Price");
            cvProItemDefaultValue.put(proItem.EDIT_QTY, "Product Qty");
            cvProItemDefaultValue.put(proItem.EDIT_UNIT, "Product Unit");
        }
    }

    /**
     * Four entries under proItemScn keys; only the price label differs from initListProItem, with
     * "Unit Price" in place of "Product Price".
     */
    public void initListProItemScn()
    {
        if (cvProItemSCNDefaultValue == null)
        {
            cvProItemSCNDefaultValue = new ContentValues();
            cvProItemSCNDefaultValue.put(proItemScn.EDIT_NAME, "Product Name");
            cvProItemSCNDefaultValue.put(proItemScn.EDIT_PRICE, "Unit Price");
            cvProItemSCNDefaultValue.put(proItemScn.EDIT_QTY, "Product Qty");
            cvProItemSCNDefaultValue.put(proItemScn.EDIT_UNIT, "Product Unit");
        }
    }

    /**
     * Four entries under posItem keys, whose strings equal those of proItem and proItemScn; the
     * three item maps stay separate objects.
     */
    public void initListPosItem()
    {
        if (cvPosItemDefaultValue == null)
        {
            cvPosItemDefaultValue = new ContentValues();
            cvPosItemDefaultValue.put(posItem.EDIT_NAME, "Product Name");
            cvPosItemDefaultValue.put(posItem.EDIT_PRICE, "Product Price");
            cvPosItemDefaultValue.put(posItem.EDIT_QTY, "Product Qty");
            cvPosItemDefaultValue.put(posItem.EDIT_UNIT, "Product Unit");
        }
    }

    /**
     * Eleven entries, matching product.VIEW_NUMBER. CHECK_BUY and CHECK_SALE label two checkboxes,
     * and the purchase unit text ends with a space.
     */
    public void initListProduct()
    {
        if (cvProductDefaultValue == null)
        {
            cvProductDefaultValue = new ContentValues();
            cvProductDefaultValue.put(product.EDIT_CODE, "Product Code");
            cvProductDefaultValue.put(product.EDIT_NAME, "Product Name");
            cvProductDefaultValue.put(product.EDIT_SERVICE, "Service Number");
            cvProductDefaultValue.put(product.EDIT_UNIT_PURCH, "Unit for purchase ");
            cvProductDefaultValue.put(product.EDIT_UNIT_SOLD, "Unit for sale");
            cvProductDefaultValue.put(product.EDIT_COST, "COST");
            cvProductDefaultValue.put(product.EDIT_SALE, "Sale price");
            cvProductDefaultValue.put(product.EDIT_STD_QTY, "Include barcode how many unit");
            cvProductDefaultValue.put(product.CHECK_BUY, "For purchase");
            cvProductDefaultValue.put(product.CHECK_SALE, "For sale");
            cvProductDefaultValue.put(product.EDIT_STD_BARCODE, "Barcode sub unit");
        }
    }

    /**
     * Five entries, equal to service.VIEW_NUMBER. The service keys reuse product's strings for
     * code, name, sale unit, cost and sale price, but this map holds its own texts, such as "Labor
     * cost" under EDIT_COST.
     */
    public void initListService()
    {
        if (cvServiceDefaultValue == null)
        {
            cvServiceDefaultValue = new ContentValues();
            cvServiceDefaultValue.put(service.EDIT_CODE, "Service Code");
            cvServiceDefaultValue.put(service.EDIT_NAME, "Service Name");
            cvServiceDefaultValue.put(service.EDIT_UNIT_SOLD, "Unit");
            cvServiceDefaultValue.put(service.EDIT_COST, "Labor cost");
            cvServiceDefaultValue.put(service.EDIT_SALE, "Service charge");
        }
    }

    /**
     * Twenty-three entries, equal to contact.VIEW_NUMBER. CHECK_PERSONTY and TXT_PERSONTY hold the
     * paired labels "Ordinary person" and "Corporate", while CHECK_CUSTOMER and CHECK_SUPPLIER are
     * separate keys, each with its own checkbox label.
     */
    public void initListContact()
    {
        if (cvContactDefaultValue == null)
        {
            cvContactDefaultValue = new ContentValues();
            cvContactDefaultValue.put(contact.TXT_TITLE, "Contact");
            cvContactDefaultValue.put(contact.EDIT_NAME, "Contact Name");
            cvContactDefaultValue.put(contact.CHECK_PERSONTY, "Ordinary person");
            cvContactDefaultValue.put(contact.TXT_PERSONTY, "Corporate");
            cvContactDefaultValue.put(contact.EDIT_TAXID, "Tax ID");
            cvContactDefaultValue.put(contact.EDIT_BRANCH_CODE, "Branch code");
            cvContactDefaultValue.put(contact.EDIT_BRANCH_NAME, "Branch name");
            cvContactDefaultValue.put(contact.EDIT_ADDRESS_NO, "House number");
            cvContactDefaultValue.put(contact.EDIT_FLOOR, "Floor");
            cvContactDefaultValue.put(contact.EDIT_ROOM, "Room");
            cvContactDefaultValue.put(contact.EDIT_BUILDING, "Building Village");
            cvContactDefaultValue.put(contact.EDIT_VILLAGE_NO, "Village No");
            cvContactDefaultValue.put(contact.EDIT_LANE, "Alley");
            cvContactDefaultValue.put(contact.EDIT_ROAD, "Road");
            cvContactDefaultValue.put(contact.EDIT_SUB_DISTRICT, "Subdistrict ");
            cvContactDefaultValue.put(contact.EDIT_DISTRICT, "District");
            cvContactDefaultValue.put(contact.EDIT_PROVINCE, "Province");
            cvContactDefaultValue.put(contact.EDIT_ZIPCODE, "Zipcode");
            cvContactDefaultValue.put(contact.EDIT_CUS_TEL, "Tel");
            cvContactDefaultValue.put(contact.TXT_IS, "Is");
            cvContactDefaultValue.put(contact.CHECK_CUSTOMER, "Customer");
            cvContactDefaultValue.put(contact.CHECK_SUPPLIER, "Supplier");
            cvContactDefaultValue.put(contact.BUTTON_MARK_MAP, "Map");
        }
    }

    /**
     * Three entries, equal to adjust.VIEW_NUMBER. TXT_TITLE shares the key "txtTitle" with
     * contact, but each group has its own map.
     */
    public void initListAdjust()
    {
        if (cvAdjustDefaultValue == null)
        {
            cvAdjustDefaultValue = new ContentValues();
            cvAdjustDefaultValue.put(adjust.TXT_TITLE, "Adjust");
            cvAdjustDefaultValue.put(adjust.TXT_DATE, "Date");
            cvAdjustDefaultValue.put(adjust.TXT_REMARK, "Remark");
        }
    }

    /**
     * Seven entries, matching deposit.VIEW_NUMBER. TXT_DEPOSIT and TXT_MONEY_DEPOSIT both read
     * "Deposit" under distinct keys, so both stay. The payment choice reads "Choose Cash /
     * Transfer", and unlike pos there is no money input entry.
     */
    public void initListDeposit()
    {
        if (cvDepositDefaultValue == null)
        {
            cvDepositDefaultValue = new ContentValues();
            cvDepositDefaultValue.put(deposit.TXT_CHANGE_AMT, "Change");
            cvDepositDefaultValue.put(deposit.TXT_PHOTO_1, "Attach Document");
            cvDepositDefaultValue.put(deposit.TXT_DEPOSIT, "Deposit");
            cvDepositDefaultValue.put(deposit.TXT_MONEY_DEPOSIT, "Deposit");
            cvDepositDefaultValue.put(deposit.BT_PAYMENT, "Choose Cash / Transfer");
            cvDepositDefaultValue.put(deposit.TXT_DOC_LABEL, "Number");
            cvDepositDefaultValue.put(deposit.TXT_TOTAL_QTY, "Unit");
        }
    }

    /**
     * Six entries, the count in user_profile.VIEW_NUMBER; the display name and phone keys start
     * with "editIn", while the other four start with "txt" or "text".
     */
    public void initListUserProfile()
    {
        if (cvUserProfileDefaultValue == null)
        {
            cvUserProfileDefaultValue = new ContentValues();
            cvUserProfileDefaultValue.put(user_profile.EDIT_DISPLAY_NAME, "Display Name");
            cvUserProfileDefaultValue.put(user_profile.EDIT_PHONE, "Mobile Phone Number");
            cvUserProfileDefaultValue.put(user_profile.TXT_WORK_AT, "Work at organization");
            cvUserProfileDefaultValue.put(user_profile.TXT_MY_ROLE, "My Role");
            cvUserProfileDefaultValue.put(user_profile.TXT_POSITION, "My Position");
            cvUserProfileDefaultValue.put(user_profile.TXT_LANGUAGE, "My Language");
        }
    }


    /**
     * Holds one welcome key; VIEW_NUMBER 1 matches the single entry in initListSignUp.
     */
    static class signup
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_WELCOME_NAME = "txtWelcome";
    }
    /**
     * Four keys, all put by initListLost; TXT_BUTTON_REQ and TXT_SEND_REQ have different values,
     * which keeps both entries in the map.
     */
    static class lost
    {
        static final int VIEW_NUMBER  = 4 ;

        static final String TXT_WELCOME_NAME = "txtWelcome";
        static final String TXT_BUTTON_REQ ="btSend";
        static final String TXT_SEND_REQ = "txtSend";
        static final String TXT_SEND_MAIL = "txtSendMail";

    }

    /**
     * Key strings equal to lost's, one for one; VIEW_NUMBER 4 counts the entries initListChange
     * puts.
     */
    static class change
    {
        static final int VIEW_NUMBER  = 4 ;

        static final String TXT_WELCOME_NAME = "txtWelcome";
        static final String TXT_BUTTON_REQ ="btSend";

        static final String TXT_SEND_REQ = "txtSend";
        static final String TXT_SEND_MAIL = "txtSendMail";

    }

    /**
     * Holds the keys shared by all seven alert maps plus the V_ counts. V_DOC_CANCEL, V_HAS_COM
     * and V_NO_CANCEL are 1, V_DOC_START and V_COM_VAT are 2, and V_START_DATE is 3, matching the
     * entries their init methods put. Because several share a value, the V_ numbers cannot serve
     * to tell alerts apart.
     */
    static class alert_warring
    {
        static final int V_DOC_CANCEL  = 1 ;
        static final int V_DOC_SAVE  = 1 ;
        static final int V_HAS_COM  = 1 ;
        static final int V_NO_CANCEL  = 1 ;
        static final int V_DOC_START  = 2 ;
        static final int V_COM_VAT  = 2 ;
        static final int V_START_DATE  = 3 ;
        static final String TXT_HEADER = "txtHeader";
        static final String TXT_DETAIL1 = "txtDetail1";
        /**
         * TXT_DETAIL2 is put only by initListComStartDate; the other alerts use at most TXT_HEADER
         * and TXT_DETAIL1.
         */
        static final String TXT_DETAIL2 = "txtDetail2";
    }
    /**
     * Three edit-field keys, the same number as stock.VIEW_NUMBER and as the entries put by
     * initListStockProd.
     */
    static class stock
    {
        static final int VIEW_NUMBER  = 3 ;

        static final String EDIT_NUMBER = "editInNumber";
        static final String EDIT_STOCK_BUY = "editInStockForBuy";
        static final String EDIT_STOCK_SALE = "editInStockForSale";
    }
    /**
     * r_exec and the twelve r_ classes after it declare identical constants; a class per report
     * lets one report's count or keys change without touching the others.
     */
    static class r_exec
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    /**
     * Read by initListOSS; same two key strings as r_exec.
     */
    static class r_oss
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_sc
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    /**
     * Read by initListSP; its two keys equal the entries put into cvSPDefaultValue.
     */
    static class r_sp
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_ois
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_it
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_pv
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_ofs
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    /**
     * Read by initListAR; same two-key layout as every other r_ class.
     */
    static class r_ar
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_ap
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_cd
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_pd
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    static class r_vd
    {
        static final int VIEW_NUMBER  = 2 ;

        static final String TXT_COM_NAME = "txtComName";
        static final String TXT_DATE_DOC = "txtDateDoc";
    }
    /**
     * Fourteen keys, matching VIEW_NUMBER. The strings do not follow one pattern: TXT_DATE_START
     * is "textdatestart", TXT_DATE_END is "txtDateEnd" and TXT_ALLOCAT is "txtAllowcat", so each
     * key must be matched exactly, case included.
     */
    static class tax
    {
        static final int VIEW_NUMBER  = 14 ;

        static final String TXT_HEADER = "txtHeader";
        static final String TXT_MENU_NAME = "txtMenuName";

        static final String TXT_DATE_DOC = "txtDocDate";

        static final String EDIT_NAME ="editInName";
        static final String EDIT_TAX_ID = "editInTaxid";
        static final String EDIT_BRANCH_CODE = "editInBranchCode";
        static final String EDIT_BRANCH_NAME = "editInBranchName";
        static final String EDIT_DETAIL_TAX = "editInDetailTax";

        static final String TXT_BEFORE_VAT = "txtBeforeVat";
        static final String TXT_TOTAL = "txtTotal";

        static final String TXT_ALLOCAT = "txtAllowcat";
        static final String TXT_DATE_START = "textdatestart";
        static final String TXT_DATE_END = "txtDateEnd";

        static final String TXT_PHOTO_1 = "txtHeader1";
    }
    /**
     * Six keys; the constant TXT_Menu keeps its mixed-case name, and its value "txtMenu" is shared
     * with expense_report.
     */
    static class expense
    {
        static final int VIEW_NUMBER  = 6 ;

        static final String TXT_HEADER = "txtHeader";
        static final String TXT_Menu = "txtMenu";

        static final String TXT_DATE = "txtDate";
        static final String TXT_TOTAL_VAT = "txtTotalVat";
        static final String TXT_TOTAL = "txtTotal";
        static final String TXT_TOTAL_AMT  = "txtTotalAmt";
    }
    /**
     * Eight keys. Five of the strings ("txtHeader", "txtMenu", "txtTotalVat", "txtTotal",
     * "txtTotalAmt") equal those in expense, while the date keys differ from tax's.
     */
    static class expense_report
    {
        static final int VIEW_NUMBER  = 8 ;

        static final String TXT_HEADER = "txtHeader";
        static final String TXT_Menu = "txtMenu";

        static final String TXT_DATE_START ="txtStartDate";
        static final String TXT_DATE_END ="txtEndDate";
        static final String CHECK_SHOW ="checkShow";
        static final String TXT_TOTAL_VAT = "txtTotalVat";
        static final String TXT_TOTAL = "txtTotal";
        static final String TXT_TOTAL_AMT  = "txtTotalAmt";
    }
    /**
     * Twenty-four keys. EDIT_ZIPCODE is "editInCusZipcode", the same string as contact's, and
     * TXT_TYPE_BUSINESS is "txtTpeBusiness", so lookups must use these constants as written.
     */
    static class company
    {
        static final int VIEW_NUMBER  = 24 ;

        static final String EDIT_ADDRESS_NO = "editInAddressNo";
        static final String EDIT_FLOOR = "editInFloor";
        static final String EDIT_ROOM = "editInRoom";
        static final String EDIT_BUILDING = "editInBuilding";
        static final String EDIT_VILLAGE_NO = "editInVillageNo";

        static final String EDIT_LANE = "editInLane";
        static final String EDIT_ROAD = "editInRoad";
        static final String EDIT_SUB_DISTRICT = "editInSubDistrict";
        static final String EDIT_DISTRICT = "editInDistrict";
        static final String EDIT_PROVINCE = "editInProvince";
        static final String EDIT_ZIPCODE = "editInCusZipcode";

        static final String EDIT_HOLDER = "editInHolder";
        static final String EDIT_TRADENO = "editInTradeno";
        static final String TXT_TYPE_BUSINESS = "txtTpeBusiness";
        static final String TXT_VAT_IS_OUT = "txtVatIsOut";
        static final String TXT_VAT_SYSTEM = "txtVatSystem";
        static final String TXT_START_SYSTEM = "txtStartSystem";

        static final String TXT_DAY_START = "txtDayStart";
        static final String TXT_MONTH_START = "txtMonthStart";
        static final String TXT_GOOD_TYPE = "txtGoodType";
        static final String TXT_RAW_TYPE = "txtRawType";
        static final String TXT_GOOD_SCOS = "txtGoodScos";
        static final String TXT_RAW_COST = "txtRawCost";
        static final String TXT_EXEC_REPORT = "txtExecreport";

    }
    /**
     * Each of the eight l_ classes holds only TXT_HEADER, "txtHeader", and a VIEW_NUMBER of 1.
     */
    static class l_prod
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_HEADER = "txtHeader";
    }
    static class l_contact
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_HEADER = "txtHeader";
    }

    static class l_pos
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_HEADER = "txtHeader";
    }

    static class l_inv
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_HEADER = "txtHeader";
    }

    static class l_credit
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_HEADER = "txtHeader";
    }

    static class l_scn
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_HEADER = "txtHeader";
    }

    static class l_deposit
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_HEADER = "txtHeader";
    }

    static class l_buy
    {
        static final int VIEW_NUMBER  = 1 ;

        static final String TXT_HEADER = "txtHeader";
    }
    /**
     * Nine keys. The photo keys "txtHeader1" to "txtHeader3" are numbered and distinct from a
     * plain "txtHeader".
     */
    static class pos
    {
        static final int VIEW_NUMBER  = 9 ;

        static final String TXT_DOC_LABEL = "textDocLabel";
        static final String TXT_TOTAL_QTY = "textTotalQty";

        static final String EDIT_MONEY = "editMoney";
        static final String TXT_CHANGE_AMT = "txtChangeAmt";
        static final String TXT_DEPOSIT_DOC = "textDepositDoc";

        static final String TXT_PHOTO_1 = "txtHeader1";
        static final String TXT_PHOTO_2 = "txtHeader2";
        static final String TXT_PHOTO_3 = "txtHeader3";

        static final String BT_PAYMENT = "Payment";
    }

    /**
     * Key strings and VIEW_NUMBER identical to pos, so the two maps built from them have the same
     * keys.
     */
    static class credit
    {
        static final int VIEW_NUMBER  = 9 ;

        static final String TXT_DOC_LABEL = "textDocLabel";
        static final String TXT_TOTAL_QTY = "textTotalQty";

        static final String EDIT_MONEY = "editMoney";
        static final String TXT_CHANGE_AMT = "txtChangeAmt";
        static final String TXT_DEPOSIT_DOC = "textDepositDoc";

        static final String TXT_PHOTO_1 = "txtHeader1";
        static final String TXT_PHOTO_2 = "txtHeader2";
        static final String TXT_PHOTO_3 = "txtHeader3";

        static final String BT_PAYMENT = "Payment";
    }

    /**
     * Fourteen keys, with no deposit document key; TXT_INVOICE is "texInv", and the CHECK_ values
     * begin with "ck".
     */
    static class scn
    {
        static final int VIEW_NUMBER  = 14 ;

        static final String TXT_DOC_LABEL = "textDocLabel";
        static final String TXT_TOTAL_QTY = "textTotalQty";

        static final String EDIT_MONEY = "editMoney";
        static final String TXT_CHANGE_AMT = "txtChangeAmt";

        static final String TXT_PHOTO_1 = "txtHeader1";
        static final String TXT_PHOTO_2 = "txtHeader2";
        static final String TXT_PHOTO_3 = "txtHeader3";

        static final String TXT_INVOICE = "texInv";

        static final String BT_PAYMENT = "Payment";

        static final String CHECK_RETURN ="ckReturn";
        static final String CHECK_NO_RETURN ="ckNoReturn";
        static final String TXT_RETURN_REMARK ="textReturnRemark";
        static final String CHECK_CASH ="ckCash";
        static final String CHECK_CREDIT ="ckCredit";
    }

    /**
     * Six keys, with a single photo key, "txtHeader1".
     */
    static class buy
    {
        static final int VIEW_NUMBER  = 6 ;

        static final String TXT_DOC_LABEL = "textDocLabel";
        static final String TXT_TOTAL_QTY = "textTotalQty";

        static final String EDIT_MONEY = "editMoney";
        static final String TXT_CHANGE_AMT = "txtChangeAmt";

        static final String TXT_PHOTO_1 = "txtHeader1";

        static final String BT_PAYMENT = "Payment";
    }
    /**
     * Twelve keys. TXT_MONEY_IN is "TextMoneyIn" with a capital T, and ContentValues keys are
     * case-sensitive, so "textMoneyIn" would not find it.
     */
    static class salemenu
    {
        static final int VIEW_NUMBER  = 12 ;

        static final String TXT_MONEY_IN ="TextMoneyIn";
        static final String TXT_CREDIT = "txtSaleCredit";

        static final String TXT_DEPOSIT = "txtDeposit";
        static final String TXT_BUY = "txtBuy";

        static final String TXT_LIST_MONEY = "txtListMoney";
        static final String TXT_LIST_CREDIT = "txtListCredit";

        static final String TXT_LIST_DEPOSIT = "txtListDeposit";
        static final String TXT_LIST_BUY = "txtListBuy";

        static final String TXT_EXPENSES = "txtExpenses";
        static final String TXT_EXPENSES_REPORT = "txtExpensesReport";

        static final String TXT_SCN = "txtSCN";
        static final String TXT_SCN_REPORT = "txtListSCN";
    }

    /**
     * Seven keys; TXT_SERVICE is "TextService", also with a capital T.
     */
    static class master
    {
        static final int VIEW_NUMBER  = 7 ;

        static final String TXT_PRODUCT = "txtProduct";
        static final String TXT_ADJUST = "textProductBring";
        static final String TXT_LIST_PRODUCT = "txtListProduct";
        static final String TXT_LIST_CONTACT = "txtListContact";
        static final String TXT_OTHER = "txtOther";
        static final String TXT_SERVICE = "TextService";
        static final String TXT_CONTACT = "textContact";
    }

    /**
     * Four keys, identical in value to proItem and proItemScn; EDIT_UNIT is "editInUnitM".
     */
    static class posItem
    {
        static final int VIEW_NUMBER  = 4 ;

        static final String EDIT_NAME ="editInName";
        static final String EDIT_PRICE = "editInPrice";
        static final String EDIT_QTY = "editInQty";
        static final String EDIT_UNIT = "editInUnitM";

    }

    static class proItem
    {
        static final int VIEW_NUMBER  = 4 ;

        static final String EDIT_NAME ="editInName";
        static final String EDIT_PRICE = "editInPrice";
        static final String EDIT_QTY = "editInQty";
        static final String EDIT_UNIT = "editInUnitM";

    }
    static class proItemScn
    {
        static final int VIEW_NUMBER  = 4 ;

        static final String EDIT_NAME ="editInName";
        static final String EDIT_PRICE = "editInPrice";
        static final String EDIT_QTY = "editInQty";
        static final String EDIT_UNIT = "editInUnitM";

    }

    /**
     * Eleven keys; the code, name, sale unit, cost and sale price strings are reused by service.
     */
    static class product
    {
        static final int VIEW_NUMBER  = 11 ;

        static final String EDIT_CODE = "editInCodeProduct";
        static final String EDIT_NAME = "editInNameProduct";
        static final String EDIT_SERVICE = "editInServiceCode";
        static final String EDIT_UNIT_PURCH = "editInUnitmPurch";
        static final String EDIT_UNIT_SOLD = "editInUnitmSold";

        static final String EDIT_COST = "editInCostPrice";
        static final String EDIT_SALE = "editInSalePrice";
        static final String EDIT_STD_QTY = "editInStdQty";
        static final String CHECK_BUY = "checkBoxforBuy";
        static final String CHECK_SALE = "checkBoxforSale";
        static final String EDIT_STD_BARCODE = "editInStdBarcode";

    }
    /**
     * Five keys whose values are a subset of product's strings.
     */
    static class service
    {
        static final int VIEW_NUMBER  = 5 ;

        static final String EDIT_CODE = "editInCodeProduct";
        static final String EDIT_NAME = "editInNameProduct";

        static final String EDIT_UNIT_SOLD = "editInUnitmSold";

        static final String EDIT_COST = "editInCostPrice";
        static final String EDIT_SALE = "editInSalePrice";
    }
    /**
     * Twenty-three keys; the eleven address keys equal company's, so the same widget names serve
     * both forms.
     */
    static class contact
    {
        static final int VIEW_NUMBER  = 23 ;

        static final String TXT_TITLE ="txtTitle";
        static final String EDIT_NAME ="editInCusName";

        static final String CHECK_PERSONTY ="checkBoxforPersonty";
        static final String TXT_PERSONTY ="txtPersonty";

        static final String EDIT_TAXID = "editInCusTaxId";
        static final String EDIT_BRANCH_CODE ="editInCusBranch";
        static final String EDIT_BRANCH_NAME ="editInCusBranchName";

        static final String EDIT_ADDRESS_NO = "editInAddressNo";
        static final String EDIT_FLOOR = "editInFloor";
        static final String EDIT_ROOM = "editInRoom";
        static final String EDIT_BUILDING = "editInBuilding";
        static final String EDIT_VILLAGE_NO = "editInVillageNo";

        static final String EDIT_LANE = "editInLane";
        static final String EDIT_ROAD = "editInRoad";
        static final String EDIT_SUB_DISTRICT = "editInSubDistrict";
        static final String EDIT_DISTRICT = "editInDistrict";
        static final String EDIT_PROVINCE = "editInProvince";
        static final String EDIT_ZIPCODE = "editInCusZipcode";

        static final String EDIT_CUS_TEL ="editInCusTel";

        static final String TXT_IS ="txtIs";
        static final String CHECK_CUSTOMER ="checkBoxforCustomer";
        static final String CHECK_SUPPLIER ="checkBoxforSupplier";

        static final String BUTTON_MARK_MAP ="btMarkMap";

    }
    /**
     * Three keys; "txtTitle" and "txtDate" also appear in contact and expense.
     */
    static class adjust
    {
        static final int VIEW_NUMBER  = 3 ;

        static final String TXT_TITLE ="txtTitle";
        static final String TXT_DATE ="txtDate";
        static final String TXT_REMARK ="txtRemark";

    }
    /**
     * Seven keys; TXT_DEPOSIT is "txtDeposit", the same string as salemenu.TXT_DEPOSIT, held in a
     * different map.
     */
    static class deposit
    {
        static final int VIEW_NUMBER  = 7 ;

        static final String TXT_DOC_LABEL = "textDocLabel";
        static final String TXT_TOTAL_QTY = "textTotalQty";

        static final String TXT_DEPOSIT = "txtDeposit";
        static final String TXT_CHANGE_AMT = "txtChangeAmt";
        static final String TXT_PHOTO_1 = "txtHeader1";
        static final String TXT_MONEY_DEPOSIT ="txtMoneyDeposit";
        static final String BT_PAYMENT = "Payment";


    }

    /**
     * Six keys, matching the six entries put by initListUserProfile.
     */
    static class user_profile
    {
        static final int VIEW_NUMBER  = 6 ;

        static final String EDIT_DISPLAY_NAME ="editInDisplayname";
        static final String EDIT_PHONE ="editInPhone";
        static final String TXT_WORK_AT ="txtWorkAt";
        static final String TXT_MY_ROLE ="textMyRole";
        static final String TXT_POSITION ="txtPosition";
        static final String TXT_LANGUAGE ="txtLanguage";
    }

    /**
     * Screen and alert identifiers whose values equal their own constant names, so each value is
     * distinct and can serve as a map key or a switch label.
     */
    static class activity
    {
        static final int ACTIVITY_NUMBER  = 15 ;

        static final String ALERT_COM_VAT="ALERT_COM_VAT";
        static final String ALERT_DOC_CANCEL="ALERT_DOC_CANCEL";
        static final String ALERT_DOC_SAVE="ALERT_DOC_SAVE";
        static final String ALERT_DOC_START_DATE="ALERT_DOC_START_DATE";
        static final String ALERT_START_DATE_COMPANY="ALERT_START_DATE_COMPANY";
        static final String ALERT_HAS_COMPANY="ALERT_HAS_COMPANY";
        static final String ALERT_HAS_STATEMENT="ALERT_HAS_STATEMENT";
        static final String ALERT_NO_CANCEL="ALERT_NO_CANCEL";
        static final String STOCK_PROD_ACTIVITY = "STOCK_PROD_ACTIVITY";
        static final String REPORT_EXECUTIVE = "REPORT_EXECUTIVE";
        static final String REPORT_OSS_ACTIVITY = "REPORT_OSS_ACTIVITY";
        static final String REPORT_SC_ACTIVITY = "REPORT_SC_ACTIVITY";
        static final String REPORT_SP_ACTIVITY = "REPORT_SP_ACTIVITY";
        static final String REPORT_OIS_ACTIVITY = "REPORT_OIS_ACTIVITY";
        static final String REPORT_IT_ACTIVITY = "REPORT_IT_ACTIVITY";
        static final String REPORT_PV_ACTIVITY = "REPORT_PV_ACTIVITY";
        static final String REPORT_OFS_ACTIVITY = "REPORT_OFS_ACTIVITY";
        static final String REPORT_AR_ACTIVITY = "REPORT_AR_ACTIVITY";
        static final String REPORT_AP_ACTIVITY = "REPORT_AP_ACTIVITY";
        static final String REPORT_CD_ACTIVITY = "REPORT_CD_ACTIVITY";
        static final String REPORT_PD_ACTIVITY = "REPORT_PD_ACTIVITY";
        static final String REPORT_VD_ACTIVITY = "REPORT_VD_ACTIVITY";
        static final String TAX_DOC_ACTIVITY = "TAX_DOC_ACTIVITY";
        static final String EXPENSE_ACTIVITY = "EXPENSE_ACTIVITY";
        static final String EXPENSE_REPORT_ACTIVITY = "EXPENSE_REPORT_ACTIVITY";
        static final String COMPANY_ACTIVITY = "COMPANY_ACTIVITY";
        static final String LIST_PRODUCT_ACTIVITY = "LIST_PRODUCT_ACTIVITY";
        static final String LIST_CONTACT_ACTIVITY = "LIST_CONTACT_ACTIVITY";
        static final String LIST_POS_ACTIVITY = "LIST_POS_ACTIVITY";
        static final String LIST_INV_ACTIVITY = "LIST_INV_ACTIVITY";
        static final String LIST_CREDIT_ACTIVITY = "LIST_CREDIT_ACTIVITY";
        static final String LIST_SCN_ACTIVITY = "LIST_SCN_ACTIVITY";
        static final String LIST_DEPOSIT_ACTIVITY = "LIST_DEPOSIT_ACTIVITY";
        static final String LIST_BUY_ACTIVITY = "LIST_BUY_ACTIVITY";
        static final String POS_ACTIVITY = "POS_ACTIVITY";
        static final String POS_ITEM_DIALOG = "POS_ITEM_DIALOG";
        static final String PRODUCT_ITEM_DIALOG = "PRODUCT_ITEM_DIALOG";
        static final String PRODUCT_ITEM_DIALOG_SCN = "PRODUCT_ITEM_DIALOG_SCN";
        static final String SCN_ACTIVITY = "SCN_ACTIVITY";
        static final String BUY_ACTIVITY = "BUY_ACTIVITY";
        static final String CREDIT_ACTIVITY = "CREDIT_ACTIVITY";
        static final String DEPOSIT_ACTIVITY = "DEPOSIT_ACTIVITY";
        static final String ADJUST_ACTIVITY = "ADJUST_ACTIVITY";
        static final String PRODUCT_ACTIVITY = "PRODUCT_ACTIVITY";
        static final String SERVICE_ACTIVITY = "SERVICE_ACTIVITY";
        static final String MASTER_MENU_ACTIVITY = "MASTER_MENU_ACTIVITY";
        static final String SALE_MENU_ACTIVITY = "SALE_MENU_ACTIVITY";
        static final String CONTACT_ACTIVITY = "CONTACT_ACTIVITY";
        static final String SIGNUP_ACTIVITY = "SIGNUP_ACTIVITY";
        static final String LOST_PASS_ACTIVITY = "LOST_PASS_ACTIVITY";
        static final String CHANGE_PASS_ACTIVITY = "CHANGE_PASS_ACTIVITY";
        static final String USER_PROFILE_ACTIVITY = "USER_PROFILE_ACTIVITY";

    }
}
