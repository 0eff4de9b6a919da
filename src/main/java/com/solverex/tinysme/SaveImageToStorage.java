/*
 * Decodes base64 image data and writes it as JPEG files in a CSG_DATA/PICS folder on external
 * storage. saveImage names each file from a Buddhist-era date and a per-day counter kept in the
 * "ImageDate" preferences. It writes the JPEG both to that folder and to a new MediaStore entry,
 * then returns the file path, or an empty string when decoding or writing fails. ShareFile writes
 * the image under a name the caller chooses and opens the system chooser to send it, or shows an
 * error dialog when the file is missing. Both methods create the folder when needed and re-encode
 * the decoded bitmap, at quality 50 and 80 respectively.
 */
package com.solverex.tinysme;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SaveImageToStorage{
    /**
     * Returns the absolute file path on success and "" on a decode or write failure; when the
     * folder cannot be created, it returns the bare file name.
     */
    public String saveImage(Context mCtx, String sConverted,String sFileExt){
        Boolean isSaved1 = true;

        Calendar today = Calendar.getInstance();
        // Only years below 2500 are shifted, so a calendar that already reports a Buddhist-era
        // year is not shifted twice.
        if (today.get(Calendar.YEAR) < 2500) { // Check Gregorian calendar
            today.add(Calendar.YEAR, 543);    // to Buddhist calendar => Gregorian + 543 year
        }
        final SimpleDateFormat onlyDateFormatter =  new SimpleDateFormat("yyyyMMdd");
        String sCuDate = onlyDateFormatter.format(today.getTime());

        SharedPreferences mImageData = mCtx.getSharedPreferences("ImageDate" , Context.MODE_PRIVATE);
        String sImageDate = mImageData.getString("sDate","");
        // Number of images already saved on the date held in sDate.
        int iSaveCount = mImageData.getInt("iCount",0);
        int iSaveCountPlus = 0;
        SharedPreferences.Editor editor = mImageData.edit();

        // Save cuDate to sDate
        if(!sCuDate.equalsIgnoreCase(sImageDate)) { // New date that mean count = 1 initialize
            editor.putString("sDate",sCuDate);
            iSaveCountPlus = 1;
            editor.putInt("iCount",iSaveCountPlus);
        } else { // continuous execute date
            iSaveCountPlus = iSaveCount + 1;
            editor.putInt("iCount",iSaveCountPlus);
        }
        editor.commit();

        String sPicName = sCuDate + "_" + String.valueOf(iSaveCountPlus) + ".jpg";

        // find the root of the external storage.
        // use it as root for app saved files
        // Saved image decode from string64 to imgs
        File root = Environment.getExternalStorageDirectory();
        File dir =new File(root.getAbsolutePath()+"/CSG_DATA/PICS");

        boolean isDirReady = true;
        // If mkdirs fails, nothing is written and the bare name is returned.
        if(!dir.exists()) // create
            isDirReady = dir.mkdirs();

        if (isDirReady) {
            File f =new File(dir, sPicName );
            // Bytes that BitmapFactory cannot decode give a null bitmap, reported as an IOException.
            byte[] imgBytes = Base64.decode(sConverted,Base64.DEFAULT);

            Uri u = null;
            final ContentResolver cr = mCtx.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, sPicName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, sPicName);
            values.put(MediaStore.Images.Media.DESCRIPTION, sPicName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());

            // The MediaStore row is inserted before the data is decoded, so the catch block
            // deletes it again when decoding or writing fails.
            u = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try{
                OutputStream fOut = null;
                // The same decoded bitmap is compressed into the folder file and then into the
                // MediaStore entry, and each stream is closed in a finally block.
                Bitmap bitmapImage = BitmapFactory.decodeStream(new ByteArrayInputStream(imgBytes));
                if (bitmapImage == null) throw new IOException("not an image");
                fOut = new FileOutputStream(f.getPath());
                try {
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                } finally {
                    fOut.close();
                }
                OutputStream imageOut = cr.openOutputStream(u);
                try{
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, imageOut);
                } finally{
                    imageOut.close();
                }
            }catch (IOException e){
                if (u != null) cr.delete(u, null, null);
                isSaved1 = false;
            }
            // The returned name becomes the full path of the folder copy, not the MediaStore URI.
            sPicName = f.getAbsolutePath();
        }

        return isSaved1 ? sPicName : "";
    }
    /**
     * Returns false when decoding or writing fails or the file is missing; if writing fails but a
     * file with that name already exists, that older file is still shared.
     */
    public boolean ShareFile(Context ctx, String base64, String filename){
        // Must match the authority of the FileProvider declared for this app, or getUriForFile
        // throws.
        String SHARE_FILE_PROVIDER = "com.solverex.tinysme.provider";

        boolean isSaved1 = true;

        File root = Environment.getExternalStorageDirectory();
        File dir =new File(root.getAbsolutePath()+"/CSG_DATA/PICS");

        boolean isDirReady = true;
        if(!dir.exists()) // create
            isDirReady = dir.mkdirs();

        if (isDirReady){
            File f = new File(dir, filename );
            byte[] imgBytes = Base64.decode(base64,Base64.DEFAULT);
            try{
                OutputStream fOut = null;
                Bitmap bitmapImage = BitmapFactory.decodeStream(new ByteArrayInputStream(imgBytes));
                if (bitmapImage == null) throw new IOException("not an image");
                // FileOutputStream replaces any existing file with the same name.
                fOut = new FileOutputStream(f.getPath());
                try {
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                } finally {
                    fOut.close();
                }
            }catch (IOException e){
                isSaved1 = false;
            }
            if (f.exists()) {
                Uri uri;
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion < Build.VERSION_CODES.N) { // N is API 24 or Android 7.0
                    uri = Uri.fromFile(f);
                } else {
                    // From Android 7.0, app should use FileProvider class like below
                    uri = FileProvider.getUriForFile(ctx, SHARE_FILE_PROVIDER, f);
                }
                MimeTypeMap mm = MimeTypeMap.getSingleton();
                // extract file extension from selected file
                String extension = MimeTypeMap.getFileExtensionFromUrl(f.getPath());
                // get type related to received extension
                String mime = mm.getMimeTypeFromExtension(extension);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType(mime);
                ctx.startActivity(Intent.createChooser(intent, "Share file to.."));
            }else{
                // Show Error dialog "Not saved"
                AlertDialog.Builder builderFile = new AlertDialog.Builder(ctx);
                builderFile.setTitle("File doesn't exist").setMessage("Filename = "+filename).setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderFile.show();
                // A missing file is reported both by the dialog and by the false result.
                isSaved1 = false;
            }
        }
        return isSaved1;
    }

}
