/*
 * Retrofit declarations for the guest side: posting call state in JSON:API format, fetching an
 * invitation or a reference, and creating or cancelling agent requests. Relative paths resolve
 * against the Retrofit base URL. The overloads that take an HttpUrl with @Url send the same bodies
 * to an absolute address instead.
 */
package com.lanmezo.universal.guest;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface GuestApi {

    /**
     * The vnd.api+json media type is used in both directions, so both headers are fixed here. The
     * bearer goes in X-Authorization-Hash, while the other calls use X-Authorization.
     */
    @Headers({
            "Accept: application/vnd.api+json",
            "Content-Type: application/vnd.api+json; charset=UTF-8",
    })
    @POST("v2/calls")
    Call<JsonApi.Wrapper<Calls>> calls(
            @Header("X-Authorization-Hash") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer,
            @Body @NonNull JsonApi.Wrapper<Calls> calls
    );

    /**
     * PUT with a Cancel body for the request with the given id. The response is typed Void, so no
     * body is read.
     */
    @PUT("v1.7/external/agentRequests/{id}")
    Call<Void> cancelAgent(@Header("X-Authorization") com.lanmezo.universal.api.Headers.Authorization.TokenReference reference, @Path("id") String id, @Body @NonNull AgentHttpAcd.Cancel cancel);

    @PUT
    Call<Void> cancelAgent(@Header("X-Authorization") com.lanmezo.universal.api.Headers.Authorization.TokenReference reference, @Url @NonNull okhttp3.HttpUrl url, @Body AgentHttpAcd.Cancel cancel);

    @GET("v1.7/external/conferenceInvitations/{id}")
    Call<Invitation> fetchInvitation(@Header("X-Authorization") com.lanmezo.universal.api.Headers.Authorization.TokenReference reference, @Path("id") int invitation);

    /**
     * Sends the caller's Accept-Language with the request. The overload below sends no such
     * header.
     */
    @GET("v1.7/attendee/references/{ref}")
    Call<String> fetchReference(@Header("Accept-Language") String AcceptLanguage, @Path("ref") String reference);

    @GET("v1.7/attendee/references/{ref}")
    Call<String> fetchReference(@Path("ref") String reference);

    @POST("v1.7/external/agentRequests")
    Call<AgentHttpAcd.Result> requestAgent(@Header("X-Authorization") com.lanmezo.universal.api.Headers.Authorization.TokenReference reference, @Body @NonNull AgentHttpAcd.Request request);

    @POST
    Call<AgentHttpAcd.Result> requestAgent(@Header("X-Authorization") com.lanmezo.universal.api.Headers.Authorization.TokenReference reference, @Url @NonNull HttpUrl url, @Body AgentHttpAcd.Request request);
}
