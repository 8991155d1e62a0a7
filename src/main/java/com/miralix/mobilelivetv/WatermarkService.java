/*
 * Retrofit call on the same image-content endpoint as the splash but with the watermark type, also
 * replying with a SplashModel.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.SplashModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface WatermarkService {
    @Headers("Accept: application/json")
    @GET("/api/v1/image-content?type=watermark-smart-tv")
    Call<SplashModel> watermark(@Header("Authorization") String token);
}
