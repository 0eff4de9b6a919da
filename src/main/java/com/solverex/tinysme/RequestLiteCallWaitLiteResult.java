/*
 * Sends a lookup request through an external content provider and then polls that provider on a
 * main-thread Handler until a result arrives, the wait runs out or the call fails. Each entry
 * method first sends REQ_LOOKUP_LITE_CALL and then posts a Runnable that posts itself again every
 * 300 ms while the answer is still pending. The entry call and its polling Runnable share the
 * instance flags isDownloading, isComplete and isError, plus jResult. clearStage ends a
 * dialog-driven run. The background variant stores per-table document counters from the returned
 * profile in the DocRuning shared preferences.
 */
package com.solverex.tinysme;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Keep one instance per lookup. A second call on the same instance replaces mProgressDialog and
 * thiCtx, and the earlier polling Runnable reads these same fields.
 */
public class RequestLiteCallWaitLiteResult {
    public ContentValues getCvResult() {
        return cvResult;
    }

    public boolean isClose() {
        return isClose;
    }

    /**
     * Holds the "_plain_app_upload_field" object from the first list entry. Its being non-null is
     * what lets a run count as complete.
     */
    JSONObject jResult;
    /**
     * Blocks the UI while a dialog-driven lookup runs. It is null on an instance that has only
     * used requestRuning, and clearStage checks for that.
     */
    ProgressDialog mProgressDialog;
    /**
     * Context saved by the entry methods. The polling Runnables use it later for provider calls,
     * toasts and preferences.
     */
    Context thiCtx;

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Set only once a result object has been parsed. While it is true, clearStage shows no toast.
     */
    boolean isComplete = false;
    /**
     * Set by every clearStage call, including the "OK." path, and by the null-result branch of the
     * background poll.
     */
    boolean isError = false;
    public boolean isError() {
        return isError;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Returned by getCvResult. No code in this class assigns it.
     */
    ContentValues cvResult;
    /**
     * Set only by the dialog's Cancel button.
     */
    boolean isClose = false;
    /**
     * While true, DownloadingContinue keeps the dialog open for one extra 2000 ms step after
     * success. It is cleared when a wait runs out and the request is sent again.
     */
    boolean isFirst = false;
    /**
     * Length in seconds of one polling window for the Continue and Running variants. It is
     * replaced by the iTimeOut argument.
     */
    int timeoutLC = 15;
    /**
     * Seconds left in the current window, shown on the dialog. It is set to -1 when the first
     * provider call returns null. For example, with a 15 s window and 4200 ms gone, it is 15 - 4 =
     * 11.
     */
    int iCountDown = 0;
    /**
     * Clearing this flag stops the Downloading and LitecallContinue Runnables at their next turn.
     */
    boolean isDownloading = false;

    /**
     * Shows a non-cancelable dialog with a Cancel button, then sends the lookup with the caller's
     * key and bundle. Polling uses _Global.intGCM_Timeout as its window. It returns false only
     * when the request call throws. A null provider answer still returns true after clearStage has
     * run, so callers read the flags for the outcome.
     */
    public boolean Downloading(Context ctx, String sKey, final Bundle bdParaIN,
                               final String strQuestForData,
                               String tittleCaption) {
        isDownloading = true;
        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setTitle(tittleCaption);
        mProgressDialog.setMessage("กรุณารอสักครู่...");
        mProgressDialog.setCancelable(false);
        // Cancel ends the run without a toast (empty message). The next Runnable turn sees
        // isDownloading false and stops.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isClose = true;
                clearStage("");
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();
        // The polling Runnable uses thiCtx, so it must be set before the first post below.
        thiCtx = ctx;

        Uri providerUri;
        Bundle callResult;
        providerUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/REQ_LOOKUP_LITE_CALL");
        // Start the countdown at the shared global timeout. That value may grow between runs when
        // a wait runs out.
        iCountDown = _Global.intGCM_Timeout;
        try {
            // ContentResolver.call runs on the calling thread. Here, and in every poll turn, that
            // is the main thread, because the Handler is bound to the main Looper.
            callResult = ctx.getContentResolver().call(providerUri,"REQ_LOOKUP_LITE_CALL", sKey, bdParaIN);
            if (callResult==null) {
                clearStage("Server fail.(n)");
                iCountDown = -1;
            } else {
                // All elapsed-time checks in this run are measured from this moment, not from the
                // start of each poll.
                final long lStartTimeLoop =  System.currentTimeMillis();
                final Handler handler = new Handler(Looper.getMainLooper());
                // Poll for the lookup result until it arrives or the timeout passes
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the loop after Cancel or after any clearStage call.
                        if (isDownloading==false) {
                            return;
                        }
                        Uri providerUri;
                        Bundle callResult;
                        // The first request used the caller's sKey, but each poll asks _u0 for the
                        // key again.
                        String sSecureKey = _u0.getSecureKey();
                        final Bundle bPackage = new Bundle();
                        // The quest number passed in by the caller ties this poll to the request
                        // sent above.
                        bPackage.putString("s_quest_num",strQuestForData);
                        providerUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/REQ_LOOKUP_LITE_RESULT");
                        callResult = thiCtx.getContentResolver().call(providerUri,"REQ_LOOKUP_LITE_RESULT", sSecureKey, bPackage);
                        if (callResult==null) {
                            clearStage("Server fail.(rn)");
                        } else {
                            // A non-empty error message ends the run with that message. Code 8 is
                            // checked only when no message key is present.
                            if (callResult.getString("s_err_msg")!=null) {
                                if (!callResult.getString("s_err_msg").isEmpty()) {
                                    Log.d("error_msg",callResult.getString("s_err_msg"));
                                    clearStage(callResult.getString("s_err_msg"));
                                    return;
                                }
                            } else if (callResult.getInt("iResult")==8) {
                                clearStage("Not found.");
                                return;
                            }
                            // Code 0 means data is ready. The list is a JSON array text, and only
                            // its first element is read.
                            if (callResult.getInt("iResult")==0) {
                                mProgressDialog.setMessage("Success...");
                                String sList = callResult.getString("ja_list_data");
                                if (sList==null) {
                                    clearStage("Not found.");
                                    return;
                                }
                                // An empty array means the provider found nothing for this quest
                                // number.
                                if (sList.equalsIgnoreCase("[]")) {
                                    clearStage("Not found.");
                                    return;
                                }
                                try {
                                    JSONArray jArr = new JSONArray(sList);
                                    JSONObject obj_jArr = jArr.getJSONObject(0);
                                    if (jArr.length()>0) {
                                        jResult= (JSONObject) obj_jArr.get("_plain_app_upload_field");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Data arrived but without the expected field, so the run ends
                                // with "New." rather than success.
                                if (jResult==null) {
                                    clearStage("New.");
                                    return;
                                }
                                // Set before clearStage, so the "OK." message is not shown as a
                                // toast.
                                isComplete= true;

                                clearStage("OK.");
                            } else {
                                // Code -3 means still pending. Poll again in 300 ms until the
                                // window has passed.
                                if (callResult.getInt("iResult")==-3) {
                                    if (System.currentTimeMillis() - lStartTimeLoop < _Global.intGCM_Timeout*1000) {
                                        // For example, with a 20 s timeout and 7800 ms gone, the
                                        // dialog shows 20 - 7 = 13.
                                        iCountDown = _Global.intGCM_Timeout - (int) ((System.currentTimeMillis() - lStartTimeLoop)/1000);
                                        mProgressDialog.setMessage("กรุณารอสักครู่..."+String.valueOf(iCountDown));
                                        handler.postDelayed(this,300);
                                    } else {
                                        // After a wait runs out, the global timeout rises by
                                        // _Global.intGCM_UP until it reaches
                                        // _Global.intGCM_MaxTimeout. Later runs then wait longer.
                                        if (_Global.intGCM_Timeout<_Global.intGCM_MaxTimeout) {
                                            _Global.intGCM_Timeout = _Global.intGCM_Timeout + _Global.intGCM_UP;
                                        }
                                        clearStage("Retry.");
                                        return;
                                    }
                                } else {
                                    // Any other result code ends the run at once with "Retry.".
                                    clearStage("Retry.");
                                }
                            }
                        }
                    };
                });
            }
        } catch (Exception ex) {
            // Any exception from the first request ends the run, and the caller gets false.
            clearStage("Not found.");
            return false;
        }

        return true;
    }

