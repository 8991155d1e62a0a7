/*
 * Declares the Retrofit call that requests the app configuration as JSON and parses it into a
 * ConfigModel.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.ConfigModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ConfigService {

    @Headers("Accept: application/json")
    @GET("/api/v1/conf")
    Call<ConfigModel> getConfig();
}
