/*
 * Retrofit call fetching the static key/value texts that MainActivity joins into its banner, sent
 * with the Authorization header.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.StaticModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface StaticDataService {
    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/static-data")
    Call<StaticModel> getStaticData(@Header("Authorization") String token);
}
