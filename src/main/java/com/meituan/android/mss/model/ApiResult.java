/*
 * Parses a JSON reply into a success flag plus one of two values: the originalLink from the data
 * object, or the type from the error object.
 */
package com.meituan.android.mss.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResult {

  public boolean success;
  public String link;
  public String errorType;

  public static ApiResult parse(byte[] bytes) {
    ApiResult result = new ApiResult();

    // Any JSONException, such as malformed text or a missing data or error object, is swallowed,
    // and the fields set before it are kept.
    try {
      JSONObject json = new JSONObject(new String(bytes));
      if ((result.success = json.optBoolean("success", false))) {
        json = json.getJSONObject("data");
        result.link = json.optString("originalLink", "");
      } else {
        json = json.getJSONObject("error");
        String type = json.optString("type", "unknown");
        json.optString("message", "unknown");
        result.errorType = type;
      }
    } catch (JSONException ignored) {
    }

    return result;
  }
}
