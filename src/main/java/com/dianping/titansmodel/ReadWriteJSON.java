package com.dianping.titansmodel;

import org.json.JSONObject;

/** A web-container result model that writes itself as JSON. */
public interface ReadWriteJSON {
    void writeToJSON(JSONObject json);

    JSONObject writeToJSON();
}
