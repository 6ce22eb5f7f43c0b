/*
 * Retrofit declaration of the AR picture upload. It POSTs an ArPictureUpload, wrapped in
 * JsonApi.Wrapper and authorized by a bearer header, to v2/upload-pictures, and expects the
 * response in the same wrapper type.
 */
package com.lanmezo.universal.ar;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.JsonApi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The upload of AR pictures ("upload-pictures" resources).
 */
interface ArApi {

    @retrofit2.http.Headers({Headers.Accept.JSON_API, Headers.ContentType.JSON_API})
    @POST("v2/upload-pictures")
    Call<JsonApi.Wrapper<ArPictureUpload>> upload(@Header(Headers.Authorization.TOKEN) Headers.Authorization.Bearer bearer,
                                                  @Body @NonNull JsonApi.Wrapper<ArPictureUpload> wrapper);
}
