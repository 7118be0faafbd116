/*
 * Holds one shared instance: init creates it on the first call and ignores later calls, and get
 * returns it. requestPermissionIfNecessary asks for the phone state permission only where Android
 * grants permissions at run time.
 */
package com.calnotra.ball.platform.ttads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Holds the Pangle (TT) ad SDK, set up once by init().
 * Stand-in: the ad service behind it is not rebuilt; its units load their ads at once.
 */
public class TTAdManagerHolder {
	private static TTAdManagerHolder sManager;

	public static void init(Context context) {
		// Only the first call creates the instance, so calling init again is harmless.
		if (sManager == null) {
			sManager = new TTAdManagerHolder();
		}
	}

	/**
	 * Null until init() has run.
	 */
	public static TTAdManagerHolder get() {
		return sManager;
	}

	/**
	 * Asks an activity for the phone state permission the ads use, when it is not granted yet.
	 */
	public void requestPermissionIfNecessary(Context context) {
		// Runtime permissions exist only from API 23, and requestPermissions is an Activity
		// method, so other contexts are skipped. The result comes back to the activity's
		// onRequestPermissionsResult with request code 1025.
		if (Build.VERSION.SDK_INT >= 23 && context instanceof Activity
				&& context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1025);
		}
	}
}
