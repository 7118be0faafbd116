/*
 * Shows a splash ad before the game and then opens MainActivity. On API 23 and up it first asks
 * for the phone-state and storage permissions and loads the ad only if all are granted. A refusal
 * sends the user to the app's settings page and closes this screen. It also starts a config
 * request through AppConfigManager whose callbacks do nothing. Leaving for MainActivity happens
 * when the ad is dismissed, fails to load or throws while being created.
 */
package com.calnotra.ball;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenvetra.crazyballs.vivo.R;
import com.calnotra.ball.config.AppConfigInfo;
import com.calnotra.ball.config.AppConfigManager;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener{

	/**
	 * 是否可以跳转下一个页面
	 */
	public boolean canJump = false;
	private String VIVO_SPLASH_ID = Constans.SPLASH_POSITION_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		if (Build.VERSION.SDK_INT >= 23) {
			checkAndRequestPermission();
		} else {
			// 低版本无需动态申请权限
			fetchSplashAD(this, VIVO_SPLASH_ID, this);
		}
		AppConfigManager.getInstance(). onCreate(this);
		AppConfigManager.getInstance(). config("Vivo","blocknballs", new AppConfigManager.IServiceCallback<AppConfigInfo>() {
			@Override
			public void onSuccess(AppConfigInfo appConfigInfo) {

			}
			@Override
			public void onFailure() {

			}
		});
	}

	@TargetApi(23)
	private void checkAndRequestPermission() {
		List<String> lackedPermission = new ArrayList<String>();
		if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		// 权限都已经有了，那么直接调用SDK
		if (lackedPermission.size() == 0) {
			fetchSplashAD(this, VIVO_SPLASH_ID, this);
		} else {
			// 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
			// Request code 1024 is what onRequestPermissionsResult checks; the ad is fetched only
			// from there, once the user answers.
			requestPermissions(requestPermissions, 1024);
		}
	}

	/**
	 * Returns true for an empty array, so a result with no entries counts as granted.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any other request code, or a single denial, takes the else branch.
		if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
			fetchSplashAD(this, VIVO_SPLASH_ID, this);
		} else {
			// 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
			Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Builds the ad parameters with a 3000 ms fetch timeout and creates the ad with this activity
	 * as listener, so its callbacks drive the navigation. An exception while doing so skips the ad
	 * and opens MainActivity directly.
	 */
	private void fetchSplashAD(Activity activity, String positionId, SplashADListener listener) {
		try {
			SplashAdParams.Builder builder = new SplashAdParams.Builder();
			//设置超时时间
			builder.setFetchTimeout(3000);
			//应用名称
			builder.setTitle("广告联盟");
			//应用的描述
			builder.setDesc("娱乐休闲首选游戏");
			SplashAdParams splashAdParams = builder.build();
			// 创建开屏广告实例
			VivoSplashAd splashAD = new VivoSplashAd(activity, positionId, listener, splashAdParams);

		} catch (Exception e) {
			Log.e("----------", "error", e);
			e.printStackTrace();
			toNextActivity();
		}
	}

	/**
	 * 开屏消失
	 */
	@Override
	public void onADDismissed() {
		Log.d("SplashActivity", "onADDismissed ");
		next();
	}

	/**
	 * 开屏拉取失败
	 */
	@Override
	public void onNoAD(AdError adError) {
		Log.d("SplashActivity", "onNoAD " + adError.getErrorMsg());
		toNextActivity();
	}

	@Override
	public void onADPresent() {
		Log.d("SplashActivity", "onADPresent ");
	}

	@Override
	public void onADClicked() {
		Log.d("SplashActivity", "onADClicked ");
		
	}

	/**
	 * Dismissal leaves only when the activity is in the foreground: onResume sets canJump and
	 * onPause clears it. A dismissal while paused just sets the flag, and the next onResume,
	 * seeing it set, calls back here and leaves.
	 */
	private void next() {
		if (canJump) {
			toNextActivity();
		} else {
			canJump = true;
		}
	}

	private void toNextActivity() {
		// Finishing removes the splash from the back stack, so Back from the game does not return
		// here.
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		canJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (canJump) {
			next();
		}
		canJump = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
