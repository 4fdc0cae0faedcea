/*
 * Opens the required-course intercept page from training info. The payload is URL-decoded if it is
 * a string and serialized with Gson otherwise. It is then parsed both as JSON, which gets the
 * source tag added, and as TrainingInfo. Only passCode 1 opens the page, with the tagged JSON as
 * data.
 */
package com.sankuai.sailor.homepage.logic;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.camera.core.impl.UriBuilderSteps;

import com.google.gson.Gson;
import com.sankuai.sailor.homepage.api.bean.TrainingInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.waimai.foundation.router.FoundationRouter;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页显示是否参培必修课
 */
public final class TrainInterceptHelper {

    public static void showTrainIntercept(Activity activity, Object map, String source) {
        String trainingInfoStr = null;
        Gson gson = new Gson();
        if (map != null) {
            if (map instanceof String) {
                try {
                    trainingInfoStr = URLDecoder.decode((String) map, "UTF-8");
                } catch (Exception e) {
                    ExceptionReporter.reportException(TrainInterceptHelper.class, e);
                }
            } else {
                trainingInfoStr = gson.toJson(map);
            }
        }
        // Null input or a failed decode leaves the string null, so nothing happens.
        if (!TextUtils.isEmpty(trainingInfoStr)) {
            try {
                JSONObject trainingInfoJson = new JSONObject(trainingInfoStr);
                // The source tag goes only into the JSON sent as page data, not into the string
                // read into TrainingInfo.
                trainingInfoJson.put("source", source);
                TrainingInfo trainingInfo = gson.fromJson(trainingInfoStr, TrainingInfo.class);
                // For example, passCode 1 opens the page, while 0 or any other value does not.
                if (trainingInfo != null && 1 == trainingInfo.passCode) {
                    final Uri.Builder builder = new Uri.Builder();
                    UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                            .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_trainIntercept")
                            .appendQueryParameter("data", trainingInfoJson.toString());
                    FoundationRouter.open(activity, builder.build().toString());
                }
            } catch (JSONException e) {
                ExceptionReporter.reportException(TrainInterceptHelper.class, e);
            }
        }
    }

}