    /**
     * Ends a run. It always sets isError, clears isDownloading and dismisses the dialog if one
     * exists. A toast appears only when isComplete is false and msg is non-empty. So Cancel (empty
     * message) and success (isComplete already true) are silent. thiCtx must already be set when a
     * toast is shown.
     */
    public void clearStage(String msg) {
        isError=true;
        isDownloading = false;
        if (isComplete==false) {
            if (!msg.isEmpty()) {
                Toast.makeText(thiCtx,msg, Toast.LENGTH_LONG).show();
            }
        }
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }
    }

    /**
     * Same dialog setup as Downloading, but the caller picks the window length in seconds. Request
     * building and polling are left to LitecallContinue. It always returns true, even when
     * LitecallContinue returns false.
     */
    public boolean DownloadingContinue(Context ctx, final Bundle bdParaIN,
                               final String tittleCaption,
                               int iTimeOut) {
        isDownloading = true;
        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setTitle(tittleCaption);
        mProgressDialog.setMessage("กรุณารอสักครู่...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isClose = true;
                clearStage("");
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();
        thiCtx = ctx;

        // isFirst must be set before the first LitecallContinue, so that a success shows the
        // dialog for one more 2000 ms step.
        isFirst=true;
        timeoutLC = iTimeOut;
        LitecallContinue(ctx,bdParaIN);
        return true;
    }

    /**
     * Adds identity and context fields to bdParaIN and sends a new lookup. It then polls
     * GET_DOWNLOADING_DATA until success, an error, or the end of timeoutLC. When a window runs
     * out it calls itself again, which overwrites the same bundle keys with a fresh timestamp and
     * quest number. It returns false when the key is empty or the request throws.
     */
    public boolean LitecallContinue(Context ctx, final Bundle bdParaIN) {

        // Fetched again on each call, so each resend carries the quest number that _Global.getGID
        // returns at that moment.
        final String strQuestForData=_Global.getGID("request");

        Uri providerUri;
        Bundle callResult;
        String sSecureKey = _u0.getSecureKey();
        // No provider call is made without a key. The method just returns false.
        if (sSecureKey.isEmpty()) {
            return false;
        }
        bdParaIN.putString("package_name",_Global.getPackageName());
        String strNow = _Global.CurrentDbDate(0,0,0);
        bdParaIN.putString("s_save_timestamp_upd_edit",strNow);
        bdParaIN.putString("s_priority","000");
        bdParaIN.putString("s_cuacc", _Global.getUserEmail());
        bdParaIN.putString("s_orgcode", _Global.getOrgCode());
        bdParaIN.putString("s_branch", _Global.getBranch());
        bdParaIN.putString("s_company", _Global.getCompanyCode());
        bdParaIN.putString("s_quest_num",strQuestForData);
        dbCookies cookies = new dbCookies(ctx);
        // When the cookie store has no contact id, the fixed default from the code is sent
        // instead.
        String sContactID = cookies.getString("s_contact_id","demo_contact01");
        bdParaIN.putString("s_contact_id",sContactID);
        providerUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/REQ_LOOKUP_LITE_CALL");
        // The countdown restarts at the full window each time a request is sent.
        iCountDown = timeoutLC;
        try {
            callResult = ctx.getContentResolver().call(providerUri,"REQ_LOOKUP_LITE_CALL", sSecureKey, bdParaIN);
            if (callResult==null) {
                clearStage("Server fail.(n)");
                iCountDown = -1;
            } else {
                final long lStartTimeLoop =  System.currentTimeMillis();
                final Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reached on the extra step after a first success. clearStage closes the
                        // dialog with no toast because isComplete is already true.
                        if (isComplete) {
                            clearStage("OK.");
                            return;
                        }
                        if (isDownloading==false) {
                            return;
                        }
                        Uri providerUri;
                        Bundle callResult;
                        String sSecureKey = _u0.getSecureKey();
                        final Bundle bPackage = new Bundle();
                        // Polls are matched by both the contact id and the quest number of the
                        // request just sent.
                        bPackage.putString("s_contact_id",sContactID);
                        bPackage.putString("s_quest_num",strQuestForData);
                        providerUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/GET_DOWNLOADING_DATA");
                        callResult = thiCtx.getContentResolver().call(providerUri,"GET_DOWNLOADING_DATA", sSecureKey, bPackage);
                        if (callResult==null) {
                            clearStage("Server fail.(rn)");
                        } else {
                            if (callResult.getString("s_err_msg")!=null) {
                                if (!callResult.getString("s_err_msg").isEmpty()) {
                                    Log.d("error_msg",callResult.getString("s_err_msg"));
                                    clearStage(callResult.getString("s_err_msg"));
                                    return;
                                }
                            } else if (callResult.getInt("iResult")==8) {
                                clearStage("Not found.");
                                return;
                            }
                            if (callResult.getInt("iResult")==0) {
                                mProgressDialog.setMessage("Success...");
                                String sList = callResult.getString("ja_list_data");

                                if (sList==null) {
                                    clearStage("Not found.");
                                    return;
                                }
                                if (sList.equalsIgnoreCase("[]")) {
                                    clearStage("Not found.");
                                    return;
                                }
                                try {
                                    JSONArray jArr = new JSONArray(sList);
                                    JSONObject obj_jArr = jArr.getJSONObject(0);
                                    if (jArr.length()>0) {
                                        jResult= (JSONObject) obj_jArr.get("_plain_app_upload_field");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (jResult==null) {
                                    clearStage("New.");
                                    return;
                                }
                                isComplete=true;
                                // On the first window, the dialog stays open with "Success..." for
                                // 2000 ms before the next turn closes it.
                                if (isFirst) {
                                    handler.postDelayed(this,2000);
                                } else {
                                    clearStage("OK.");
                                }
                            } else {
                                // Code -3 and every other non-zero code are handled the same way:
                                // keep polling every 300 ms, then resend once timeoutLC seconds
                                // have passed.
                                if (callResult.getInt("iResult")==-3) {
                                    if (System.currentTimeMillis() - lStartTimeLoop < timeoutLC*1000) {
                                        iCountDown = timeoutLC - (int) ((System.currentTimeMillis() - lStartTimeLoop)/1000);
                                        mProgressDialog.setMessage("กรุณารอสักครู่..."+String.valueOf(iCountDown));
                                        handler.postDelayed(this,300);
                                    } else {
                                        // After isFirst is cleared, a later success closes the
                                        // dialog at once.
                                        isFirst=false;
                                        // The resend starts a new Runnable with its own start
                                        // time. This one returns without posting again.
                                        LitecallContinue(thiCtx,bdParaIN);
                                        return;
                                    }
                                } else {
                                    if (System.currentTimeMillis() - lStartTimeLoop < timeoutLC*1000) {
                                        iCountDown = timeoutLC - (int) ((System.currentTimeMillis() - lStartTimeLoop)/1000);
                                        mProgressDialog.setMessage("กรุณารอสักครู่..."+String.valueOf(iCountDown));
                                        handler.postDelayed(this,300);
                                    } else {
                                        isFirst=false;
                                        LitecallContinue(thiCtx,bdParaIN);
                                        return;
                                    }
                                }
                            }
                        }
                    };
                });
            }
            return true;
        } catch (Exception ex) {
            clearStage("Not found.");
            return false;
        }
    }

    /**
     * Needs no dialog and shows no countdown. Polling continues only while AppConstants.isDownloadRunning
     * is true.
     */
    public boolean requestRuning(Context ctx, final Bundle bdParaIN,
                               int iTimeOut) {
        isDownloading = true;
        thiCtx = ctx;

        // isFirst is set here to match DownloadingContinue, but the Running loop does not read it.
        isFirst=true;
        timeoutLC = iTimeOut;
        LitecallContinueRunning(ctx,bdParaIN);
        return true;
    }

    /**
     * Background form of LitecallContinue. It sends the same request fields and polls
     * GET_DOWNLOADING_DATA, but shows no dialog or countdown text. Polling stops when
     * AppConstants.isDownloadRunning is false or isComplete is true. On success it stores
     * per-table document counters. It returns false when the key is empty or the request throws.
     */
    public boolean LitecallContinueRunning(Context ctx, final Bundle bdParaIN) {

        final String strQuestForData=_Global.getGID("request");

        Uri providerUri;
        Bundle callResult;
        String sSecureKey = _u0.getSecureKey();
        if (sSecureKey.isEmpty()) {
            return false;
        }
        bdParaIN.putString("package_name",_Global.getPackageName());
        String strNow = _Global.CurrentDbDate(0,0,0);
        bdParaIN.putString("s_save_timestamp_upd_edit",strNow);
        bdParaIN.putString("s_priority","000");
        bdParaIN.putString("s_cuacc", _Global.getUserEmail());
        dbCookies cookies = new dbCookies(ctx);
        String sContactID = cookies.getString("s_contact_id","demo_contact01");
        bdParaIN.putString("s_contact_id",sContactID);
        bdParaIN.putString("s_orgcode", _Global.getOrgCode());
        bdParaIN.putString("s_branch", _Global.getBranch());
        bdParaIN.putString("s_company", _Global.getCompanyCode());
        bdParaIN.putString("s_quest_num",strQuestForData);
        providerUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/REQ_LOOKUP_LITE_CALL");
        iCountDown = timeoutLC;
        try {
            callResult = ctx.getContentResolver().call(providerUri,"REQ_LOOKUP_LITE_CALL", sSecureKey, bdParaIN);
            if (callResult==null) {
                clearStage("Server fail.(n)");
                iCountDown = -1;
            } else {
                final long lStartTimeLoop =  System.currentTimeMillis();
                final Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This global flag, not isDownloading, is what keeps this loop running.
                        if (AppConstants.isDownloadRunning==false) {
                            return;
                        }

                        if (isComplete) {
                            return;
                        }

                        Uri providerUri;
                        Bundle callResult;
                        String sSecureKey = _u0.getSecureKey();
                        final Bundle bPackage = new Bundle();
                        bPackage.putString("s_contact_id",sContactID);
                        bPackage.putString("s_quest_num",strQuestForData);
                        providerUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/GET_DOWNLOADING_DATA");
                        callResult = thiCtx.getContentResolver().call(providerUri,"GET_DOWNLOADING_DATA", sSecureKey, bPackage);
                        // A null poll answer does not end the run. It sends a fresh request at
                        // once, which starts a new loop.
                        if (callResult==null) {
                            isError = true;
                            isDownloading = false;
                            LitecallContinueRunning(thiCtx,bdParaIN);
                        } else {
                            if (callResult.getString("s_err_msg")!=null) {
                                // A non-empty error message is logged, and polling stops without a
                                // toast or flag change.
                                if (!callResult.getString("s_err_msg").isEmpty()) {
                                    Log.d("error_msg",callResult.getString("s_err_msg"));
                                    return;
                                }
                            } else if (callResult.getInt("iResult")==8) {
                                // Code 8 goes through clearStage. With no dialog, that only shows
                                // the toast and sets the flags.
                                clearStage("Not found.");
                                return;
                            }
                            if (callResult.getInt("iResult")==0) {
                                // On success, every key listed in _gb.sRunning is set to 0 and
                                // committed before the list is checked. An empty or missing list
                                // therefore still leaves all counters at zero.
                                isDownloading = false;
                                String sList = callResult.getString("ja_list_data");
                                SharedPreferences ref = thiCtx.getSharedPreferences("DocRuning",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = ref.edit();
                                for (String sTable:_gb.sRunning) {
                                    editor.putInt(sTable, 0);
                                }
                                editor.commit();
                                isComplete=true;

                                if (sList==null) {
                                    return;
                                }
                                if (sList.equalsIgnoreCase("[]")) {
                                    return;
                                }
                                try {
                                    JSONArray jArr = new JSONArray(sList);
                                    JSONObject obj_jArr = jArr.getJSONObject(0);
                                    // The in-memory counters are cleared only when the list text
                                    // parses as JSON. setRunning then rewrites the stored ones.
                                    AppConstants.DocBuyRuning = 0;
                                    AppConstants.DocPOSRuning = 0;
                                    if (jArr.length()>0) {
                                        JSONObject json_profile = (JSONObject) obj_jArr.get("_plain_app_upload_field");
                                        setRunning(json_profile,ctx);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Always true in this branch, so both arms below behave the same:
                                // poll again every 300 ms within timeoutLC seconds, otherwise send
                                // a fresh request.
                                if (callResult.getInt("iResult")!=0) {
                                    if (System.currentTimeMillis() - lStartTimeLoop < timeoutLC*1000) {
                                        iCountDown = timeoutLC - (int) ((System.currentTimeMillis() - lStartTimeLoop)/1000);
                                        handler.postDelayed(this,300);
                                    } else {
                                        isFirst=false;
                                        LitecallContinueRunning(thiCtx,bdParaIN);
                                        return;
                                    }
                                } else {
                                    if (System.currentTimeMillis() - lStartTimeLoop < timeoutLC*1000) {
                                        iCountDown = timeoutLC - (int) ((System.currentTimeMillis() - lStartTimeLoop)/1000);
                                        handler.postDelayed(this,300);
                                    } else {
                                        isFirst=false;
                                        LitecallContinueRunning(thiCtx,bdParaIN);
                                        return;
                                    }
                                }
                            }
                        }
                    };
                });
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Resets each _gb.sRunning key to 0, then sets counters from the JSON array stored as text
     * under "s_get_last_doc_number_v2". Only entries whose package_name matches the app's package
     * are applied. An entry that fails to parse is skipped without stopping the others. When the
     * profile is null, the method returns before editor.commit().
     */
    public void setRunning(JSONObject json_profile, Context context) {
        SharedPreferences ref = context.getSharedPreferences("DocRuning",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();

        for (String key:_gb.sRunning) {
            editor.putInt(key, 0);
        }

        if (json_profile==null) {
            return;
        }

        JSONArray j_list = null;
        try {
            // If this key is missing, the outer catch skips the loop, but the zeroed keys are
            // still committed.
            String sLastDocList = json_profile.getString("s_get_last_doc_number_v2");
            try {
                j_list = new JSONArray(sLastDocList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (j_list!=null) {
                for (int i = 0; i < j_list.length(); i++) {
                    try {
                        JSONObject jsondata = (JSONObject) j_list.get(i);
                        String sLastDocNum = jsondata.getString("last_doc_number");
                        String sCMT = jsondata.getString("s_common_tabname");
                        String sPKN = jsondata.getString("package_name");
                        // The running number is the part after the first "/"
                        String[] split01 = sLastDocNum.split("-");
                        int iRuning = 0;
                        if (split01.length>0) {
                            String[] split02 = split01[0].split("/");
                            String sR = split02[1];
                            String[] slastR = sR.split("-");
                            if (slastR.length>0) {
                                iRuning = Integer.parseInt(slastR[0]);
                            }
                        }
                        // When several matching entries name the same table, the last one in the
                        // array wins.
                        if (sPKN.equalsIgnoreCase(_Global.getPackageName())) {
                            setRunningByComtab(editor,sCMT, iRuning);
                        }
                    } catch (JSONException | IndexOutOfBoundsException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.commit();
    }

    /**
     * Maps four table names, ignoring case, onto their preference keys in the caller's editor. Any
     * other name writes nothing. The caller is responsible for committing.
     */
    public void setRunningByComtab(SharedPreferences.Editor editor, String sCMT,int iRuning) {
        if (sCMT.equalsIgnoreCase("point_of_sale0001")) {
            editor.putInt("POSRuning", iRuning);
        } else if (sCMT.equalsIgnoreCase("home_income")) {
            editor.putInt("HomeInRuning", iRuning);
        } else if (sCMT.equalsIgnoreCase("home_expense")) {
            editor.putInt("HomeExRuning", iRuning);
        } else if (sCMT.equalsIgnoreCase("home_account")) {
            editor.putInt("HomeAccRuning", iRuning);
        }
    }
}
