/*
 * Builds a scroll hitch metric event from a hitch ratio, page name, tech stack and extra map. The
 * constructor fills the inherited optionTags map in a fixed order, so later puts replace earlier
 * keys. It reads remote config and touch data only once, at creation. convertToJson writes just
 * the core fields plus the derived nickname and bundle, and the ratio is reported as the metric
 * value.
 */
package com.meituan.metrics.sampler.fps;

import android.text.TextUtils;

import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.view.event.ViewMotionEventModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalScrollHitchEvent extends AbstractEvent {

    float scrollHitchRatio;
    String pageName;
    String techStack;
    Map<String, Object> extra;
    String pageNickname;
    String pageBundle;

    public ExternalScrollHitchEvent(float scrollHitchRatio, String pageName, String techStack, Map<String, Object> extra) {
        this.scrollHitchRatio = scrollHitchRatio;
        this.pageName = pageName;
        this.techStack = techStack;
        this.extra = extra;

        // The tag map comes from AbstractEvent and may not exist yet, so it is created before any
        // put.
        if (optionTags == null) {
            optionTags = new HashMap<>();
        }

        // 开启流畅度参数时，取js页面参数上报
        if (MetricsRemoteConfigManager.getInstance().enableFluencyParams() && extra != null) {
            Object biz = extra.get("biz");
            Object entry_name = extra.get("entry_name");
            Object component_name = extra.get("component_name");
            // All three keys must be Strings. For biz "a", entry_name "b" and component_name "c",
            // this gives nickname "rn|a|b|c" and bundle "rn_a_b". Otherwise the bundle stays null.
            if (component_name instanceof String && biz instanceof String && entry_name instanceof String) {
                this.pageNickname = "rn|" + biz + "|" + entry_name + "|" + component_name;
                this.pageBundle = "rn_" + biz + "_" + entry_name;
            }
            // 如果没有js页面参数，取extra中的pageNickname上报
            if (TextUtils.isEmpty(this.pageNickname)) {
                Object pageNickname = extra.get("pageNickname");
                if (pageNickname instanceof String) {
                    this.pageNickname = (String) pageNickname;
                }
            }

            // Both values may be null here, and HashMap stores null values as they are.
            optionTags.put("pageNickname", this.pageNickname);
            optionTags.put("pageBundle", this.pageBundle);
            //标识js滑动数据
            optionTags.put("gatherSource", "js");

            MetricsRemoteConfigV2 configV2 = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2();
            if (configV2 != null && configV2.scrollHitchConfig != null) {
                optionTags.put("$sr", configV2.getScrollHitchPageSR(pageName));
            }
        }
        if (extra != null) {
            // Copied after the fluency tags, so any same-named key in extra, such as pageNickname
            // or gatherSource, replaces them.
            optionTags.putAll(extra);
        }
        // Set after extra, so these two always win over extra entries with the same keys.
        optionTags.put("techStack", this.techStack);
        optionTags.put("pageName", this.pageName);

        if (MetricsRemoteConfigManager.getInstance().enableViewTouchInfo()) {
            JSONArray scrollHeatPointArray = ViewMotionEventModel.getInstance().getScrollViewJsonArray();
            if (scrollHeatPointArray != null && scrollHeatPointArray.length() > 0) {
                // Only a non-empty array is attached.
                optionTags.put("touchInfo", scrollHeatPointArray);
            }
        }
    }


    @Override
    public void convertToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("type", getLocalEventType());
        jsonObject.put("value", getMetricValue());
        jsonObject.put("pageName", pageName);
        jsonObject.put("pageBundle", pageBundle);
        jsonObject.put("techStack", techStack);
        jsonObject.put("pageNickname", pageNickname);
    }


    @Override
    public String getEventType() {
        return "mobile.fps.scroll.avg.v2.n";
    }

    @Override
    public String getLocalEventType() {
        return "mobile.fps.scroll.avg.v2.n";
    }

    @Override
    public double getMetricValue() {
        // The float ratio is widened to double.
        return scrollHitchRatio;
    }


    @Override
    public String getPageName() {
        return pageName;
    }

}
