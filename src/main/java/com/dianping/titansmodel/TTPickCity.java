/*
 * Carries the city chosen by a pick-city call, with both id and name as strings, alongside the
 * common result fields written to JSON.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPickCity extends TTResult {
    
    public String cityId;
    public String cityName;
    
	@Override
	public void writeToJSON(JSONObject json) {
		try {
			json.put("result", result);
			json.put("errorMsg", errorMsg);
			json.put("status", status);
			json.put("errorCode", errorCode);
			// Null city fields are left out of the object, because org.json removes a key that is
			// put with null.
			json.put("cityId", cityId);
            json.put("cityName", cityName);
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
