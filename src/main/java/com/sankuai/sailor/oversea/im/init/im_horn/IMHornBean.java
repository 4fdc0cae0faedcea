/*
 * Gson-mapped IM business configuration: a channel whitelist, an in-app call block and two boolean
 * flags, plus string constants naming storage keys and the config channel. Field names match the
 * JSON keys literally, except cImTipsOptimization, which is mapped through @SerializedName.
 */
package com.sankuai.sailor.oversea.im.init.im_horn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

@Keep
public class IMHornBean {
    public static final String KEY_SP_HORN_TYPE_IS_MACH = "key_sp_horn_type_is_mach";
    public static final String KEY_SP_HORN_TYPE_IN_APP_CALL_CONFIG = "key_sp_horn_type_in_app_call_config";
    public static final String KEY_SP_HORN_TYPE_IM_CHANNEL_WHITELIST = "key_sp_horn_type_im_channel_whitelist";
    public static final String KEY_SP_HORN_TYPE_C_IM_TIPS_OPTIMIZATION = "key_sp_horn_type_c_im_tips_optimization";
    public static final String CHANNEL_SAILOR_IM_BIZ_CONF = "channel_sailor_im_biz_conf";
    public static final String HORN_TYPE = "sailor_im_biz_conf";

    /**
     * Null when the key is absent; the getter returns it as is.
     */
    private List<String> im_channel_whitelist;
    private InAppCallConfig in_app_call_config;

    @SerializedName("c_im_tips_optimization")
    private Boolean cImTipsOptimization;

    /**
     * Primitive, so an absent key leaves it false.
     */
    private boolean use_mp_session_page;


    public List<String> getImChannelWhitelist() {
        return im_channel_whitelist;
    }

    public InAppCallConfig getInAppCallConfig() {
        return in_app_call_config;
    }

    public Boolean isCImTipsOptimization() {
        // An absent key defaults to true, unlike use_mp_session_page, which defaults to false;
        // this getter never returns null.
        if (cImTipsOptimization == null) {
            return true;
        }
        return cImTipsOptimization;
    }

    public boolean isUseMpSessionPage() {
        return use_mp_session_page;
    }

    /**
     * Gson fills these public fields directly. timeout and cache_expired_hour are primitives and
     * read 0 when absent, while app_id and test_app_id are Integer and read null.
     */
    @Keep
    public static class InAppCallConfig {
        //        1.seq_blacklist: seq 黑名单
        public List<String> seq_blacklist;
        //        2.downgrade_blacklist: 降级 seq 黑名单
        public List<String> downgrade_blacklist;
        //        3. downgrade_reason_whitelist: 降级原因白名单
        public List<Integer> downgrade_reason_whitelist;
        //        4. 配送员默认名称 courier_default_name
        public HashMap<String, String> courier_default_name;
        //        5.timeout: 语音呼叫超时时间
        public int timeout;
        //        6. cache_expired_hour: 缓存数据过期时间,单位 h
        public int cache_expired_hour;
        //        7. app_id: AppId
        public Integer app_id;
        //        8. app_secret_key AppSecretKey
        public String app_secret_key;
        //        9. test_app_id: TestAppId
        public Integer test_app_id;
        //        10.test_app_secret_key: TestAppSecretKey
        public String test_app_secret_key;

        /**
         * Lists every field in declaration order, with the two key strings in single quotes; null
         * fields print as null.
         */
        @Override
        public String toString() {
            return "InAppCallConfig{" +
                    "seq_blacklist=" + seq_blacklist +
                    ", downgrade_blacklist=" + downgrade_blacklist +
                    ", downgrade_reason_whitelist=" + downgrade_reason_whitelist +
                    ", courier_default_name=" + courier_default_name +
                    ", timeout=" + timeout +
                    ", cache_expired_hour=" + cache_expired_hour +
                    ", app_id=" + app_id +
                    ", app_secret_key='" + app_secret_key + '\'' +
                    ", test_app_id=" + test_app_id +
                    ", test_app_secret_key='" + test_app_secret_key + '\'' +
                    '}';
        }
    }

}
