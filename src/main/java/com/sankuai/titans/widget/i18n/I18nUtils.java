/*
 * Resolves widget display strings through the first IGetWidgetString implementation that
 * ServiceLoader returns, keeping it in a static field once a lookup succeeds. Each public getter
 * returns the caller's default text when no implementation is available; otherwise it passes the
 * key, parameters and number through to that implementation.
 */
package com.sankuai.titans.widget.i18n;

import androidx.annotation.Nullable;

import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.Map;

public class I18nUtils {
    private static IGetWidgetString sI18nImpl;

    /**
     * Lazily picks the first registered {@link IGetWidgetString} service and caches it.
     */
    @Nullable
    private static IGetWidgetString getI18nImpl() {
        if (sI18nImpl != null) {
            return sI18nImpl;
        }

        List<IGetWidgetString> services = ServiceLoader.loadAll(IGetWidgetString.class, null);

        // An empty result is not cached, so the lookup runs again on every call until some
        // implementation is registered.
        if (CollectionUtils.isEmpty(services)) {
            return null;
        } else {
            // Only the first service in the list is kept; any others are ignored.
            sI18nImpl = services.get(0);

            return sI18nImpl;
        }
    }

    public static String getText(String key, String defaultText) {
        IGetWidgetString i18nImpl = getI18nImpl();

        if (i18nImpl == null) {
            return defaultText;
        }

        return i18nImpl.getText(key, defaultText);
    }

    public static String getTextWithParams(String key, Map<String, ?> map,
                                           String defaultText) {
        IGetWidgetString i18nImpl = getI18nImpl();

        if (i18nImpl == null) {
            return defaultText;
        }

        return i18nImpl.getText(key, map, defaultText);
    }

    public static String getTextWithParams(String key, Map<String, ?> map,
                                           Number number, String defaultText) {
        IGetWidgetString i18nImpl = getI18nImpl();

        if (i18nImpl == null) {
            return defaultText;
        }

        return i18nImpl.getText(key, map, number, defaultText);
    }
}
