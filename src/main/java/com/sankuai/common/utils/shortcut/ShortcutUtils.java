package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

/**
 * The app's shortcuts through the launcher. Kinds: 1 the app's own shortcuts (shown on a long
 * press of its icon), 2 a shortcut pinned to the home screen, 3 a home-screen widget. Operations:
 * 1 add, 16 query, 17 update, 256 remove. A pinned shortcut cannot be taken off the home screen
 * by the app, so removing one disables it; a widget can only be added and looked for (isSupported).
 */
public final class ShortcutUtils {
    private static final int ADD = 1;
    private static final int QUERY = 16;

    private ShortcutUtils() {
    }

    public static boolean isSupported(Context context, int shortcutType, int operationType) {
        ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
        switch (shortcutType) {
            case 1:
                return shortcuts != null;
            case 2:
                return shortcuts != null && (operationType != ADD || shortcuts.isRequestPinShortcutSupported());
            case 3:
                AppWidgetManager widgets = AppWidgetManager.getInstance(context);
                return widgets != null && (operationType == QUERY
                        || operationType == ADD && widgets.isRequestPinAppWidgetSupported());
            default:
                return false;
        }
    }

    public static boolean isShortcutExist(Context context, ShortcutInfoCompat info, int shortcutType) {
        if (shortcutType == 3) {
            return info.widgetProvider != null && AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, info.widgetProvider)).length > 0;
        }
        ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> existing = shortcutType == 2 ? shortcuts.getPinnedShortcuts() : shortcuts.getDynamicShortcuts();
        for (ShortcutInfo shortcut : existing) {
            if (shortcut.getId().equals(info.id) && shortcut.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public static ShortcutResult addShortcut(Context context, ShortcutInfoCompat info, int shortcutType) {
        try {
            if (shortcutType == 3) {
                if (info.widgetProvider == null) {
                    return ShortcutResult.failure(ShortcutResult.ERROR_NOT_SUPPORTED, "no widget provider");
                }
                Bundle extras = new Bundle();
                extras.putParcelable(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW, info.widgetRemoteViews);
                return ShortcutResult.of(AppWidgetManager.getInstance(context)
                        .requestPinAppWidget(new ComponentName(context, info.widgetProvider), extras, null));
            }
            ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
            ShortcutInfo shortcut = info.toShortcutInfo(context);
            return ShortcutResult.of(shortcutType == 2 ? shortcuts.requestPinShortcut(shortcut, null)
                    : shortcuts.addDynamicShortcuts(Collections.singletonList(shortcut)));
        } catch (RuntimeException e) {
            return ShortcutResult.failure(ShortcutResult.ERROR_REFUSED, e.getMessage());
        }
    }

    public static ShortcutResult removeShortcuts(Context context, ShortcutInfoCompat info, int shortcutType) {
        ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
        try {
            if (shortcutType == 2) {
                shortcuts.disableShortcuts(Collections.singletonList(info.id));
            } else {
                shortcuts.removeDynamicShortcuts(Collections.singletonList(info.id));
            }
            return ShortcutResult.of(true);
        } catch (RuntimeException e) {
            return ShortcutResult.failure(ShortcutResult.ERROR_REFUSED, e.getMessage());
        }
    }

    public static ShortcutResult updateShortcut(Context context, ShortcutInfoCompat info, int shortcutType) {
        try {
            return ShortcutResult.of(context.getSystemService(ShortcutManager.class)
                    .updateShortcuts(Collections.singletonList(info.toShortcutInfo(context))));
        } catch (RuntimeException e) {
            return ShortcutResult.failure(ShortcutResult.ERROR_REFUSED, e.getMessage());
        }
    }
}
