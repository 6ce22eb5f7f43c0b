/*
 * Receives the result of a picture upload. Success carries the resource parsed from the response,
 * together with an ApiCallback holder. Error carries no details; UniversalAr.upload sends it when
 * the session has no case report id, when the request fails, when the response is not 2xx, or when
 * the body yields no data.
 */
package com.lanmezo.universal.ar;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

public interface ArPictureUploadCallback {
  class Success extends ApiCallback<JsonApi.Wrapper<ArPictureUpload>> {
    @NonNull
    final ArPictureUpload upload;

    /**
     * UniversalAr builds the holder with ApiCallback.Holder.hold from the finished call and its
     * response.
     */
    protected Success(@NonNull ApiCallback.Holder<JsonApi.Wrapper<ArPictureUpload>> holder,
        @NonNull ArPictureUpload upload) {
      super(holder);
      this.upload = upload;
    }

    @NonNull
    public ArPictureUpload upload() {
      return this.upload;
    }
  }

  class Error extends ApiCallback<JsonApi.Wrapper<ArPictureUpload>> {
    protected Error() {
      super();
    }
  }

  void onUploadPictureSuccess(@NonNull Success success);

  void onUploadPictureError(@NonNull Error error);
}
