/*
 * JSON:API resource of type "products". IdentityExtractor uses the guest product's usecase link to
 * select an ACD usecase, and uses its hashValue as the start of that usecase's combined hash.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

public class Product implements JsonApi.Included {

  public static final String TYPE = "products";

  @Json(name = "id")
  String id;
  @Json(name = "type")
  String type = TYPE;
  @Json(name = "relationships")
  Relationships relationships;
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

  public static class Relationships {
    /**
     * Link to the product's ACD usecase; its id is added to the usecase ids IdentityExtractor
     * collects.
     */
    @Json(name = "usecase")
    public JsonApi.Wrapper<JsonApi.Linkage> usecase;
  }

  static class Attributes {
    @Json(name = "name")
    String name;
    @Json(name = "hash-value")
    String hashValue;
    @SuppressWarnings({"unused", "RedundantSuppression"})
    @Json(name = "number")
    int number;
  }

}
