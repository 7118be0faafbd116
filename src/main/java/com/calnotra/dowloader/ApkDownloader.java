/*
 * Starts an APK download through the system DownloadManager once storage permission is confirmed.
 * It stores the download id and URL in the "downloadcomplete" preferences so that
 * UpdataBroadcastReceiver can match the completion broadcast and install the file. The saved file
 * is named after the URL's last path segment and placed in the public Downloads directory.
 */
package com.calnotra.dowloader;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class ApkDownloader {


    @TargetApi(19)
    public static void download(final Activity activity, final String downloadUrl,String title) {
        // On API 23 and later the permission is granted at runtime, so a refusal must stop the
        // download. In that case the user sees a toast and nothing is enqueued.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasPermission(activity)) {
                Toast.makeText(activity, "您已禁止使用存储权限,请授权后再下载", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        downloadWithDownloadManager(activity, downloadUrl,title);
        Toast.makeText(activity, "已开始下载", Toast.LENGTH_SHORT).show();
    }

    @TargetApi(23)
    public static boolean hasPermission(Context context)
    {
        // Before API 23 the permission is granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        int check = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check != PackageManager.PERMISSION_GRANTED)
            return false;
        else
            return true;
    }

    private static void downloadWithDownloadManager(Context context, String downloadUrl,String title) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        int slashIndex = downloadUrl.lastIndexOf('/');
        String apkName = slashIndex != -1 ? downloadUrl.substring(slashIndex + 1) : "Game.apk";
        // From Android 10 the download manager only writes to the standard public directories.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        if (title!=null)
            request.setDescription(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // enqueue returns the id that the completion broadcast later carries as EXTRA_DOWNLOAD_ID.
        long reference = downloadManager.enqueue(request);
        // the download id and url are read back by UpdataBroadcastReceiver when the download completes
        SharedPreferences sPrefs = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
        // The key is spelled "refernece", and the receiver reads it with the same spelling. Each
        // call overwrites the previous id and URL, so only the most recent download is tracked.
        sPrefs.edit().putLong("refernece", reference).apply();
        sPrefs.edit().putString("url", downloadUrl).apply();

    }
}
