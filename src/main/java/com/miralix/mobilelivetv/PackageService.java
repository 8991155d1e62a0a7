/*
 * Retrofit declaration of one authorized GET to the mobile package-info endpoint that asks for
 * JSON and parses the reply into PackageModel.
 */
package com.miralix.mobilelivetv;

import com.miralix.mobilelivetv.models.PackageModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface PackageService {
    @Headers({
            "Accept: application/json"
    })
    @GET("/api/v1/mobile/package-info")
    Call<PackageModel> packages(
            @Header("Authorization") String auth
    );
}
