/*
 * Timestamped page-step marker tagged with one of three layers. The static block registers a
 * parser, so serialized events whose type starts with "ps:" are rebuilt as PageStepEvent.
 * addPageStep then writes each marker at most once into the JSON object for its layer, as an
 * offset from a start event.
 */
package com.meituan.android.common.weaver.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PageStepEvent implements WeaverEvent {
    public static final String TYPE_BIZ = "ps:biz";
    public static final String TYPE_CONTAINER = "ps:container";
    public static final String TYPE_FFP = "ps:ffp";
    private static final String TYPE_PREFIX = "ps:";
    private long millis;
    private String type;
    private String name;
    private boolean consumed;

    /**
     * A layer other than BIZ, CONTAINER or FFP leaves type null, so addPageStep writes nothing for
     * the event.
     */
    public static PageStepEvent create(@NonNull PageStepLayer layer, @NonNull String name, long millis) {
        PageStepEvent ret = new PageStepEvent();
        switch (layer) {
            case BIZ: {
                ret.type = TYPE_BIZ;
                break;
            }
            case CONTAINER: {
                ret.type = TYPE_CONTAINER;
                break;
            }
            case FFP: {
                ret.type = TYPE_FFP;
                break;
            }
            default:
        }
        ret.name = name;
        ret.millis = millis;
        return ret;
    }

    @Override
    public long createMs() {
        return millis;
    }

    @NonNull
    @Override
    public String getType() {
        return type;
    }

    @Override
    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Only the name is serialized; type and millis reach fromJson as separate arguments.
            json.put("n", name);
        } catch (Throwable ignored) {
        }
        return json;
    }

    @Override
    public void fromJson(@NonNull String type, @NonNull JSONObject data, long millis) {
        this.type = type;
        this.millis = millis;
        // optString yields "" when "n" is absent, and addPageStep then skips the empty name.
        name = data.optString("n");
    }

    public String getName() {
        return name;
    }

    /**
     * Example: a start at 1000, this event at 1250 and an end at 2000 put name: 250 into the
     * layer's object. The range check includes both ends.
     */
    public void addPageStep(@NonNull WeaverEvent startEvent, @NonNull WeaverEvent endEvent, JSONObject biz, JSONObject container, JSONObject ffp) {
        if (consumed) {
            return;
        }
        if (this.millis < startEvent.createMs() || this.millis > endEvent.createMs()) {
            return;
        }
        // Set before the type and name checks, so an event with an unknown type or an empty name
        // is used up as well.
        consumed = true;
        JSONObject targetJson;
        if (TYPE_BIZ.equals(type)) {
            targetJson = biz;
        } else if (TYPE_CONTAINER.equals(type)) {
            targetJson = container;
        } else if (TYPE_FFP.equals(type)) {
            targetJson = ffp;
        } else {
            targetJson = null;
        }
        if (targetJson == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            targetJson.put(name, millis - startEvent.createMs());
        } catch (JSONException ignored) {
        }
    }

    private PageStepEvent() {
    }

    static {
        WeaverParser.register(new WeaverParser() {
            @Override
            public WeaverEvent fromJson(@NonNull String type, JSONObject data, long millis) throws JSONException {
                // Accepts any "ps:" type, including ones outside the three constants; other types
                // return null.
                if (type.startsWith(TYPE_PREFIX)) {
                    PageStepEvent ret = new PageStepEvent();
                    ret.fromJson(type, data, millis);
                    return ret;
                }
                return null;
            }
        });
    }
}
