/*
 * Retrofit call fetching the splash image, chosen by the fixed type query, as a SplashModel
 * holding a base64 image.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.SplashModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface SplashService {
    @Headers("Accept: application/json")
    @GET("/api/v1/image-content?type=splash-smart-tv")
    Call<SplashModel> splash(@Header("Authorization") String token);
}
