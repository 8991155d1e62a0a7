/*
 * Retrofit call that fetches one channel by id, substituted into the path; id 2 requests
 * /api/v1/mobile/channel/2 with the Authorization header.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.RefreshChannelModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface RefreshChannelService {
    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/channel/{id}")
    Call<RefreshChannelModel> refreshChannel(@Header("Authorization") String token, @Path("id") String id);
}
