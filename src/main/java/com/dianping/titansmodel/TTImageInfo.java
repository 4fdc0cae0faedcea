/*
 * Holds one image's size, orientation, location strings and encoded data, and writes them as a
 * flat JSON object. writeToJSON() creates a new object and fills it through the overload that
 * takes a target object.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TTImageInfo implements ReadWriteJSON {

	public int height;

	public String localId;

	public String longitude;

	public int orientation;

	public String latitude;

	public String base64;

	public int width;

	public String localBase64;

	@Override
	public void writeToJSON(JSONObject json) {
		// Any JSONException stops the remaining puts without reporting, so the caller may get a
		// partly filled object rather than an error.
		try {
			json.put("base64", base64);
			json.put("latitude", latitude);
			json.put("longitude", longitude);
			json.put("localId", localId);
			json.put("orientation", orientation);
			json.put("width", width);
			json.put("height", height);
		} catch (JSONException e) {
		}
	}

	@Override
	public JSONObject writeToJSON() {
		JSONObject json = new JSONObject();
		writeToJSON(json);
		return json;
	}

}
