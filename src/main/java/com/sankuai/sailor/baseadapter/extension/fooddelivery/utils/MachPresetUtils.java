/*
 * Builds, at class load, one comma-joined string of Mach bundle names. It also builds a URL that
 * carries those names in its mach_use_preset query. The same shared static state is then used
 * three ways: to test whether a launch intent names a listed bundle that has no local copy, to tag
 * an intent either to use the preset bundles or only to compare against them, and to report a load
 * success for the home page main bundle. The on/off switch is read from HornConfig once, when the
 * class initializes, so later config changes do not reach these methods.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.waimai.mach.utils.MachUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 校验预置包
 */
public final class MachPresetUtils {
    // 判断使用预置包的URL
    public static String presetUrl = "sailorc://host.example?mach_use_preset=";

    // 从HORN中获取开关
    public static final boolean presetEnabled = HornConfig.getInstance().isUsePreset();
    // 存储预置包名称
    public static final StringBuilder presetBundleNames = new StringBuilder();

    static {
        // The order added here is the order of the joined string. A name added twice, as some are,
        // also appears twice there; the whole-name lookup is unaffected.
        List<String> listNames = new ArrayList<>();
        listNames.add("mach_pro_sailor_c_home_page_main");
        listNames.add("mach_pro_sailor_c_home_page_address_bar_sub");
        listNames.add("mach_pro_sailor_c_home_page_header");
        listNames.add("mach_pro_sailor_c_home_page_header_searchbar_sub");
        listNames.add("mach_pro_sailor_c_home_page_header_kingkong_sub");
        listNames.add("mach_pro_sailor_c_home_page_header_fixed_price_banner_sub");
        listNames.add("mach_pro_sailor_c_home_header_v_fixed_price_banner_sub");
        listNames.add("mach_pro_sailor_c_home_header_v_marketing_banner_sub");
        listNames.add("mach_pro_sailor_c_home_page_header_marketing_banner_sub");
        listNames.add("mach_pro_sailor_c_home_page_header_shop_banner_sub");
        listNames.add("mach_pro_sailor_c_home_page_promotion_banner_sub");
        listNames.add("mach_pro_sailor_c_home_page_header_task_banner_sub");
        listNames.add("mach_pro_sailor_c_home_page_header_filter_panel_sub");
        listNames.add("mach_pro_sailor_c_common_filter_bar_sub");
        listNames.add("mach_pro_sailor_c_home_page_home_product_card_v2_sub");
        listNames.add("mach_pro_sailor_c_home_page_home_special_card_sub");
        listNames.add("mach_pro_sailor_c_fall_from_sky_popup");
        listNames.add("mach_pro_sailor_c_order_list");
        listNames.add("mach_pro_sailor_c_mine");
        listNames.add("mach_pro_sailor_mkt_resources_new_vertical_banner");
        listNames.add("mach_pro_sailor_mkt_resources_vertical_banner");
        listNames.add("mach_pro_sailor_c_special_newborn_carousel_banner_sub");
        listNames.add("mach_pro_sailor_c_special_newborn_bottom_overlay_sub");
        listNames.add("mach_pro_sailor_c_special_newborn_right_overlay_sub");
        listNames.add("mach_pro_sailor_choose_location_page");
        listNames.add("mach_pro_sailor_c_shop");
        listNames.add("mach_pro_sailor_c_shop_detail");
        listNames.add("mach_pro_sailor_c_search");
        listNames.add("mach_pro_sailor_c_search_shop");
        listNames.add("mach_pro_sailor_homepage_landingPage");
        listNames.add("mach_pro_sailor_c_homepage_shopLandingPage");
        listNames.add("mach_pro_sailor_c_pick_up_page_main");
        listNames.add("mach_pro_sailor_c_quality_special_page_main");
        listNames.add("mach_pro_sailor_c_channel_list_main");
        listNames.add("mach_pro_sailor_homepage_kingkong_page");
        listNames.add("mach_pro_sailor_c_home_page_header_kingkong_sub");
        listNames.add("mach_pro_sailor_c_fixed_price");
        listNames.add("mach_pro_sailor_c_address_select_page");
        listNames.add("mach_pro_sailor_c_shop_favorites");
        listNames.add("mach_pro_sailor_mine_address");
        listNames.add("mach_pro_sailor_c_order_confirm_golden");
        listNames.add("mach_pro_sailor_c_shop_map");
        listNames.add("mach_pro_sailor_c_shop_golden");
        listNames.add("mach_pro_sailor_c_shop_multi_sku_modal_golden");
        listNames.add("mach_pro_sailor_c_order_status_golden");
        listNames.add("mach_pro_sailor_c_order_map_golden");
        listNames.add("mach_pro_sailor_c_order_map");
        listNames.add("mach_pro_sailor_c_order_invoice");
        listNames.add("mach_pro_sailor_road_test_feedback");
        listNames.add("mach_pro_sailor_c_address_change_region_popup");
        listNames.add("mach_pro_sailor_c_address_select_popup");
        listNames.add("mach_pro_sailor_mine_about");
        listNames.add("mach_pro_sailor_mine_settings");
        listNames.add("mach_pro_sailor_c_order_refund");
        listNames.add("mach_pro_sailor_c_home_page_home_theme_card_sub");
        listNames.add("mach_pro_sailor_mkt_resources_home_coupon_pop_main");
        listNames.add("mach_pro_sailor_mkt_resources_imagetextmodal_main");
        listNames.add("mach_pro_sailor_mkt_resources_banner");
        listNames.add("mach_pro_sailor_mkt_resources_home_new_coupon_pop_main");
        listNames.add("mach_pro_sailor_mkt_resources_home_transparent_video_pop_main");
        listNames.add("mach_pro_sailor_mkt_resources_imagetextmodal2");
        listNames.add("mach_pro_sailor_c_popup_list_main");
        listNames.add("mach_pro_sailor_c_market_order_coupon_list");
        listNames.add("mach_pro_sailor_c_shared_worker_global");
        listNames.add("mach_pro_sailor_c_fall_from_sky_popup");
        listNames.add("mach_pro_sailor_c_im_address_select_page");
        listNames.add("mach_pro_sailor_c_home_page_bottom_overlay_sub");
        listNames.add("mach_pro_sailor_c_home_page_home_product_card_sub");
        listNames.add("mach_pro_sailor_c_market_my_coupon_list");
        listNames.add("mach_pro_sailor_c_market_history_coupon_list");
        listNames.add("mach_pro_sailor_c_service_address_popup");
        listNames.add("mach_pro_sailor_c_area_preheat");
        listNames.add("mach_pro_sailor_c_home_main_view");
        listNames.add("mach_pro_sailor_c_punctual");
        listNames.add("mach_pro_sailor_c_punctual_rule");


        // Each name is followed by a comma. For example, names a and b give "a,b,".
        for (String name : listNames) {
            presetBundleNames.append(name).append(",");
        }
        // The last character is cut, so presetUrl ends with "=a,b". This needs at least one name
        // appended; the fixed list above always supplies one. presetBundleNames itself keeps its
        // trailing comma.
        presetUrl += presetBundleNames.substring(0, presetBundleNames.length() - 1);
    }


