/*
 * Holds the link between one picture and a UHD picture group: the picture's identifier, the group
 * id and the picture's number within the group. Instances come from the plain constructor, from
 * JSON text through the project's Moshi helper, from an org.json object or from upload Metadata,
 * and toJson writes them back under the same uuid, groupId and number keys.
 */
package com.lanmezo.universal.media;

import com.lanmezo.universal.model.Moshi;
import com.squareup.moshi.Json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assignment of a picture to a UHD group.
 */
public class UhdAssignData {

    @Json(name = "uuid")
    private String id;
    @Json(name = "groupId")
    private String groupId;
    @Json(name = "number")
    private int number;

    public UhdAssignData(
            String id, String groupId, int number) {
        this.id = id;
        this.groupId = groupId;
        this.number = number;
    }

    public static UhdAssignData fromJson(String json) {
        return Moshi.fromJson(UhdAssignData.class, json);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String toJson() {
        return Moshi.toJson(UhdAssignData.class, this);
    }

    public UhdAssignData(JSONObject json) throws JSONException {
        this.id = json.getString("uuid");
        this.groupId = json.getString("groupId");
        this.number = json.getInt("number");
    }

    public UhdAssignData(Metadata data) {
        this.id = data.filename();
        this.groupId = data.cloudGroup();
        this.number = data.number();
    }
}
