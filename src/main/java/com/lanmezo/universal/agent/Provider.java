/*
 * JSON:API resource of type "providers", read with Moshi. Its Attributes hold provider settings
 * under hyphenated keys: transcript and chat flags, environment, app id and path strings, a name
 * and an integer timeout.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

public class Provider implements JsonApi.Included {

  public static final String TYPE = "providers";

  @Json(name = "id")
  String id;
  @Json(name = "type")
  String type = TYPE;

  @Json(name = "attributes")
  Attributes attributes;

  @Override
  @NonNull
  public String id() {
    return id;
  }

  @Override
  @NonNull
  public String type() {
    return type;
  }

  /**
   * A boolean or int key missing from the JSON leaves the Java default, false or 0.
   */
  static class Attributes {
    @Json(name = "chat-transcript")
    boolean chatTranscript;
    @Json(name = "ocr-transcript")
    boolean ocrTranscript;
    @Json(name = "rtcc-env")
    String rtccEnv;
    @Json(name = "webapp-id")
    String appId;
    @Json(name = "hap-path")
    String hapPath;
    @Json(name = "name")
    String name;
    @Json(name = "chat")
    boolean chat;

    @Json(name = "deadparty-timeout")
    int deadpartyTimeout;
  }

}
