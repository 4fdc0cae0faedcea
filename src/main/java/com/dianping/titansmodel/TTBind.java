/*
 * Serializes a bind call's outcome into JSON using only the four shared result keys: result,
 * errorMsg, status and errorCode.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TTBind extends TTResult {

	@Override
	public void writeToJSON(JSONObject json) {
		// A JSONException ends the puts silently, so the object may come back partly filled.
		try {
			json.put("result", result);
			json.put("errorMsg", errorMsg);
			json.put("status", status);
			json.put("errorCode", errorCode);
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
