/*
 * JSON:API resource of type "locations", read with Moshi. IdentityExtractor matches it to the
 * guest location link and appends its id, not its name, to an ACD usecase hash value.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

public class Location implements JsonApi.Included {

  public static final String TYPE = "locations";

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

  static class Attributes {
    @Json(name = "name")
    String name;
  }
}
