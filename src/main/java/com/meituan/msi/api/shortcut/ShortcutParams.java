package com.meituan.msi.api.shortcut;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

/**
 * The shortcut calls' arguments: its id, label, kind (1 the app's own, 2 pinned, 3 a widget), icon
 * URL and the link it opens; a widget names its provider's id and the data of its views.
 */
@MsiSupport
public class ShortcutParams {
    public String id;
    public String label;
    public int shortcutType;
    public String icon;
    public String target;
    public String widgetProviderId;
    public JsonObject remoteViewsInfo;
}
