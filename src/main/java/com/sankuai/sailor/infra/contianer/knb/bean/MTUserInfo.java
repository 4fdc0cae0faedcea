/*
 * Serializes user info to JSON. writeToJSON() makes a new object and fills it through
 * writeToJSON(json), which writes the parent's fields first and then this class's extra ones.
 */
package com.sankuai.sailor.infra.contianer.knb.bean;

import com.dianping.titansmodel.TTUserInfo;
import com.sankuai.meituan.model.NoProguard;
import com.sankuai.waimai.foundation.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

@NoProguard
public class MTUserInfo extends TTUserInfo {
    public String uuid;
    public String type;
    public String email;
    public long shopId;

    @Override
    public final void writeToJSON(JSONObject json) {
        try {
            super.writeToJSON(json);
            json.put("type", this.type);
            json.put("uuid", this.uuid);
            json.put("shopId", this.shopId);
            // nullToEmpty keeps the email key present as an empty string, whereas a null type or
            // uuid makes org.json drop that key.
            json.put("email", StringUtils2.nullToEmpty(this.email));
        } catch (JSONException ignore) {
        }
    }

    @Override
    public final JSONObject writeToJSON() {
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}
