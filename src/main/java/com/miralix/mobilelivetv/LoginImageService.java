/*
 * Declares the Retrofit call that fetches the login image content, requesting a JSON response
 * parsed into a SplashModel.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.SplashModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface LoginImageService
{

    @Headers("Accept: application/json")
    @GET("/api/v1/image-content?type=global-login-image-smart-tv")
    Call<SplashModel> loginImage();
}
