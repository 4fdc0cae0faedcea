/*
 * Reads three string settings from a JSON object and writes them back out as JSON.
 */
package com.sankuai.sailor.i18n.sdk.model;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class I18nCompassCommonConfig {
    private final String hornConfigKey;
    private final String idcFlag;
    private final String raptorProject;

    public I18nCompassCommonConfig(JSONObject cp) {
        // A missing key leaves its field null, and a value under the key that is not a string
        // makes the cast throw ClassCastException.
        hornConfigKey = (String) cp.opt("hornConfigKey");
        idcFlag = (String) cp.opt("idcFlag");
        raptorProject = (String) cp.opt("raptorProject");
    }

    public String getHornConfigKey() {
        return hornConfigKey;
    }

    public String getIdcFlag() {
        return idcFlag;
    }

    public String getRaptorProject() {
        return raptorProject;
    }

    public JSONObject toDictionary() {
        JSONObject cp = new JSONObject();
        try {
            // Null fields are written as empty strings, so the output always holds all three keys.
            cp.put("hornConfigKey", hornConfigKey != null ? hornConfigKey : "");
            cp.put("idcFlag", idcFlag != null ? idcFlag : "");
            cp.put("raptorProject", raptorProject != null ? raptorProject : "");
        } catch (JSONException e) {
            // do nothing
        }
        return cp;
    }
}
