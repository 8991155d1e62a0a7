/*
 * Retrofit call that posts a LoginBody as JSON to the login endpoint and yields a LoginModel
 * carrying the access token.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.LoginBody;
import com.miralix.mobilelivetv.models.LoginModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginService {
    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/login")
    Call<LoginModel> login(@Body LoginBody loginBody);
}
