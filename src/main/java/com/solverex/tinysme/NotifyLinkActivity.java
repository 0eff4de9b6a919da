package com.solverex.tinysme;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Opens an announcement URL passed in the extras and marks that announcement as viewed.
 */
public class NotifyLinkActivity extends Activity {

    int MY_REQUEST_CODE = 200 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkversion);

        String s_news_announcement_url = getIntent().getStringExtra("s_news_announcement_url");
        String s_gid = getIntent().getStringExtra("s_gid");

        if(s_news_announcement_url != null)
        {
            if(s_news_announcement_url.indexOf("http") == -1) {
                s_news_announcement_url = "https://" + s_news_announcement_url;
            }


            Intent delIntent = new Intent() ;
            delIntent.setAction(Intent.ACTION_VIEW);
            delIntent.setData(Uri.parse(s_news_announcement_url)) ;
            startActivity(delIntent);

            // Runs only when a URL extra was given. s_gid may still be null if that extra is
            // absent.
            dbAnnouncement csgRAA = new dbAnnouncement(this);

            csgRAA.updateAfterView(s_gid);
        }
        else
        {
            // Opened without a link, as testUpdate does: look for an app update.
            CheckVersionApp();
        }

    }



    /**
     * Asks Play for update info and starts an immediate update flow when one is available and
     * allowed, or resumes one in progress. The outcome comes back in onActivityResult under
     * MY_REQUEST_CODE.
     */
    private void CheckVersionApp(){
        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

// Checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            // The current activity.
                            this,
                            MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An immediate update that was already started is resumed.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this,
                            MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 matches the request code passed to startUpdateFlowForResult. A result other than
        // RESULT_OK is only logged.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.d("updateapp", "Update flow failed! Result code: " + resultCode);
            }
        }

    }
}
