package com.solverex.tinysme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Sign-in needs the device clock set by the network. Only the device's own automatic date and
 * time setting lets it through.
 */
class ValidateAutomaticTime {

    /**
     * True when Settings.Global.AUTO_TIME is 1. Otherwise a dialog asks the user to turn it on,
     * OK opens the date settings, and the result is false. A missing setting counts as off.
     */
    static boolean checkAutomaticTime(Activity activity) {
        if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1) {
            return true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
            }
        });
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("กรุณาตั้งค่าวันที่และเวลาอัตโนมัติ");

        AlertDialog summaryDialog = builder.create();
        summaryDialog.show();
        return false;
    }
}
