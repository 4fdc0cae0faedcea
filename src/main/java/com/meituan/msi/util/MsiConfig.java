/*
 * Holds the process-wide settings object that callers such as DeviceInfoUtil.isFoldDevice read,
 * and replaces it when Horn delivers a new payload under the resolved key. Each payload is parsed
 * by a lenient Gson into a fresh MsiConfigData, whose field initializers supply the defaults. The
 * result is published through a volatile field under a class lock. Readers get the current object
 * from getConfig and see either the old or the new settings, never a merge of the two.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.log.MsiLog;

import java.util.List;

public final class MsiConfig {
    public static final Gson gson = new GsonBuilder().setLenient().create();

    /**
     * Gson uses the no-argument constructor, so absent keys keep these initial values. A key
     * explicitly set to JSON null overwrites an object field, such as a list or locationConfig,
     * with null. List fields have no default and stay null until configured.
     */
    public static final class MsiConfigData {
        @SerializedName("is_remove_location_mock")
        public boolean removeLocationMock = true;

        @SerializedName("get_interval_below_api24")
        public int intervalBelowApi24 = 12;

        @SerializedName("get_interval_above_api25")
        public int intervalAboveApi25 = 2;

        @SerializedName("openLink_container_on_ui_thread")
        public boolean openLinkContainerOnUiThread = false;

        @SerializedName("openLink_msi_on_ui_thread")
        public boolean openLinkMsiOnUiThread = true;

        @SerializedName("api_logan_max_size")
        public int apiLoganMaxSize = 4000;

        @SerializedName("logan_data_enable")
        public boolean loganDataEnable = true;

        @SerializedName("get_device_room_List")
        public List<String> deviceRoomList;

        @SerializedName("is_get_new_geo_location")
        public boolean getNewGeoLocation = true;

        @SerializedName("shared_storage_channel_sample_rate")
        public float sharedStorageSampleRate = 0;

        @SerializedName("is_audio_support_asset_file")
        public boolean audioSupportAssetFile = true;

        @SerializedName("is_report_log_size_enable")
        public boolean reportLogSizeEnable = false;

        /**
         * 50 MiB: 1024 * 1024 * 50 = 52,428,800, which fits in int before widening to long.
         */
        @SerializedName("report_log_size_threshold")
        public long reportLogSizeThreshold = 1024 * 1024 * 50;

        @SerializedName("enable_container_loader_provider")
        public boolean enableContainerLoaderProvider = false;

        @SerializedName("switchApiExecutorConfig")
        public SwitchExecutorConfig apiExecutorConfig;

        /**
         * Initialized so that a payload without location_config still leaves a non-null
         * LocationConfig2 with the gray switch off.
         */
        @SerializedName("location_config")
        public LocationConfig2 locationConfig = new LocationConfig2();

        @SerializedName("switch_old_choose_media")
        public boolean switchOldChooseMedia = false;

        @SerializedName("msi_black_list_events")
        public List<String> blackListEvents;

        @SerializedName("handle_knb_data_bundles")
        public List<String> handleKnbDataBundles;

        @SerializedName("cutout_device_list")
        public List<String> cutoutDeviceList;
        /**
         * Model lists that DeviceInfoUtil.isFoldDevice compares against Build.MODEL. Null means no
         * override, and the phone and flip lists take priority over this one.
         */
        @SerializedName("fold_device_list")
        public List<String> foldDeviceList;
        @SerializedName("phone_device_list")
        public List<String> phoneDeviceList;
        @SerializedName("flip_device_list")
        public List<String> flipDeviceList;

        @SerializedName("enable_canvasview_anr_repair")
        public boolean enableCanvasviewAnrRepair = false;

        @SerializedName("get_picture_name_list")
        public List<String> pictureNameList;

        @SerializedName("support_knb_image_info")
        public boolean supportKnbImageInfo = true;

        @SerializedName("bundle_ids_for_old_screen_height")
        public List<String> oldScreenHeightBundleIds;

        @SerializedName("bundle_ids_for_new_screen_height")
        public List<String> newScreenHeightBundleIds;

        @SerializedName("default_use_new_screen_height")
        public boolean defaultUseNewScreenHeight = false;

        @SerializedName("noCommonParamKeyReportSampleRate")
        public float noCommonParamKeySampleRate = 0.001f;
    }

    public static final class LocationConfig2 {
        @SerializedName("location_gray_switch")
        public boolean locationGraySwitch = false;

        @SerializedName("location_gray_whitelist")
        public List<String> locationGrayWhitelist;
    }

    public static volatile MsiConfigData config = new MsiConfigData();

    public static void register(ConfigKeyResolver resolver) {
        Horn.register(resolver.getConfigKey("msi_config_android"), new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String s) {
                // Logged before the success check, so failed and empty callbacks are recorded too.
                MsiLog.info("msi_config_android onChanged result=" + s);
                if (isSuccess && !TextUtils.isEmpty(s)) {
                    MsiConfigData config = null;
                    try {
                        config = gson.fromJson(s, MsiConfigData.class);
                    } catch (Exception e) {
                        androidx.core.graphics.LogSteps.logError(e, new StringBuilder("msi_config_android exception = "));
                    }
                    // A parse failure leaves config null and the previous settings in force.
                    // Because the whole object is swapped, a payload that omits a key resets that
                    // key to its default.
                    if (config != null) {
                        synchronized (MsiConfigData.class) {
                            MsiConfig.config = config;
                        }
                    }
                }
            }
        });
    }

    public static MsiConfigData getConfig() {
        return config;
    }
}
