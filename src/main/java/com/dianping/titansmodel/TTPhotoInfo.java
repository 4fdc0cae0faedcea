/*
 * Describes one photo by local id, picture key and size, and turns these into a JSON object.
 * TTUploadPhoto writes arrays of these objects.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPhotoInfo implements ReadWriteJSON {

	public String localId;
	public String picKey;
	/**
	 * Width and height are doubles here, unlike the int sizes in TTImageInfo.
	 */
	public double width;
	public double height;

	@Override
	public void writeToJSON(JSONObject json) {
		try {
			json.put("picKey", picKey);
			json.put("height", height);
			json.put("width", width);
			json.put("localId", localId);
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
