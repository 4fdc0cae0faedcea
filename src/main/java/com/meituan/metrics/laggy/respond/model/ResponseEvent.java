/*
 * Builds a page-response-duration event that is reported as "metricx.response.duration". The
 * constructor records the start on the uptime clock, converts it to wall-clock time, and takes a
 * sample rate from remote config. When fluency parameters are enabled and an activity is given, it
 * also derives tech stack, bundle, nickname and render type from the activity and page.
 * responseTime is assigned afterwards through the public field, and convertToJson nests the fields
 * under "metrics".
 */
package com.meituan.metrics.laggy.respond.model;

import android.app.Activity;
import android.os.SystemClock;

import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.util.AppUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseEvent extends AbstractEvent {

    public boolean isMSC = false;
    public String techStack;
    public String pageName;
    public float sr;
    public long startTime;
    public long currentTime;
    public long responseTime;
    public String pageBundle;
    public String pageNickname;

    public String gatherSource;

    public String renderType;

    public Map<String, Object> jsTags;

    public ResponseEvent() {
    }

    public ResponseEvent(long startTime, String pageName, String techStack,
                         Activity activity, Object page,
                         String pageNickname, String gatherSource) {
        this.startTime = startTime;
        this.currentTime = convertBootTimeToCurrent(startTime);
        this.pageName = pageName;
        MetricsRemoteConfigV2 remoteConfigV2 = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2();
        if (remoteConfigV2 != null && remoteConfigV2.responseConfig != null) {
            // sr stays 0 when there is no remote config or no response config.
            sr = remoteConfigV2.getResponsePageSR(pageName);
        }

        // With fluency parameters disabled, only the caller's techStack is kept, and the bundle,
        // nickname, source and render type stay null.
        if (!MetricsRemoteConfigManager.getInstance().enableFluencyParams()) {
            this.techStack = techStack;
            return;
        }
        // With a null activity, techStack also stays null, because the caller's value is not
        // copied on this path.
        if (activity == null) {
            return;
        }
        // The derived techStack must be set first, since the bundle and nickname lookups read it.
        this.techStack = AppUtils.getTechStack(activity, page);

        pageBundle = AppUtils.getPageBundleFromTechStack(activity, page, this.techStack, pageNickname);
        this.pageNickname = AppUtils.getPageNicknameFromTechStack(activity, page, this.techStack, pageNickname);
        this.gatherSource = gatherSource;
        this.renderType = AppUtils.getRenderType(activity, page);
    }

    /**
     * Subtracts the uptime elapsed since startTime from the current wall time: for example, wall
     * 1,000,000, uptime 5,000 and start 4,200 give 999,200.
     */
    private long convertBootTimeToCurrent(long startTime) {
        return System.currentTimeMillis() - (SystemClock.uptimeMillis() - startTime);
    }

    @Override
    public boolean isValid() {
        // Events whose responseTime is still 0 or negative are not valid.
        return responseTime > 0;
    }

    @Override
    public String getEventType() {
        return "metricx.response.duration";
    }

    @Override
    public String getLocalEventType() {
        return "metricx.response.duration";
    }

    @Override
    public double getMetricValue() {
        return responseTime;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void convertToJson(JSONObject baseParams) throws JSONException {
        JSONObject params = new JSONObject();
        // With org.json, putting a null value removes the key, so fields that were never set are
        // left out.
        params.put("pageName", pageName);
        params.put("techStack", techStack);
        params.put("responseTime", responseTime);
        params.put("gatherSource", gatherSource);
        params.put("pageBundle", pageBundle);
        params.put("pageNickname", pageNickname);
        params.put("renderType", renderType);
        baseParams.put("metrics", params);
    }

}
