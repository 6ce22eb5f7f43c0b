/*
 * Builds the request body for uploading a measured AR picture: a resource with the fixed type
 * "upload-pictures", an id, and attributes holding a Base64 JPEG, a case id, optional coordinates
 * and optional measures, all serialized through their Moshi @Json names. The Builder encodes the
 * bitmap once, in its constructor. Each call to build() then takes the coordinates and measures
 * set so far and reuses the same encoded string.
 */
package com.lanmezo.universal.ar;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.io.ByteArrayOutputStream;

public class ArPictureUpload implements JsonApi.Included {
  @NonNull
  @Override public String id() {
    return id;
  }

  @NonNull
  @Override public String type() {
    return type;
  }

  /**
   * Holds the serialized attribute values; origin is set to "measure" for every instance.
   */
  static class Attributes {
    @Json(name = "origin")
    final String origin;
    @Json(name = "content")
    final String content;
    @Json(name = "case-id")
    final String caseId;
    @Json(name = "latitude")
    @Nullable
    final Double lat;
    @Json(name = "longitude")
    @Nullable
    final Double lng;
    @Json(name = "measures")
    @Nullable
    final ArPosition[] measures;

    Attributes(@NonNull String content, @NonNull String caseId, @Nullable Double lat,
        @Nullable Double lng, @Nullable ArPosition[] measures) {
      this.origin = "measure";
      this.content = content;
      this.caseId = caseId;
      this.lat = lat;
      this.lng = lng;
      this.measures = measures;
    }
  }

  @Json(name = "type")
  final String type = "upload-pictures";
  @Json(name = "id")
  final String id;

  @Json(name = "attributes")
  final Attributes attributes;

  /**
   * The Builder always passes a null id.
   */
  private ArPictureUpload(@Nullable String id, @NonNull Attributes attributes) {
    this.id = id;
    this.attributes = attributes;
  }

  public static class Builder {
    @NonNull
    private final String content;
    @NonNull
    private final String caseId;
    @Nullable
    private Double lat;
    @Nullable
    private Double lng;
    @Nullable
    private ArPosition[] measures;

    /**
     * Compresses the bitmap to JPEG at quality 90 and Base64-encodes it with DEFAULT flags, which
     * add a line break every 76 characters; this costs time and memory for large bitmaps.
     */
    public Builder(@NonNull String caseId, @NonNull Bitmap content) {
      this.caseId = caseId;
      final ByteArrayOutputStream stream = new ByteArrayOutputStream();
      content.compress(Bitmap.CompressFormat.JPEG, 90, stream);
      this.content = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Builds from the current field values, so later setter calls affect only later builds.
     */
    public ArPictureUpload build() {
      return new ArPictureUpload(null, new Attributes(content, caseId, lat, lng, measures));
    }

    /**
     * Sets both coordinates together, so the builder never holds one without the other; if this is
     * never called, both stay null.
     */
    public Builder latLng(@NonNull Double lat, @NonNull Double lng) {
      this.lat = lat;
      this.lng = lng;
      return this;
    }

    /**
     * Passing null clears measures set earlier; the array reference is stored directly, so changes
     * to it before build() show up in the upload.
     */
    public Builder measures(@Nullable ArPosition[] measures) {
      this.measures = measures;
      return this;
    }
  }
}
