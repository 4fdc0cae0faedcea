package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.waimai.mach.utils.MachUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * MC 预设模板相关工具类。
 */
public final class MachTemplateUtils {

    /**
     * 是否开启预设模板，由配置项 usePreset 控制，默认开启。
     */
    public static final boolean usePreset =
            CourierConfig.getInstance().getBoolean("usePreset", true);

    /**
     * 使用预设模板的 Bundle 名单，存的是页面 URL 中携带的 mach_bundle_name。
     */
    public static final ArrayList<String> presetBundles = new ArrayList<>(Arrays.asList(
            "mach_pro_sailor_d_waybill_waybillList",
            "mach_pro_sailor_d_waybill_waybillList_v2",
            "mach_pro_sailor_d_waybill_newWaybill",
            "mach_pro_sailor_d_new_delivery_task",
            "mach_pro_sailor_d_sidebar",
            "mach_pro_sailor_d_ChooseRegion"));

    /**
     * 判断当前 Intent 携带的模板需不需发起动态下载。
     * <p>
     * 判断依据：模板是预置的磁盘上面存在 -> 不需要请求。
     *
     * @param activity MP 容器 Activity，用于定位模板文件所在目录
     * @param intent   即将打开 MP 的 Intent
     * @return true 表示需要下载，false 表示跳过
     */
    public static boolean needsTemplateDownload(SailorMPActivity activity, Intent intent) {
        // A null intent never triggers a download.
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        // A missing data URI and a missing parameter both give null. Only exact, case-sensitive
        // matches in presetBundles can trigger a download.
        String bundleName = data != null ? data.getQueryParameter("mach_bundle_name") : null;
        // 只对名单内的 Bundle 生效
        if (TextUtils.isEmpty(bundleName) || !presetBundles.contains(bundleName)) {
            return false;
        }
        // 模板文件所在目录约定: cips/common/wm_mach/assets/daltavo/template/{env}/{bundleName}
        String bundleSubPath = "cips/common/wm_mach/assets/daltavo/template/"
                + (MachUtils.isTestEnv(activity)
                ? "test"
                : "prod")
                + "/" + bundleName;
        // For example, prod with mach_pro_sailor_d_sidebar resolves to
        // filesDir/cips/common/wm_mach/assets/daltavo/template/prod/mach_pro_sailor_d_sidebar.
        // Only the directory's existence is checked, so an empty directory counts as present.
        File bundleDir = new File(activity.getFilesDir(), bundleSubPath);
        return !bundleDir .exists();
    }

    /**
     * 给 Intent 重写 Data URI：
     * <ul>
     *   <li>{@code usePreset=true}：在 query 中追加 {@code mach_use_preset=${bundleName}}；</li>
     *   <li>{@code usePreset=false}：在 query 中追加 {@code mach_compare_preset=1}。</li>
     * </ul>
     * 配置未开启预设模板时不做改写。
     *
     * @param intent    即将启动 MP 容器的 Intent，可为 null
     * @param usePreset 是否使用预设资源
     */
    public static void applyPresetFlag(Intent intent, boolean usePreset) {
        // The static usePreset config gates both branches. When it is off, the usePreset argument
        // is ignored and the intent is left unchanged.
        if (!MachTemplateUtils.usePreset || intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (usePreset) {
            // Uri.Builder keeps existing query parameters and appends rather than replaces, so
            // calling this twice adds the parameter twice. Without a data URI, a fixed sailord URI
            // with an empty mach_use_preset value is set.
            Uri newUri = data != null
                    ? data.buildUpon()
                    .appendQueryParameter("mach_use_preset", data.getQueryParameter("mach_bundle_name"))
                    .build()
                    : Uri.parse("sailord://courier.example?mach_use_preset=");
            intent.setData(newUri);
        } else {
            // 未使用预设资源时增加对比标记
            Uri newUri = data != null
                    ? data.buildUpon().appendQueryParameter("mach_compare_preset", "1").build()
                    : Uri.parse("sailord://courier.example?mach_compare_preset=1");
            intent.setData(newUri);
        }
    }
}
