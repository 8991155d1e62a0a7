/*
 * Retrofit call posting a VideoSessionBody with the Authorization header; MainActivity sends it
 * after each successful channel fetch to record that the user opened the channel.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.ErrorModel;
import com.miralix.mobilelivetv.models.VideoSessionBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VideoSessionActivityService {
    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/video-session")
    Call<ErrorModel> sendHistory(@Header("Authorization") String token, @Body VideoSessionBody videoSessionBody);
}
