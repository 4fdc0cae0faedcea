/*
 * Adds a payment type code and an order string to the shared result fields, and writes all six as
 * keys of one JSON object.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPay extends TTResult {

	public int type;
    public String order;

	@Override
	public void writeToJSON(JSONObject json) {
		try {
			json.put("result", result);
			json.put("errorMsg", errorMsg);
			json.put("status", status);
			json.put("errorCode", errorCode);
			// A null order leaves the key out, because org.json removes a key that is put with
			// null.
			json.put("order", order);
			json.put("type", type);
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
