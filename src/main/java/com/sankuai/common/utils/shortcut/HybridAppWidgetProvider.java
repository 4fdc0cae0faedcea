package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.widget.RemoteViews;

import com.google.gson.JsonObject;

/**
 * A home-screen widget that pages can pin, registered in the ServiceLoader under its provider id:
 * its AppWidgetProvider class and the views it first shows.
 */
public interface HybridAppWidgetProvider {
    Class appWidgetProviderClass();

    RemoteViews appWidgetRemoteViews(Context context, String label, JsonObject remoteViewsInfo);
}