    // 获取 SailorMPActivity 启动时传入的参数，查看是否在预置包里面未下载
    public static boolean isBundleNotDownloaded(SailorMPActivity machActivity, Intent intent) {
        // With no launch data there is no bundle name to check, so the bundle is treated as
        // present.
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        // getQueryParameter gives null when the parameter is absent. The empty check below covers
        // that case.
        String host = uri.getQueryParameter("mach_bundle_name");
        String bundlePackageName = presetBundleNames.toString();

        // This is a whole-name lookup against the comma-joined names. An
        // empty or absent mach_bundle_name always yields false.
        if (!TextUtils.isEmpty(host) && Arrays.asList(bundlePackageName.split(",")).contains(host)) {
            // The folder is test or prod, as MachUtils.isTestEnv decides. For example,
            // mach_pro_sailor_c_mine in prod resolves to
            // cips/common/wm_mach/assets/daltavo/template/prod/mach_pro_sailor_c_mine under the
            // app files directory.
            String path = "cips/common/wm_mach/assets/daltavo/template/" + (MachUtils.isTestEnv(machActivity) ? "test" : "prod") + "/" + host;
            // True only when that file or folder does not exist, meaning the listed bundle has no
            // local copy.
            return !new File(machActivity.getFilesDir(), path).exists();
        }
        return false;
    }


    //  在Intent中添加预置包链接信息，查看是否对比预置包
    public static void applyPresetToIntent(Intent intent, boolean useBundle) {
        // When the class-load switch is off or the intent is null, the intent is left unchanged.
        if (!presetEnabled || intent == null) {
            return;
        }

        // 情况1：使用预置包
        Uri uri = intent.getData();
        // With no data, the intent gets presetUrl, whose query already holds the trimmed names.
        // Otherwise mach_use_preset is appended to the existing URI with the untrimmed joined
        // string, which still ends with a comma.
        if (useBundle) {
            intent.setData(uri == null ? Uri.parse(presetUrl) :
                    uri.buildUpon().appendQueryParameter("mach_use_preset", presetBundleNames.toString()).build());
            // Returning here keeps the compare flag out of an intent that uses the preset.
            return;
        }

        // 情况2：仅做对比
        intent.setData(uri == null ? Uri.parse("sailorc://host.example?mach_compare_preset=1") :
                uri.buildUpon().appendQueryParameter("mach_compare_preset", "1").build());
    }

    // 上报预置包加载情况
    public static void reportPresetLoadSuccess(String bundleName) {
        // Only the home page main bundle is reported; every other name, and null, is ignored.
        // Calling equals on the constant avoids a null dereference.
        if ("mach_pro_sailor_c_home_page_main".equals(bundleName)) {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("bundleName", bundleName);
            tags.put("end", "1");
            // The metric value is always 0. The event is carried by its name and by the tags
            // bundleName and end=1.
            FoodDeliveryMonitor.getInstance().report("UsePresetLoadBundleSuccess", 0.0F, tags);
        }
    }
}
