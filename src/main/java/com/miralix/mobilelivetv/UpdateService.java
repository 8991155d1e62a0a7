/*
 * Retrofit call fetching the offered app version and APK link that MainActivity compares with the
 * installed version.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.AppModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface UpdateService {
    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/app-update")
    Call<AppModel> callUpdate(@Header("Authorization") String token);
}
