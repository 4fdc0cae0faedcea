package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.text.TextUtils;
import android.widget.RemoteViews;

/**
 * One shortcut as a page describes it: the launcher shortcut's id, labels, icon and intents, or
 * the widget's provider and views.
 */
public final class ShortcutInfoCompat {
    String id;
    String shortLabel;
    String longLabel;
    String shortcutName;
    Icon icon;
    Intent[] intents;
    Intent launchIntent;
    Intent oldLaunchIntent;
    boolean duplicate;
    Class widgetProvider;
    RemoteViews widgetRemoteViews;
    String widgetName;

    /** The launcher's shortcut; a shortcut that is only named by its id (to find or remove it) has no label or intent. */
    ShortcutInfo toShortcutInfo(Context context) {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id);
        if (!TextUtils.isEmpty(shortLabel)) {
            builder.setShortLabel(shortLabel);
        }
        if (!TextUtils.isEmpty(longLabel)) {
            builder.setLongLabel(longLabel);
        }
        if (icon != null) {
            builder.setIcon(icon);
        }
        if (intents != null && intents.length > 0 && intents[0] != null) {
            builder.setIntents(intents);
        }
        return builder.build();
    }

    public static final class Builder {
        private final ShortcutInfoCompat info = new ShortcutInfoCompat();

        public Builder setShortcutId(String id) {
            info.id = id;
            return this;
        }

        public Builder setDuplicate(boolean duplicate) {
            info.duplicate = duplicate;
            return this;
        }

        public Builder setShortLabel(String label) {
            info.shortLabel = label;
            return this;
        }

        public Builder setShortcutName(String name) {
            info.shortcutName = name;
            return this;
        }

        public Builder setLongLabel(String label) {
            info.longLabel = label;
            return this;
        }

        public Builder setIntents(Intent[] intents) {
            info.intents = intents;
            return this;
        }

        public Builder setLaunchIntent(Intent intent) {
            info.launchIntent = intent;
            return this;
        }

        public Builder setOldLaunchIntent(Intent intent) {
            info.oldLaunchIntent = intent;
            return this;
        }

        public Builder setWidgetProvider(Class provider) {
            info.widgetProvider = provider;
            return this;
        }

        public Builder setWidgetRemoteViews(RemoteViews views) {
            info.widgetRemoteViews = views;
            return this;
        }

        public Builder setWidgetName(String name) {
            info.widgetName = name;
            return this;
        }

        public Builder setIcon(Icon icon) {
            info.icon = icon;
            return this;
        }

        public ShortcutInfoCompat build() {
            return info;
        }
    }
}
