/*
 * Stand-in for the courier back end's home screen follow-ups (CourierManageApi.getIsHasBillboardTask,
 * GetSwitchToForegroundInfoApi), routes on the courier back end's stand-in, answered from the courier's profile it
 * holds: courier/billboard/task answers the profile's "billboard" (showFlag, totalVisibleCount,
 * showTotalVisibleCount, billboardTaskCount; showFlag 0, the entry hidden, when it has none), and
 * courier/foreground/info answers, as a JSON text, the courier's workStatus and its notices (the profile's
 * "pageExceptionTipList", none if unset).
 */
package com.sankuai.sailor.homepage.api.service;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CourierHomeStandIn {

    private CourierHomeStandIn() {
    }

    /** Adds the routes to the courier back end's stand-in. */
    public static void serve(CourierServerStandIn courier) {
        JSONObject profile = courier.courier();
        courier.route("courier/billboard/task", (exchange, form, answer) -> {
            JSONObject billboard = profile.optJSONObject("billboard");
            answer.put("code", 0).put("data", billboard == null ? new JSONObject().put("showFlag", 0)
                    : new JSONObject(billboard.toString()));
        });
        courier.route("courier/foreground/info", (exchange, form, answer) -> {
            JSONArray notices = profile.optJSONArray("pageExceptionTipList");
            answer.put("code", 0).put("data", new JSONObject().put("workStatus", profile.optInt("workStatus"))
                    .put("pageExceptionTipList", notices == null ? new JSONArray() : notices).toString());
        });
    }
}
