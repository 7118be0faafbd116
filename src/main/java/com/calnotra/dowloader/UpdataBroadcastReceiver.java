/*
 * Reacts to a download-completion broadcast and opens the package installer for the APK that
 * ApkDownloader saved. It installs only when the broadcast's download id equals the id stored in
 * the "downloadcomplete" preferences. The file path is rebuilt from the stored URL's last path
 * segment inside the public Downloads directory. On API 24 and later the file is passed as a
 * FileProvider content URI with a read grant, and on older systems as a file URI.
 */
package com.calnotra.dowloader;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class UpdataBroadcastReceiver extends BroadcastReceiver {
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        //check if the broadcast message is for our requested download
        long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferences sPrefs = context.getSharedPreferences ("downloadcomplete", Context.MODE_PRIVATE);

        // The defaults differ on purpose: a broadcast without an id gives -1 and an empty store
        // gives 0, so the two never match when both are missing.
        long savedId = sPrefs.getLong("refernece", 0);
        String downloadUrl = sPrefs.getString("url",null);
        if (savedId == referenceId)
        {
            if (downloadUrl!=null) {
                // The name ApkDownloader saved the download under.
                int slashIndex = downloadUrl.lastIndexOf('/');
                // Must match the naming in ApkDownloader, for example ".../b.apk" gives "b.apk".
                String filename = slashIndex != -1 ? downloadUrl.substring(slashIndex + 1) : "Game.apk";

                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
                Log.d("UpdataBroadcastReceiver", "#####:" + file.getPath());
                if (Build.VERSION.SDK_INT >= 24) {

                    // FileProvider throws IllegalArgumentException if this authority has no
                    // matching provider, or if the file lies outside the provider's configured
                    // paths.
                    Uri uri = FileProvider.getUriForFile(context, "com.fenvetra.crazyballs.vivo.fileprovider", file);
                    Intent intentInstall = new Intent(Intent.ACTION_VIEW);
                    // A receiver context is not an Activity, so starting an activity from it
                    // requires a new task.
                    intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Without this grant the installer cannot open the content URI.
                    intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentInstall.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(intentInstall);

                } else {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installIntent);
                }
            }
        }
    }
}
