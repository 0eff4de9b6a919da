package com.solverex.tinysme;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background sync. Every AppConstants.iTimeloop ms, on its own thread, it posts what waits in the
 * request queues and the upload tables, stores what the cloud has for download, fetches the queued
 * images and rebuilds the document control log when asked. onDestroy ends the loop.
 */
public class _MyService extends Service {
    /**
     * Passes over the image queue since images were last queued; dbKlass resets it when it queues
     * new gids. Images still missing after MAX_IMAGE_REQ passes wait for the next queueing.
     */
    static int countReq = 0;
    private static final int MAX_IMAGE_REQ = 3;

    private volatile boolean boolRunning = false;
    private Thread loopThread;

    @Override
    public void onCreate() {
        super.onCreate();
        boolRunning = true;
        // Network calls and MyService_SaveToDb_Loop block, so the loop runs off the main thread.
        // Each pass, the first too, follows a wait: a database that the starting app is opening
        // for the first time is not created from this thread at the same moment.
        loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (boolRunning) {
                    synchronized (_MyService.this) {
                        try {
                            if (boolRunning) {
                                _MyService.this.wait(AppConstants.iTimeloop);
                            }
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    if (boolRunning) {
                        doLoop();
                    }
                }
            }
        }, "_MyService");
        loopThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Wakes the loop from its wait between passes and waits for it to end, so no sync work runs
     * once the service is gone. A pass in progress is finished first.
     */
    @Override
    public void onDestroy() {
        synchronized (this) {
            boolRunning = false;
            notifyAll();
        }
        try {
            loopThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One pass. Each flag is cleared before its work and set again only when work is left, so a
     * flag set meanwhile by another thread is kept.
     */
    private void doLoop() {
        if (_Global.boolCheckDocControl) {
            _Global.boolCheckDocControl = false;
            dbDocControl dbDocControl = new dbDocControl(this);
            dbDocControl.checkAllDoccontrl();
            dbDocControl.close();
        }

        postRequests();

        if (_Global.boolHasNewDataToBePost) {
            _Global.boolHasNewDataToBePost = false;
            if (!postTables()) {
                _Global.boolHasNewDataToBePost = true;
            }
        }

        SendDataToWs ws = new SendDataToWs(this);
        // one-time links handed over by has_ws_download_data pushes or setDownloadService
        if (_Global.boolHasDownload) {
            _Global.boolHasDownload = false;
            Bundle b = ws.getWaitDownload();
            if (b.getInt("iResult") == 0) {
                saveDownload(this, b);
            }
            dbOneTimeLink dbOneTimeLink = new dbOneTimeLink(this);
            Cursor cursor = dbOneTimeLink.getReqAllLimit();
            if (cursor.getCount() > 0) {
                _Global.boolHasDownload = true;
            }
            cursor.close();
            dbOneTimeLink.close();
        }
        for (String sUrl : new String[]{ws.URL_DOWNLOAD_DEFAULT, ws.URL_DOWNLOAD_DEFAULT2}) {
            Bundle b = ws.getDefaultDownload(sUrl);
            if (b.getInt("iResult") == 0) {
                saveDownload(this, b);
            }
        }

        if (_Global.boolHasImage) {
            _Global.boolHasImage = false;
            getImages(ws);
        }
    }

    /**
     * Posts the oldest row waiting (send_status 30) in each request queue through the queue's own
     * PostUploadSystem. dbRequest and dbRequestQ mark the row 40 themselves; dbCsgCuacc does not,
     * so it is marked here.
     */
    private void postRequests() {
        dbCsgCuacc dbCsgCuacc = new dbCsgCuacc(this);
        ContentValues cv = dbCsgCuacc.MyServiceGetWaitForPost3();
        if (cv.size() > 0) {
            markPosted(dbCsgCuacc, cv, dbCsgCuacc.PostUploadSystem(this, cv));
        }
        dbCsgCuacc.close();

        dbRequest dbRequest = new dbRequest(this);
        cv = dbRequest.MyServiceGetWaitForPost3();
        if (cv.size() > 0) {
            dbRequest.PostUploadSystem(this, cv, cv.getAsInteger("_id"));
        }
        dbRequest.close();

        dbRequestQ dbRequestQ = new dbRequestQ(this);
        cv = dbRequestQ.MyServiceGetWaitForPost3();
        if (cv.size() > 0) {
            dbRequestQ.PostUploadSystem(this, cv, cv.getAsInteger("_id"));
        }
        dbRequestQ.close();
    }

    /**
     * Readies the saved rows of every class in strUploadDbKlass (20 to 30) and sends each waiting
     * row over FCM when a token is known, else to the web service, marking it 40. Returns false
     * when a row could not be sent.
     */
    private boolean postTables() {
        boolean boolAllPosted = true;
        SendDataToWs ws = new SendDataToWs(this);
        for (String s : AppConstants.strUploadDbKlass) {
            dbKlass klass = (dbKlass) newObject(this, s);
            if (klass == null) {
                continue;
            }
            klass.HK_GenGID();
            klass.HK_GenJDataAndComplete();
            ContentValues cv;
            while ((cv = klass.MyServiceGetWaitForPost3()).size() > 0) {
                Bundle b;
                if (SendDataToFCM.isGcm) {
                    b = new SendDataToFCM(this).sendUpstream(cv, false);
                } else {
                    b = ws.sendToWs(cv);
                }
                if (b.getInt("iResult") != 0 || !markPosted(klass, cv, b)) {
                    boolAllPosted = false;
                    break;
                }
            }
            klass.close();
        }
        return boolAllPosted;
    }

    private boolean markPosted(dbKlass klass, ContentValues cv, Bundle b) {
        if (b == null) {
            return false;
        }
        return klass.MyServiceMarkStatus2(true, cv.getAsInteger("_id"), "40", b.getString("need_confirm_sending"), null) > 0;
    }

    /**
     * Stores one downloaded result (or one pushed as small_data) where the app reads it. An answer to a queued request goes by
     * its quest number into ja_list_data, in the form the loop calls parse: account answers
     * (csgsys_cuacc, or csgsys_noti as the pushes name them) into dbCuaccResult as the answer
     * object itself, other answers into dbRequestResult as {"_plain_app_upload_field": ...}. A
     * table named in cvDownloadTableName is saved by its class.
     */
    static void saveDownload(Context ctx, Bundle b) {
        String sQuest = b.getString("s_quest_num", "");
        String sTabName = b.getString("s_common_tabname", "");
        String sPlain = b.getString("_plain_app_upload_field");
        boolean isCuacc = sTabName.equalsIgnoreCase("csgsys_cuacc") || sTabName.equalsIgnoreCase("csgsys_noti");

        if (!sQuest.isEmpty()) {
            JSONArray ja = new JSONArray();
            try {
                if (sPlain != null) {
                    ja.put(isCuacc ? new JSONObject(sPlain) : new JSONObject().put("_plain_app_upload_field", sPlain));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ContentValues cv = new ContentValues();
            cv.put("ja_list_data", ja.toString());
            if (isCuacc) {
                dbCuaccResult dbCuaccResult = new dbCuaccResult(ctx);
                dbCuaccResult.insertForResult(sQuest, cv);
                dbCuaccResult.close();
            } else {
                dbRequestResult dbRequestResult = new dbRequestResult(ctx);
                dbRequestResult.deleteByQuestNum(sQuest);
                dbRequestResult.insertByQuestNumAndData(sQuest, cv);
                dbRequestResult.close();
            }
        }

        new AppConstants().InitDownloadList();
        String sKlass = AppConstants.cvDownloadTableName.getAsString(sTabName);
        if (sKlass != null) {
            dbKlass klass = (dbKlass) newObject(ctx, sKlass);
            if (klass != null) {
                klass.MyService_SaveToDb_Loop(b);
                klass.close();
            }
        }
    }

    /**
     * Fetches every gid queued in dbImageRequest and stores the image under that gid in dbImage;
     * a gid leaves the queue once its image is stored.
     */
    private void getImages(SendDataToWs ws) {
        dbImageRequest dbImageRequest = new dbImageRequest(this);
        ArrayList<String> listGID = new ArrayList<>();
        Cursor cursor = dbImageRequest.getAllImage();
        while (cursor.moveToNext()) {
            listGID.add(cursor.getString(cursor.getColumnIndex("s_gid")));
        }
        cursor.close();

        countReq++;
        dbImage dbImage = new dbImage(this);
        for (String sGid : listGID) {
            String image = ws.getImageRequest(sGid);
            if (!image.isEmpty()) {
                dbImage.saveImage(image, sGid);
                dbImageRequest.resetTables(sGid);
            }
        }
        dbImage.close();

        if (dbImageRequest.checkAllImage() > 0 && countReq < MAX_IMAGE_REQ) {
            _Global.boolHasImage = true;
        }
        dbImageRequest.close();
    }

    /**
     * Same as MainActivity.newObject: packageName.className built with this Context, or null
     * after printing the error when no such class can be made.
     */
    private static Object newObject(Context ctx, String className) {
        Object o = null;
        try {
            o = Class.forName(ctx.getPackageName() + "." + className).getConstructor(Context.class).newInstance(ctx);
        } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return o;
    }
}
