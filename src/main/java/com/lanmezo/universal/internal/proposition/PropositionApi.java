/*
 * Retrofit interface for the external proposition endpoints: a PATCH sends a caller-built body to
 * update the proposition with the given id, and a multipart POST uploads one part as its
 * signature. Both pass the token reference in the X-Authorization header and expect no response
 * body.
 */
package com.lanmezo.universal.internal.proposition;

import com.lanmezo.universal.api.Headers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

interface PropositionApi {

    @PATCH("v1.7/external/propositions/{id}")
    Call<Void> updateProposition(@Header("X-Authorization") Headers.Authorization.TokenReference reference, @Path("id") String id, @Body RequestBody body);

    @Multipart
    @POST("v1.7/external/propositions/{id}/signature")
    Call<Void> uploadSignature(@Header("X-Authorization") Headers.Authorization.TokenReference reference, @Path("id") String id, @Part MultipartBody.Part part);

}
