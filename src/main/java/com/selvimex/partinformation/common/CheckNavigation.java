package com.selvimex.partinformation.common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tells the part information screens which sections the part details ("partObj" JSON: "part"
 * with its attributes, "partKitItems", "partSubstitutes") hold, so the arrows skip empty ones.
 */
public class CheckNavigation {

	public boolean checkForPartAttribute(String partObj) {
		try {
			JSONObject part = partObj != null ? new JSONObject(partObj).optJSONObject("part") : null;
			JSONArray attributes = part != null ? part.optJSONArray("partAttributes") : null;
			return attributes != null && attributes.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean checkForPartKitItems(String partObj) {
		return hasItems(partObj, "partKitItems");
	}

	public boolean checkForPartSusbstitute(String partObj) {
		return hasItems(partObj, "partSubstitutes");
	}

	private boolean hasItems(String partObj, String name) {
		try {
			JSONArray items = partObj != null ? new JSONObject(partObj).optJSONArray(name) : null;
			return items != null && items.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
