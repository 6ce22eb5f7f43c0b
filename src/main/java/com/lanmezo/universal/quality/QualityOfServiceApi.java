/*
 * Retrofit declaration of the request that POSTs a quality-of-service report to
 * v1.7/serviceQualities, with the API key sent in the X-Authorization header.
 */
package com.lanmezo.universal.quality;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.Headers;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface QualityOfServiceApi {
    @POST("v1.7/serviceQualities")
    Call<QualityOfService.Response> upload(@Header("X-Authorization") Headers.Authorization.ApiKey apiKey, @NonNull @Body QualityOfService.Request body);
}
