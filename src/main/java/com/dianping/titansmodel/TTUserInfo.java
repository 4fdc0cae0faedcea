package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user handed to a web page (the user-info bridge answer): id, token and the OneId
 * union id, plus whether the page's login callback should fire (off for a logged-out user).
 */
public class TTUserInfo extends TTResult {

	public String userId;

	public String token;

	public String unionIdV2;

	public boolean doKNBLoginCallback = true;

	public String unionId;

	public boolean isNewUser;

	public String phoneNumber;

	public boolean hasPassword;

	public String avatarURL;

	public String userName;

	@Override
	public void writeToJSON(JSONObject json) {
		try {
			json.put("result", result);
			json.put("errorMsg", errorMsg);
			json.put("status", status);
			json.put("errorCode", errorCode);
			json.put("userId", userId);
			json.put("token", token);
			json.put("unionIdV2", unionIdV2);
			json.put("unionId", unionId);
			json.put("isNewUser", isNewUser);
			json.put("phoneNumber", phoneNumber);
			json.put("hasPassword", hasPassword);
			json.put("avatarURL", avatarURL);
			json.put("userName", userName);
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
