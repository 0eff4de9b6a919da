/*
 * Starts a request for the latest document numbers, waits for the reply by polling a content
 * provider on the main thread, and stores the parsed running numbers in the "DocRuning" shared
 * preferences. requestRuning records the context and timeout and calls RequestContinueRunning.
 * That method stores the request through dbRequest and posts a Runnable that queries the provider
 * and re-posts itself every 2 seconds. When the timeout passes or the provider returns null, the
 * request starts over with a new id. The flags and iCountDown are instance state that the Runnable
 * writes and callers read through the getters. setRunning resets every _gb.sRunning key to 0
 * before setRunningByComtab writes the parsed values.
 */
package com.solverex.tinysme;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestRunningFromDB {
    /**
     * Never assigned in this class; clearStage dismisses it only when something else has set it.
     */
    ProgressDialog mProgressDialog;
    /**
     * Set once a reply with iResult 0 arrives; after that the polling Runnable returns at once and
     * clearStage shows no toast.
     */
    boolean isComplete = false;
    boolean isError = false;
    boolean isClose = false;
    /**
     * Set true by requestRuning and false when a timed-out request is restarted.
     */
    boolean isFirst = false;
    JSONObject jResult;
    ContentValues cvResult;
    /**
     * Length of one polling window in seconds, overwritten by requestRuning; it bounds both the
     * polling loop and the countdown.
     */
    int timeoutLC = 15;
    /**
     * Seconds left in the current window, reset to timeoutLC on each request and set to -1 when
     * the request cannot be stored; with timeoutLC 15 and 4.6 s elapsed it becomes 15 - 4 = 11.
     */
    int iCountDown = 0;
    boolean isDownloading = false;
    public ContentValues getCvResult(){ return cvResult;}
    public boolean isClose() { return  isClose;}
    public boolean isComplete() { return  isComplete;}
    public boolean isError(){return  isError;}
    public boolean isDownloading(){return  isDownloading;}
    /**
     * Marks the run as failed and stopped; sMsg must not be null because isEmpty is called on it,
     * and the toast uses thiCtx as set by requestRuning.
     */
    public void clearStage(String sMsg){
        isError = true;
        isDownloading = false;
        if (!isComplete && !sMsg.isEmpty()){
            Toast.makeText(thiCtx,sMsg,Toast.LENGTH_LONG).show();
        }
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }
    /**
     * Always returns true, whatever RequestContinueRunning returns; progress and failure are
     * reported only through the flags.
     */
    boolean requestRuning(Context ctx, ContentValues cv, int iTimeoutSecond){
        isDownloading = true;
        thiCtx = ctx;
        isFirst = true;
        timeoutLC = iTimeoutSecond;
        RequestContinueRunning(ctx,cv);
        return true;
    }
    /**
     * Context kept for the polling Runnable and clearStage, which run after the calling method has
     * returned.
     */
    Context thiCtx;
    public boolean RequestContinueRunning(Context ctx, ContentValues cv){
        // Each call makes a new request id, so every restart after a timeout or a null reply is
        // polled under a fresh id.
        final String strQuestForData = _Global.getGID("request");
        iCountDown = this.timeoutLC;
        try{
            // Check SQLite
            dbRequest db = new dbRequest(ctx);
            // Older requests for this function are cleared before ReqData stores the new one.
            db.deleteByFunction("s_get_last_doc_number_by_contact_id");
            // A null from ReqData ends the run before any polling: error toast, countdown -1, yet
            // the method still returns true.
            if (db.ReqData(strQuestForData,cv) == null) {
                clearStage("Server fail.(n)");
                iCountDown = -1;
                return true;
            }else{
                // Captured once per request, so the timeout is measured from when the request was
                // stored, not from the latest poll.
                final long lStartTimeLoop = System.currentTimeMillis();
                final Handler mHandler;
                // Polls run on the main thread, so each provider call blocks the UI for as long as
                // it takes.
                mHandler = new Handler(Looper.getMainLooper());
                // Poll the provider every 2 seconds until the result arrives or the timeout passes
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Polling stops silently when the global download flag is cleared, even if
                        // no reply has arrived.
                        if (!AppConstants.isDownloadRunning){
                            return;
                        }
                        if (isComplete){
                            return;
                        }
                        String key = _u0.getSecureKey();
                        Bundle mSendingBundle = new Bundle();
                        mSendingBundle.putString("s_contact_id", cv.getAsString("s_contact_id"));
                        mSendingBundle.putString("s_quest_num", strQuestForData);
                        String strSendTo = "content://"
                                + "com.solverex.csgaccount.contentprovider"
                                + "/"
                                + "GET_DOWNLOADING_DATA";
                        Uri mSendTo = Uri.parse(strSendTo);
                        // The provider gets the key plus the contact id and this request's id, and
                        // it answers with iResult, s_err_msg and ja_list_data.
                        Bundle mResultBundle = thiCtx.getContentResolver().call(mSendTo, "GET_DOWNLOADING_DATA", key, mSendingBundle);
                        // A null reply flags an error but immediately restarts the whole request
                        // with a new id and a new timer.
                        if( mResultBundle == null){
                            isError=true;
                            isDownloading = false;
                            RequestContinueRunning(thiCtx,cv);
                            return;
                        }else{
                            // A non-empty s_err_msg is only logged and polling stops with
                            // isDownloading still true; an empty one skips the iResult 8 check
                            // below.
                            if (mResultBundle.getString("s_err_msg") != null) {
                                if (!mResultBundle.getString("s_err_msg").isEmpty()) {
                                    Log.d("error_msg",mResultBundle.getString("s_err_msg"));
                                    return;
                                }
                            }else{
                                // iResult 8 with no s_err_msg ends the run through clearStage with
                                // a "Not found." toast.
                                if (mResultBundle.getInt("iResult") == 8){
                                    clearStage("Not found.");
                                    return;
                                }
                            }


                            // On iResult 0 all running numbers are first reset to 0 and committed,
                            // so a null or "[]" payload leaves them all at 0.
                            if( mResultBundle.getInt("iResult") == 0 ){
                                isDownloading = false;
                                String sResultJson = mResultBundle.getString("ja_list_data");
                                SharedPreferences preference = thiCtx.getSharedPreferences("DocRuning", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editRun = preference.edit();
                                for(String Key:_gb.sRunning){
                                    editRun.putInt(Key, 0);
                                }
                                editRun.commit();
                                isComplete = true;
                                if( sResultJson == null )
                                    return;
                                if( sResultJson.equalsIgnoreCase("[]") ){
                                    return;
                                }
                                try {
                                    // Only the first element is used; its _plain_app_upload_field
                                    // string is parsed as JSON and handed to setRunning.
                                    JSONArray jData = new JSONArray(sResultJson);
                                    JSONObject jItem = jData.getJSONObject(0);
                                    AppConstants.DocBuyRuning = 0;
                                    AppConstants.DocPOSRuning = 0;
                                    if (jData.length() > 0) {
                                        String sPlain = jItem.getString("_plain_app_upload_field");
                                        JSONObject jUploadField = new JSONObject(sPlain);
                                        setRunning(jUploadField, ctx);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if( mResultBundle.getInt("iResult") != 0 && mResultBundle.getInt("iResult") != 8){
                                // Within the window, e.g. less than 15000 ms for timeoutLC 15, the
                                // countdown is updated and the same Runnable is posted again after
                                // 2 s; past it, a new request replaces this one.
                                if ((System.currentTimeMillis() - lStartTimeLoop) < (timeoutLC*1000)) {
                                    iCountDown = timeoutLC - (int) ((System.currentTimeMillis() - lStartTimeLoop) / 1000);
                                    mHandler.postDelayed(this, 2000);
                                } else {
                                    isFirst = false;
                                    RequestContinueRunning(thiCtx, cv);
                                }
                            }
                            else{
                                if ((System.currentTimeMillis() - lStartTimeLoop) < (timeoutLC*1000)) {
                                    iCountDown = timeoutLC - (int) ((System.currentTimeMillis() - lStartTimeLoop) / 1000);
                                    mHandler.postDelayed(this, 2000);
                                } else {
                                    isFirst = false;
                                    RequestContinueRunning(thiCtx, cv);
                                }
                            }
                        }
                    }
                });
            }
        }catch(Exception e){
            // Only failures while storing the request or posting the Runnable land here;
            // exceptions thrown later inside the Runnable are not caught by this block.
            return false;
        }


        return true;
    }

    /**
     * Resets all _gb.sRunning keys, then writes the parsed numbers. Nothing is committed when
     * jUploadField is null. s_get_last_doc_number must be a JSON array string of objects with
     * last_doc_number, s_common_tabname and package_name. Entries for other packages are skipped.
     */
    public void setRunning(JSONObject jUploadField, Context ctx) {
        SharedPreferences preference = ctx.getSharedPreferences("DocRuning", Context.MODE_PRIVATE);
        SharedPreferences.Editor editRun = preference.edit();
        String ucomtab = "";
        String packageName = "";
        // Resetting first means a key whose entry is missing, malformed or for another package
        // ends up as 0 after the commit.
        for (String key : _gb.sRunning) {
            editRun.putInt(key, 0);
        }
        if (jUploadField != null) {
            try {
                // A missing key throws and skips the loop, but the commit below still runs and
                // writes the zeros.
                String sLastNumber = jUploadField.getString("s_get_last_doc_number");
                JSONArray array = null;
                try {
                    // An unparseable string leaves array null, so again only the zeros are
                    // committed.
                    array = new JSONArray(sLastNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            int iRun = 0;
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            sLastNumber = jsonObject.getString("last_doc_number");
                            ucomtab = jsonObject.getString("s_common_tabname");
                            packageName = jsonObject.getString("package_name");
                            // Running number is the part after "/" in the document number head
                            String[] split = sLastNumber.split("-");
                            if (split.length > 0) {
                                String sHeadNum = split[0];
                                split = sHeadNum.split("/");
                                String sFromnum = split[1];
                                split = sFromnum.split("-");
                                if (split.length > 0) {
                                    sLastNumber = split[0];
                                    iRun = Integer.parseInt(sLastNumber);
                                }
                            }
                            // Package names are compared case-insensitively; when two entries map
                            // to the same key, the later one wins.
                            if (packageName.equalsIgnoreCase(_Global.getPackageName())) {
                                setRunningByComtab(editRun, ucomtab, iRun);
                            }
                        } catch (JSONException | IndexOutOfBoundsException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // All values are committed together, once, after the loop.
            editRun.commit();
        }
    }

    /**
     * Maps four table names, ignoring case, to their preference keys; any other name leaves the
     * editor unchanged.
     */
    public void setRunningByComtab(SharedPreferences.Editor editRun, String ucomtab, int value) {
        if (ucomtab.equalsIgnoreCase("point_of_sale0001")) {
            editRun.putInt("POSRuning", value);
        } else if (ucomtab.equalsIgnoreCase("home_income")) {
            editRun.putInt("HomeInRuning", value);
        } else if (ucomtab.equalsIgnoreCase("home_expense")) {
            editRun.putInt("HomeExRuning", value);
        } else if (ucomtab.equalsIgnoreCase("home_account")) {
            editRun.putInt("HomeAccRuning", value);
        }
    }

}
