/*
 * Looks up a service implementation through ServiceLoader.loadAll by interface and key and returns
 * the first one found. When none is found, it logs an error; in debug mode it then throws
 * IllegalArgumentException, otherwise it returns null.
 */
package com.meituan.banma.csi.utils;

import androidx.annotation.Nullable;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class ServiceUtils {
    public static final String TAG = "ServiceUtils";

    @Nullable
    public static <T> T getService(Class<T> service, String key) {
        List<T> serviceList = ServiceLoader.loadAll(service, key);
        // If several implementations are registered under the key, the first in list order is used
        // and the rest are ignored.
        if (serviceList != null && serviceList.size() > 0) {
            return serviceList.get(0);
        }

        String des = "getService fail! service=" + service + ", key=" + key;
        LogUtils.e(TAG, des);
        if (CommonAgent.isDebugMode()) {
            throw new IllegalArgumentException(des);
        }
        return null;
    }
}
