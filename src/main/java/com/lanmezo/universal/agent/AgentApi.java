/*
 * Retrofit interface for the agent backend's v2 JSON:API endpoints: authorization and temporary
 * tokens, pincodes, prospects, recordings, usecases and the agent identity. Most endpoints
 * authenticate with a Bearer sent in the X-Authorization-Token header, while the token-creation,
 * prospect, temporary-token and token-deletion calls send none. Each method only builds a Call,
 * and nothing is sent until that Call is executed or enqueued. The nested Error helper turns a
 * failed response's error body into a typed object using the same Retrofit converters. Paths have
 * no leading slash, so Retrofit resolves them relative to the base URL.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.api.Timeout;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AgentApi {
    /**
     * Sends no authorization header, because this call creates the authorization token. Its
     * Registration payload is the type whose value() Agent.create stores as the token.
     */
    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @POST("v2/authorization-tokens")
    Call<JsonApi.Wrapper<Registration>> createAuthorizationToken(@Body @NonNull JsonApi.Wrapper<Registration> wrapper);

    /**
     * Sends no body; the bearer header alone identifies the agent.
     */
    @Headers({"Accept: application/vnd.api+json"})
    @POST("v2/test")
    Call<Void> createNotificationTest(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer);

    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @POST("v2/pincodes")
    Call<JsonApi.Wrapper<Pincode>> createPincode(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Body @NonNull JsonApi.Wrapper<Pincode> wrapper);

    /**
     * Unauthenticated, like createTemporaryToken below.
     */
    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @POST("v2/prospects")
    Call<JsonApi.Wrapper<Lead>> createProspect(@Body @NonNull JsonApi.Wrapper<Lead> wrapper);

    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @POST("v2/recordings")
    Call<JsonApi.Wrapper<Recording>> createRecording(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Body @NonNull JsonApi.Wrapper<Recording> wrapper);

    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @POST("v2/temporary-tokens")
    Call<JsonApi.Wrapper<TemporaryToken>> createTemporaryToken(@Body @NonNull JsonApi.Wrapper<TemporaryToken> wrapper);

    /**
     * Deletes by token id in the path and sends no X-Authorization-Token header.
     */
    @DELETE("v2/authorization-tokens/{id}")
    @Headers({"Accept: application/vnd.api+json"})
    Call<Void> deleteAuthorizationToken(@Path("id") String str);

    @DELETE("v2/pincodes/{id}")
    @Headers({"Accept: application/vnd.api+json"})
    Call<Void> deletePincode(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Path("id") String str);

    /**
     * Reads the identity with only its consent included, a much lighter request than refresh.
     */
    @GET("v2/identity?include=consent")
    @Headers({"Accept: application/vnd.api+json"})
    Call<JsonApi.Wrapper<Identity>> getConsent(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer);

    @GET("v2/pincodes/{id}?include=usecase,case-report")
    @Headers({"Accept: application/vnd.api+json"})
    Call<JsonApi.Wrapper<Pincode>> getPincode(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Path("id") String str);

    @GET("v2/usecases/{id}")
    @Headers({"Accept: application/vnd.api+json"})
    Call<JsonApi.Wrapper<Usecase>> getUsecase(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Path("id") String str);

    @GET("v2/usecases")
    @Headers({"Accept: application/vnd.api+json"})
    Call<JsonApi.Wrapper<Usecase[]>> getUsecases(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer);

    /**
     * Requests the identity with the provider and many related resources included. The provider
     * resource in the response is what Agent.update(JsonApi.Included[]) searches for.
     */
    @GET("v2/identity?include=provider,consent,usecases,guest-product,guest-language,guest-location,guest-product.usecase,pincode,pincode.usecase,pincode.case-report,provider.customizations,usecases.customizations")
    @Headers({"Accept: application/vnd.api+json"})
    Call<JsonApi.Wrapper<Identity>> refresh(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer);

    /**
     * A resend is a PATCH on the existing pincode id with a body, not a new POST.
     * resendTemporaryToken follows the same pattern without a bearer.
     */
    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @PATCH("v2/pincodes/{id}")
    Call<JsonApi.Wrapper<Pincode>> resendPincode(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Path("id") String str, @Body @NonNull JsonApi.Wrapper<Pincode> wrapper);

    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @PATCH("v2/temporary-tokens/{id}")
    Call<JsonApi.Wrapper<TemporaryToken>> resendTemporaryToken(@Path("id") String str, @Body @NonNull JsonApi.Wrapper<TemporaryToken> wrapper);

    /**
     * Declares 10-second connect, read and write limits twice: once in the combined Timeout
     * annotation and once in the three per-phase annotations.
     */
    @GET("timeout")
    @Timeout(connect = 10, read = 10, unit = TimeUnit.SECONDS, write = 10)
    @Timeout.Connect(unit = TimeUnit.SECONDS, value = 10)
    @Timeout.Read(unit = TimeUnit.SECONDS, value = 10)
    @Timeout.Write(unit = TimeUnit.SECONDS, value = 10)
    Call<Void> timeout();

    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @PATCH("v2/identity")
    Call<JsonApi.Wrapper<Identity>> updateIdentity(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Body @NonNull JsonApi.Wrapper<Identity> wrapper);

    @Headers({"Accept: application/vnd.api+json", "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @PATCH("v2/recordings/{id}")
    Call<JsonApi.Wrapper<Recording>> updateRecording(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Path("id") String str, @Body @NonNull JsonApi.Wrapper<Recording> wrapper);

    class Error {
        @Nullable
        public static <T> T from(Retrofit retrofit, Response<?> response, Type type) {
            Converter<ResponseBody, T> errorBodyConverter = retrofit.responseBodyConverter(type, new Annotation[0]);
            try {
                ResponseBody errorBody = response.errorBody();
                return errorBody == null ? null : errorBodyConverter.convert(errorBody);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
