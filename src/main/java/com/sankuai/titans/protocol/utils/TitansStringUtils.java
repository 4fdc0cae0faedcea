/*
 * Resolves a string through the first IGetString implementation the service loader finds. The
 * default is used only when there is none.
 */
package com.sankuai.titans.protocol.utils;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class TitansStringUtils {
    public static String getString(String data, String defaultValue) {
        IGetString provider = null;
        // The implementations are reloaded on every call. A provider's null result is returned as
        // is.
        List<IGetString> list = ServiceLoader.loadAll(IGetString.class, null);
        if (list != null && list.size() > 0) {
            provider = list.get(0);
        }
        if (provider != null) {
            return provider.getString(data);
        }
        return defaultValue;
    }
}
