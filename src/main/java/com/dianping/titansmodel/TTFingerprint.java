/*
 * Extends the common result payload with one fingerprint string, which is written next to the four
 * inherited keys.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TTFingerprint extends TTResult {
	
	public String fingerprint;

	@Override
	public void writeToJSON(JSONObject json) {
		try {
			json.put("result", result);
			json.put("errorMsg", errorMsg);
			json.put("status", status);
			json.put("errorCode", errorCode);
			// If this value is null, org.json removes the key rather than writing a null.
			json.put("fingerprint", fingerprint);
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
