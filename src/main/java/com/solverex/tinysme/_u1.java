/*
 * Static helpers shared by the app's screens: input checks and clean-up, number and date
 * formatting, VAT code mapping, view-to-image export, and calls to a companion app's content
 * provider. The provider calls (`sendError`, `getUpCsgAccount`) send a Bundle with the key from
 * `_u0.getSecureKey()` as the call argument. When the client-active call fails, an
 * `errWaitCsgaccount` dialog is shown. `checkHeaderDownload` compares a downloaded JSON header
 * with the tickets stored through `dbTicket`, and callers use its result to decide whether to
 * accept the data.
 */
package com.solverex.tinysme;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.flutter.app.FlutterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class _u1 {

    /**
     * Log tag used by `checkHeaderDownload` for its match and mismatch messages.
     */
    static final String TAG = "MyFirebaseMsgService";
    public static int intForceSignInCount=0;



    /**
     * Character class that may not touch an emoticon match on either side; it is used in the
     * lookbehind and lookahead built below.
     */
    private static final String REGEX_SURROUNDING_CHARS_DISALLOWED = "[-_a-zA-Z0-9)(;:*<>=/]";
    private static final String REGEX_NEGATIVE_LOOKBEHIND = "(?<!" + REGEX_SURROUNDING_CHARS_DISALLOWED + ")";
    private static final String REGEX_NEGATIVE_LOOKAHEAD = "(?!" + REGEX_SURROUNDING_CHARS_DISALLOWED + ")";


    public static boolean isEmailValid(String email){
        final Pattern EMAIL_ADDRESS = Pattern.compile(
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",
                Pattern.CASE_INSENSITIVE);

        Matcher matcher = EMAIL_ADDRESS.matcher(email);

        return matcher.matches();
    }




    /**
     * Parallel to `sExecAdapterNew`: the key at index i maps to the label at the same index, so
     * both arrays must keep the same length and order.
     */
    static final String sExecAdapterVal[] = {"backenderp", "accountant" , "accounting_firm" , "storage"};
    static final String sExecAdapterNew[] = {"มาจากโปรแกรมบัญชีของกิจการ", "มาจากผู้ทำบัญชีให้", "มาจากสำนักงานบัญชี" , "มาจากบริการ cloud storage"};


    /**
     * Returns the label whose key equals `iName`, ignoring case; for example "ACCOUNTANT" gives
     * the label at index 1. A null or unknown name falls back to the label at index 0.
     */
    public static String checkNameSource(String iName) {
        String outputName = sExecAdapterNew[0];


        final int size = sExecAdapterVal.length;


        for (int i = 0; i < size; i++) {
            if (sExecAdapterVal[i].equalsIgnoreCase(iName)) {
                outputName = sExecAdapterNew[i];
                return outputName;
            }
        }



        return outputName;
    }





    /**
     * Sends an error report to the companion provider's SEND_ERROR method. The returned Bundle is
     * used only to choose the log line, and the method returns nothing to the caller.
     */
    public static void sendError(Context ctx, String strMessage, String strMessageEx, String strException) {

        // Create a bundle with the data
        Bundle bundle = new Bundle();

        String mKey = _u0.getSecureKey();

        bundle.putString("error_message", "Aom " + _Global.getPackageName() + " forced stop: " + strMessage);
        // The detail is the three parts joined with no separator.
        bundle.putString("error_more_detail", strMessage + strMessageEx + strException);
        bundle.putString("error_message_receiver", "msg_team_1");
        bundle.putString("serious_error", "1");
        bundle.putString("package_name", _Global.getPackageName());
        bundle.putString("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
        bundle.putString("s_priority", "000");

        Uri myUri;
        myUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/" + "SEND_ERROR");

        try {
            Bundle outBundle = ctx.getContentResolver().call(myUri, "SEND_ERROR", mKey, bundle);
            if (outBundle == null) {
                Log.d("table download", "send error fail");
            } else {
                Log.d("table download", "send error OK");
            }
        } catch (Exception ex) {

        }

    }


    /**
     * Builds a blocking dialog for when the companion app cannot be reached. OK or Back finishes
     * `act`, and in the installed case OK also opens the store page for this app's package first.
     */
    public static void errWaitCsgaccount(final Context ctx, final FlutterActivity act, String strex) {
        AlertDialog.Builder alertDialogBuilder = null;
        alertDialogBuilder = new AlertDialog.Builder(ctx);
        if (strex == null)
            strex = "";
        if (!hasCsgaccount(ctx)) {
            alertDialogBuilder.setMessage("กรุณาการติดตั้ง CSG Account");
            alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    act.finish();
                }
            });
            // The key listener returns true for every key, so the dialog consumes all key events
            // and only Back closes it.
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        act.finish();
                    }
                    return true;
                }
            });
        } else {
            alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _Global.getPackageName()));
                    ctx.startActivity(intent);
                    act.finish();
                }
            });
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        act.finish();
                    }
                    return true;
                }
            });

            // An exception text that names the provider's READ_DATABASE permission gets the
            // reinstall message; any other text gets the wait-or-reopen message.
            if (strex.indexOf("com.solverex.csgaccount.contentprovider.READ_DATABASE") != -1) {
                alertDialogBuilder.setMessage("กรุณาลบและติดตั้ง " + "eShop" + " ใหม่อีกครับ เนื่องจากพบปัญหาด้านสิทธิ์การใช้งาน");
            } else {
                alertDialogBuilder.setMessage("ระบบกำลัง start service โปรดรอสักครู่ หรือทำการเปิด CSG Account และ " + ("eShop") + " ใหม่อีกครั้ง");
            }
        }
        alertDialogBuilder.show();
    }










    /**
     * Scans every launcher activity and reports true when the ResolveInfo's string form contains
     * the companion package name after its first character.
     */
    private static boolean hasCsgaccount(Context ctx) {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> lstPackages = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo ri : lstPackages) {
            String rri = ri.toString();
            if (rri.indexOf("com.solverex.csgaccount") > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean CheckStorageSpace(Context ctx){
        File f = new File(ctx.getFilesDir().getAbsoluteFile().toString());
        long useMB, availMB;
        long usableSpace = f.getFreeSpace();

        if(usableSpace >= 1024){
            useMB = usableSpace/1024;
            if(useMB >= 1024){
                availMB = useMB /1024;
            }
        }

        Toast.makeText(ctx, "พื้นที่เหลือน้อย", Toast.LENGTH_LONG).show();
        return false;
    }



    /**
     * Tells the companion provider, through its CLIENT_ACTIVE method, that this client is active,
     * sending user, org code and package. It returns true only when a non-null Bundle comes back.
     * On a null reply or any exception it shows the finishing dialog and returns false.
     */
    public static boolean getUpCsgAccount(final Context ctx,final FlutterActivity act){
        Bundle bundle = new Bundle();

        bundle.putString("s_cuacc", _Global.getUserEmail());
        bundle.putString("s_orgcode", _Global.getOrgCode());
        bundle.putString("package_name", _Global.getPackageName());
        bundle.putString("s_save_timestamp_upd_edit", _Global.CurrentDbDate(0, 0, 0));
        bundle.putString("s_priority", "000");


        String mKey = _u0.getSecureKey();


        Uri myUri;
        myUri = Uri.parse("content://com.solverex.csgaccount.contentprovider/" + "CLIENT_ACTIVE");

        try {
            Bundle outBundle = ctx.getContentResolver().call(myUri, "CLIENT_ACTIVE",
                    mKey, bundle);
            if (outBundle == null) {
                errWaitCsgaccount(ctx,act ,"");
                Log.d("table download" , "send error fail");
                return false;
            } else {
                Log.d("table download" , "csg getup");
                return true;
            }
        } catch (Exception ex) {
            // The exception message is passed on so the dialog can detect the permission case.
            errWaitCsgaccount(ctx,act,ex.getMessage());
            return false;
        }
    }

    /**
     * Same dialog as the overload above, but with no activity to finish: OK and Back only close
     * the dialog, and in the installed case OK also opens the store page.
     */
    public static void errWaitCsgaccount(final Context ctx, String strex) {
        AlertDialog.Builder alertDialogBuilder = null;
        alertDialogBuilder = new AlertDialog.Builder(ctx);
        if (strex == null)
            strex = "";
        alertDialogBuilder.setTitle("eShop");
        if (!hasCsgaccount(ctx)) {
            alertDialogBuilder.setMessage("กรุณาการติดตั้ง CSG Account");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });
        } else {
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _Global.getPackageName()));
                    ctx.startActivity(intent);
                }
            });
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();

                    }
                    return true;
                }
            });
            if (strex.indexOf("com.solverex.csgaccount.contentprovider.READ_DATABASE") != -1) {
                alertDialogBuilder.setMessage("กรุณาลบและติดตั้ง " + ("eShop") + " ใหม่อีกครับ เนื่องจากพบปัญหาด้านสิทธิ์การใช้งาน");
            } else {
                alertDialogBuilder.setMessage("ระบบกำลัง start service โปรดรอสักครู่ หรือทำการเปิด CSG Account และ " + ("eShop") + " ใหม่อีกครั้ง");
            }
        }
        //-- show dialog here --------
        alertDialogBuilder.show();

    }


    /**
     * Whole values print without a decimal part: 3.0 gives "3", while 2.5 gives "2.5" through the
     * double's own string form.
     */
    public static String fmt(double d)
    {
        if(d == (long) d)
            return String.format("%d",(long)d);
        else
            return String.format("%s",d);
    }

    /**
     * Wraps the quoted search text so that it matches only when no letter, digit, dash, underscore
     * or listed punctuation sits directly before or after it. For example, ":)" matches in "hi :)
     * x" but not in "a:)".
     */
    private static String getEmoticonSearchRegex(final String search) {
        return REGEX_NEGATIVE_LOOKBEHIND +
                "(" + Pattern.quote(search) + ")" +
                REGEX_NEGATIVE_LOOKAHEAD;
    }


    /**
     * Keeps only UTF-16 code units below 5000, which keeps Latin and Thai (U+0E00–U+0E7F). Emoji
     * are stored as surrogate pairs at 0xD800 and above, so they are dropped, along with any other
     * character at 5000 or above. Null gives "".
     */
    public static String removeEmoji(String str) {
        if (str == null)
            str = "";
        char[] alpha = str.toCharArray();
        str = "";
        for(int i = 0 ; i < alpha.length ; i++)
        {
            if(alpha[i] < 5000) {
                str = str + alpha[i];
            }
        }
        return str;
    }

    public static void removeEmoji(EditText editText) {
        // The text is trimmed before filtering, so leading and trailing spaces are also removed
        // when it is written back.
        String str = editText.getText().toString().trim();
        {
            if (str == null)
                str = "";
            char[] alpha = str.toCharArray();
            str = "";
            for(int i = 0 ; i < alpha.length ; i++)
            {
                if(alpha[i] < 5000) {
                    str = str + alpha[i];
                }
            }
            editText.setText(str);
        }
    }

    /**
     * Maps a VAT rate and registration type to a code string. If the company flag from `dbCompany`
     * is set, "4" is returned at once. Otherwise the unregistered type gives "4", any other
     * non-registered type gives "1", and registered rates 0, 1.5, 7 and 10 give "3", "2", "1" and
     * "5". Any other rate gives "1". The rates are compared exactly, so 7.0 matches but 6.99 does
     * not.
     */
    public static String mapVatCode(double dRate , String sVatType , Context ctx){
        String sRet = "4";

        dbCompany dbHelp = new dbCompany(ctx);
        if(dbHelp.getVatTypeByCompany())
            return sRet;

        if(sVatType.equals("ไม่ถึงเกณฑ์จดภาษีมูลค่าเพิ่ม"))
            sRet = "4";

        else if (!sVatType.equals("อยู่ในระบบภาษีมูลค่าเพิ่ม"))
            sRet = "1";
        else if (dRate == 0)
            sRet = "3";
        else if (dRate == 1.5)
            sRet = "2";//-- vat1.5
        else if (dRate == 7)
            sRet = "1";//-- vat 7
        else if (dRate == 10)
            sRet = "5";//-- vat 10
        else
            sRet = "1";//vat 7 at default


        return sRet;
    }


    /**
     * Renders the view and writes it to a fixed file under a Pictures subfolder, replacing the
     * previous image each time. It returns the bitmap, or null when the folder cannot be created;
     * the file is not passed to the media scanner.
     */
    public static Bitmap saveBitMap2(Context context, View drawView){
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Handcare");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        String filename = pictureFileDir.getPath() +File.separator+ "cloudprint.jpg";
        File pictureFile = new File(filename);
        Bitmap bitmap= getBitmapFromView(drawView);
        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }

        return bitmap;
    }

    /**
     * Like `saveBitMap2`, but writes to a different subfolder and file name, hands the path to the
     * media scanner and returns the File.
     */
    public static File saveBitMap(Context context, View drawView){
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TempImage");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        String filename = pictureFileDir.getPath() +File.separator+ "temp.jpg";
        File pictureFile = new File(filename);
        Bitmap bitmap= getBitmapFromView(drawView);
        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        scanGallery(context, pictureFile.getAbsolutePath());

        return pictureFile;
    }

    //create bitmap from view and returns it
    private static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        // `createBitmap` above throws if the measured width or height is 0, so the view must
        // already be measured.
        if (bgDrawable!=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    //create bitmap of fixed size from view and returns it
    private static Bitmap getBitmapFromView2(View view) {
        //Define a bitmap with a fixed size
        Bitmap returnedBitmap = Bitmap.createBitmap(2480,3508, Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        // The bitmap size is fixed whatever the view's measured size, so the view draws from the
        // top-left corner of the canvas.
        if (bgDrawable!=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    //scan gallery to see the new file
    private static void scanGallery(Context cntx,String path) {
        try{
            // Registers the written file with the media store so gallery apps can list it;
            // completion is not waited for.
            MediaScannerConnection.scanFile(cntx, new String[] { path }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Instance method, unlike the rest of the class. `FLAG_ACTIVITY_NEW_TASK` lets the activity
     * start from a non-activity Context, and the extra is set to an empty value.
     */
    public Intent getPopupIntent(Context ctx,Class cls){
        Intent i = new Intent(ctx, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("AlertGetCuacc", "");
        return i;
    }





    /**
     * Takes the first ten characters as yyyy-MM-dd and returns midnight of that day with millis
     * and the zone offset. For example, "2018-06-14 12:31:56" gives "2018-06-14T00:00:00.000+0700"
     * on a device at UTC+7. Shorter input or a parse failure gives "".
     */
    public static String ConvertYYMMDDToFullTime(String strdt){
        String strResult = "";
        // 2018-06-14 12:31:56
        if ((strdt.length() >= "dd-MM-YYYY".length())) {
            strdt = strdt.substring(0, "dd-MM-YYYY".length());
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
            Date date = null;
            try {
                date = sourceFormat.parse(strdt);
                strResult = dt.format(new Date(date.getTime()));
            } catch (ParseException e) {

            }
        }
        return strResult;
    }

    /**
     * Decides whether a downloaded payload belongs to this device's ticket. The stored current and
     * previous tickets are read from `dbTicket`, and missing values become "".
     */
    static boolean checkHeaderDownload(Context ctx ,JSONObject jsonObject){

        boolean isDownloadMacth = false;
        String sTkDownOld;
        String sWsDown  = "";
        String sTkDown ;

        dbTicket dbHelp = new dbTicket(ctx);

        ContentValues tkCV = dbHelp.getTicket();
        sTkDownOld = tkCV.getAsString("s_ticket_download_old");//ชั่วคราว
        sTkDown = tkCV.getAsString("s_ticket_download");
        if(sTkDownOld == null)
            sTkDownOld = "";
        if(sTkDown == null)
            sTkDown = "";

        try {
            String str1 = jsonObject.getString("s_ticket_download");
            if(str1 != null)
                sWsDown = str1;

        } catch (JSONException e) {

        }

        // A payload without a ticket is accepted as it is. One with a ticket must equal a
        // non-empty stored ticket, current or previous, ignoring case, so a stored "" never
        // matches.
        if(!sWsDown.isEmpty()) {//กรณีมีได้ส่ง sTokenDownload ไป ws ด้วย
            if (sTkDown.equalsIgnoreCase(sWsDown) && !sTkDown.isEmpty()) {//กรณีมี data เข้ามา
                isDownloadMacth = true;
            }
            if (sTkDownOld.equalsIgnoreCase(sWsDown) && !sTkDownOld.isEmpty()) {
                isDownloadMacth = true;
            }
        }else{
            isDownloadMacth = true;
        }
        if (!isDownloadMacth){
            Log.d(_u1.TAG ,"Ws download not macth Ticket");
        }else{
            Log.d(_u1.TAG ,"Ws download macth Ticket");
        }
        // a download is accepted only when its ticket matches the current or previous ticket
        return isDownloadMacth;
    }



}
