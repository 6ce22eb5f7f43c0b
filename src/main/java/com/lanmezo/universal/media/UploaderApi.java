/*
 * Retrofit declaration of the media upload endpoints; UploaderClient builds it for each
 * environment through Apis.get. The two v2 calls send JSON:API bodies with the vnd.api+json media
 * type and a bearer value in X-Authorization-Hash. The v1.7 low-resolution call uses
 * X-Authorization-Token and the default content headers.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Uploader API.
 */
interface UploaderApi {

    @Headers({
            "Accept: application/vnd.api+json",
            "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @POST("v2/upload-pictures")
    Call<Void> uploadHighRes(
            @Header("X-Authorization-Hash") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer,
            @Body @NonNull UploadUhd.Request request);

    @POST("v1.7/user/uploadPictures")
    Call<Void> upload(@Header("X-Authorization-Token") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer, @Body Upload.Request request);

    /**
     * Returns the parsed group response body, unlike the upload calls, whose Void result carries
     * only the status.
     */
    @Headers({
            "Accept: application/vnd.api+json",
            "Content-Type: application/vnd.api+json; charset=UTF-8"})
    @POST("v2/upload-picture-groups")
    Call<GroupClient.GroupResponse> createPictureGroup(
            @Header("X-Authorization-Hash") com.lanmezo.universal.api.Headers.Authorization.Bearer bearer,
            @Body @NonNull PictureGroup.Request request);
}
