/*
 * Retrofit call that posts to the logout endpoint; callers pass the Authorization value already
 * prefixed with Bearer.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.ErrorModel;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LogoutService {
    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/logout")
    Call<ErrorModel> logout(@Header("Authorization") String token);
}
