/*
 * Declares the GET call fetching AppConfigInfo, with group and cname filling the path.
 */
package com.calnotra.ball.config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AppConfigService {
    @GET("/config/{group}/{cname}")
    public Call<AppConfigInfo> config(@Path("group")String group , @Path("cname")String cname);
}
