/*
 * Marks a Mach page intent so the page knows whether to load a preset bundle. It takes the bundle
 * name from the intent data, or the default when the data has none, and checks it against a fixed
 * whitelist. It also checks whether a template file already exists under the files directory. It
 * then rewrites the intent data with either a mach_use_preset or a mach_compare_preset=1 query
 * parameter.
 */
package com.sankuai.sailor.homepage.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.waimai.mach.utils.MachUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class MachPresetIntentHelper {
    /**
     * The config is read once, when the class loads, and defaults to true. This field does not see
     * later config changes.
     */
    public static final boolean usePreset =
            CourierConfig.getInstance().getBoolean("usePreset", true);
    /**
     * 使用 preset 的 Mach bundle 白名单
     */
    public static final ArrayList<String> machBundleWhiteList =
            new ArrayList<>(Arrays.asList(
                    "mach_pro_sailor_d_waybill_waybillList",
                    "mach_pro_sailor_d_waybill_waybillList_v2",
                    "mach_pro_sailor_d_waybill_newWaybill",
                    "mach_pro_sailor_d_new_delivery_task",
                    "mach_pro_sailor_d_sidebar",
                    "mach_pro_sailor_d_ChooseRegion"
            ));

    /**
     * 依据 intent 中的 mach_bundle_name（缺省为 defaultBundleName）判断是否使用 preset，
     * 并向 intent 的 data 追加对应的 query 参数
     */
    public static void applyPresetToIntent(BaseActivity activity, Intent intent, String defaultBundleName) {
        if (!usePreset || intent == null) {
            return;
        }

        Uri oldData = intent.getData();

        String bundleName;
        if (oldData != null) {
            bundleName = oldData.getQueryParameter("mach_bundle_name");
        } else {
            bundleName = null;
        }

        if (TextUtils.isEmpty(bundleName)) {
            bundleName = defaultBundleName;
        }

        boolean shouldUsePreset = false;
        // Only non-empty, whitelisted names reach the preset check. So when the data is null, the
        // preset branch below can only be reached with a non-empty defaultBundleName.
        if (!TextUtils.isEmpty(bundleName) && machBundleWhiteList.contains(bundleName)) {
            String assetPath = ArithmeticStringAndBufferSteps.concat("cips/common/wm_mach/assets/daltavo/template/",
                    !MachUtils.isTestEnv(activity) ? "prod" : "test", "/", bundleName);
            // The preset is used only when no template file exists at the prod or test path for
            // this bundle. For example, a whitelisted mach_pro_sailor_d_sidebar with no file yet
            // gets mach_use_preset=mach_pro_sailor_d_sidebar appended.
            shouldUsePreset = !new File(activity.getFilesDir(), assetPath).exists();
        }

        Uri newData;
        if (shouldUsePreset) {
            if (oldData != null) {
                // 原 data 存在时，追加 mach_use_preset
                String param = oldData.getQueryParameter("mach_bundle_name");
                if (TextUtils.isEmpty(param)) {
                    param = defaultBundleName;
                }
                newData = oldData.buildUpon()
                        .appendQueryParameter("mach_use_preset", param)
                        .build();
            } else {
                // 原 data 为空时，构造新的 Uri
                newData = Uri.parse("sailord://host.example?mach_use_preset=".concat(defaultBundleName));
            }
        } else {
            // Every other case gets mach_compare_preset=1: an empty name, a name not on the
            // whitelist, or a template file that already exists.
            if (oldData != null) {
                newData = oldData.buildUpon()
                        .appendQueryParameter("mach_compare_preset", "1")
                        .build();
            } else {
                newData = Uri.parse("sailord://host.example?mach_compare_preset=1");
            }
        }

        intent.setData(newData);
    }
}
