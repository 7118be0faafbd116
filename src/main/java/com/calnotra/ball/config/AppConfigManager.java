/*
 * Fetches an AppConfigInfo over HTTP and keeps the latest answer in the app_config
 * SharedPreferences under the key ad_config, so later runs can fall back to it. getInstance hands
 * out one shared manager, and onCreate must run before config or getBackupAppConfigInfo can use
 * storage. config sends the request asynchronously through the Retrofit service built by
 * createService. getBackupAppConfigInfo parses the saved JSON once and keeps the result in memory.
 */
package com.calnotra.ball.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConfigManager {
	public static interface IServiceCallback<T>{
		public void onSuccess(T result);
		public void onFailure();
	}

	/**
	 * Both set only by onCreate and null until it runs.
	 */
	protected Activity activity;
	protected SharedPreferences sp;

	/**
	 * Built once per instance. Both timeouts are in seconds. The system property "appconfig.url"
	 * points it at another server.
	 */
	protected AppConfigService service = createService(AppConfigService.class, System.getProperty("appconfig.url", SERVER_URL), 100L, 100L);
	public static final String SERVER_URL = "http://203.0.113.10:8080";


	private static AppConfigManager instance;
	private AppConfigInfo appConfigInfo;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppConfigManager getInstance() {
		if(instance == null) {
			instance = new AppConfigManager();
		}
		return instance;
	}

	private AppConfigManager() {

	}

	public void onCreate(Activity activity) {
		this.activity = activity;
		this.sp = activity.getSharedPreferences("app_config",Context.MODE_PRIVATE);
	}

	/**
	 * Parses the saved JSON only while nothing is cached in memory. A missing, empty or unparsable
	 * value leaves the field null, so a fresh default (false, 15) is returned without being
	 * cached, and the next call reads the preferences again. Once a copy is cached, later saves by
	 * config do not replace it.
	 */
	public AppConfigInfo getBackupAppConfigInfo(){
		if(appConfigInfo == null && sp!=null){
			String config = sp.getString("ad_config",null);
			if(!TextUtils.isEmpty(config)){
				try {
					appConfigInfo = AppConfigInfo.fromJson(config);
				}catch (Throwable e){
				}
			}
		}

		return appConfigInfo == null ? new AppConfigInfo() : appConfigInfo;
	}

	/**
	 * A non-null body is saved as JSON before onSuccess runs. Network errors, an empty or error
	 * response, and a call before onCreate go to onFailure.
	 */
	public void config(String packageName, String channel, final IServiceCallback<AppConfigInfo> callback){
		service.config(packageName, channel).enqueue(new Callback<AppConfigInfo>() {
			@Override
			public void onResponse(Call<AppConfigInfo> call, Response<AppConfigInfo> response) {
				if(response.body()!=null){
					if(sp!=null){
						// apply updates the in-memory preferences at once and writes to disk in
						// the background, so a getString right after sees the new JSON.
						sp.edit().putString("ad_config",response.body().toJson()).apply();
						callback.onSuccess(response.body());
						return;
					}
				}
				callback.onFailure();
			}

			@Override
			public void onFailure(Call<AppConfigInfo> call, Throwable t) {
				callback.onFailure();
			}
		});
	}

	/**
	 * Builds a Retrofit proxy for the given interface that reads and writes JSON bodies with Gson.
	 * read and connect are timeouts in seconds, and Retrofit's builder throws if endPoint is not a
	 * valid base URL.
	 */
	public static <T> T createService(final Class<T> service, final String endPoint, Long read, Long connect) {
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().readTimeout(read, TimeUnit.SECONDS).connectTimeout(connect, TimeUnit.SECONDS);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(endPoint)
				.addConverterFactory(GsonConverterFactory.create(new Gson()))
				.client(clientBuilder.build()).build();
		return retrofit.create(service);
	}
}
