/*
 * Retrofit interface for fetching the subscribed channel list as JSON, sending the caller's token
 * as the Authorization header and decoding into CategoryModel.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.CategoryModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface MainActivityService {


    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/subscribed-channel-list")
    Call<CategoryModel> getSubscribedChannels(@Header("Authorization") String token);
}
