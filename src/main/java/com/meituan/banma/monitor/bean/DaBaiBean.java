/*
 * Base record for DaBai reports, carrying key, time, expire time, counter and a tag map.
 * addCommonTags fills tags shared by every report from build info, MonitorCallbackManager and
 * process bitness.
 */
package com.meituan.banma.monitor.bean;

import com.meituan.banma.base.common.model.BaseBean;

import android.os.Build;

import com.meituan.banma.monitor.MonitorCallbackManager;
import com.meituan.banma.monitor.utils.HanziToPinyin;
import com.meituan.banma.monitor.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

public class DaBaiBean extends BaseBean {

    public static final int DABAI_DATA_EXPIRE_TIME = 3600;

    public long id;

    public String key;
    //事件发生的时间戳
    public int time;

    public int expireTime;

    public int counter;

    public Map<String, Object> tags = new HashMap<>();

    /**
     * A repeated key overwrites the earlier value.
     */
    public void addTag(String key, Object value) {
        tags.put(key, value);
    }

    public void addCommonTags() {
        //1 安卓
        addTag("osType", 1);
        addTag("osVersion", Build.VERSION.SDK_INT);
        addTag("appVersion", MonitorCallbackManager.getInstance().appVersion());
        addTag("appType", MonitorCallbackManager.getInstance().appType());
        // The current city name is converted to pinyin before being tagged.
        addTag("city", HanziToPinyin.getInstance().getPinYin(MonitorCallbackManager.getInstance().currentCity()));
        addTag("cityId", MonitorCallbackManager.getInstance().cityId());
        // Stored as the string "1" or "0", unlike the numeric osType and osVersion tags.
        addTag("64bit", "" + (ProcessUtils.is64Bit() ? 1 : 0));
    }
}
