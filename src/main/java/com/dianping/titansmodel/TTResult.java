/*
 * Base result shape for the model types here. writeToJSON(JSONObject) copies the four public
 * fields into the given object, and the no-argument form wraps a new object.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TTResult implements ReadWriteJSON {
	
	public String result;

	public String errorMsg;

	public String status;

	public int errorCode;

	@Override
	public void writeToJSON(JSONObject json) {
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
		// The fill call below is dispatched dynamically, so a subclass's keys would be used even
		// if it did not override this method.
		JSONObject json = new JSONObject();
		writeToJSON(json);
		return json;
	}

}
