/*
 * Reports an upload result whose photo descriptions are written under ret as a JSON array, next to
 * the shared result keys.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUploadPhoto extends TTResult {
	
	public TTPhotoInfo[] ret;

	@Override
	public void writeToJSON(JSONObject json) {
		try {
			json.put("result", result);
			json.put("errorMsg", errorMsg);
			json.put("status", status);
			json.put("errorCode", errorCode);
			// This resolves to the ReadWriteJSON[] overload, which skips null photos and turns a
			// null ret into an empty array.
			json.put("ret", TitansJSONUtil.putArray(ret));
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
