/*
 * An event that ties a page load to a custom link. It holds the link name, the link's start time
 * and business extras, and serializes them under the keys ln, fcl and e. The static block
 * registers a parser that rebuilds an instance for any type starting with cl:e, taking the
 * creation time from the timestamp passed in rather than from the JSON. patchCustomTag then copies
 * the link name and extras into report options, at most once per instance.
 */
package com.meituan.android.common.weaver.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomLinkEvent implements WeaverEvent {
    private static String TYPE_BASE = "cl:e";
    // event发生时间
    private long createMs;
    private String linkName;
    // 自定义链路起始时间
    private long ffpCustomLinkStartTime;
    // 透传的业务参数
    private Map<String, Object> extras;

    /**
     * Set by the first successful patchCustomTag, so later end events do not add the same link
     * again.
     */
    private boolean consumed;

    static {
        WeaverParser.register(new WeaverParser() {
            @Override
            public WeaverEvent fromJson(@NonNull String type, JSONObject jsonObject, long timestamp) throws JSONException {
                if (type.startsWith(TYPE_BASE)) {
                    CustomLinkEvent customLinkEvent = new CustomLinkEvent();
                    customLinkEvent.fromJson(type, jsonObject, timestamp);
                    return customLinkEvent;
                }
                return null;
            }
        });
    }

    public CustomLinkEvent(@Nullable String linkName, long ffpStart) {
        this.linkName = linkName;
        this.ffpCustomLinkStartTime = ffpStart;
        this.createMs = FFPUtil.currentTimeMillis();
        this.extras = new HashMap<>();
    }

    /**
     * Leaves all fields at their defaults; the registered parser fills them through fromJson right
     * after.
     */
    public CustomLinkEvent() {
    }

    @Override
    public long createMs() {
        return createMs;
    }

    @Override
    public void fromJson(@NonNull String s, @NonNull JSONObject jsonObject, long l) {
        createMs = l;
        // A missing or mistyped key throws, and the catch keeps whatever was read before it, so ln
        // can be set while fcl and e keep their earlier values.
        try {
            linkName = jsonObject.getString("ln");
            ffpCustomLinkStartTime = jsonObject.getLong("fcl");
            JSONObject extrasJson = jsonObject.getJSONObject("e");
            extras = FFPUtil.json2Map(extrasJson);
        } catch (JSONException e) {
        }
    }

    @NonNull
    @Override
    public String getType() {
        return TYPE_BASE;
    }

    public void patchCustomTag(@NonNull WeaverEvent endEvent, @NonNull Map<String, Object> options, @NonNull Map<String, Object> tags) {
        if (tags.containsKey(CustomLinkMonitor.FFP_CUSTOM_LINK_START_TIME)) {
            Object ffpStartObj = tags.get(CustomLinkMonitor.FFP_CUSTOM_LINK_START_TIME);
            if (ffpStartObj != null) {
                // The tag value must be a boxed Long for this cast. A different start time means
                // the tags belong to another link, so nothing is patched.
                long ffpStartTime = (long) ffpStartObj;
                if (ffpStartTime != this.ffpCustomLinkStartTime) {
                    return;
                }
            }
        }
        // Example: start 1000, createMs 1500 and an end event at 2000 patch the options, while
        // createMs 2500 would not. link_name is always overwritten, but keys already in options
        // win over extras.
        if (!consumed && createMs >= ffpCustomLinkStartTime && createMs <= endEvent.createMs()) {
            consumed = true;
            options.put("link_name", linkName);
            for (String key : extras.keySet()) {
                if (options.containsKey(key)) {
                    continue;
                }
                options.put(key, extras.get(key));
            }

        }
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ln", linkName);
            jsonObject.put("fcl", ffpCustomLinkStartTime);
            jsonObject.put("e", FFPUtil.map2Json(extras));
            return jsonObject;
        } catch (JSONException e) {
            // On a JSON error an empty object is returned rather than a partial one.
            return new JSONObject();
        }
    }

    /**
     * 用户自定义的tag，业务方可以根据此将业务数据传递进来
     *
     * @param extra 业务传递的参数，在上报时会透出。
     * @return CustomLinkEvent
     */
    public CustomLinkEvent withExtra(@NonNull Map<String, Object> extra) {
        extras.putAll(extra);
        return this;
    }
}
