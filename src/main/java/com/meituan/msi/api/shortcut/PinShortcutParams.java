package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;

/**
 * addPinShortcut's arguments: the shortcut's key, name and picture, and what it opens (a link, or
 * with an action an app id or scheme, optionally in the named activity); useCustomDialog means the
 * page shows its own notice.
 */
@MsiSupport
public class PinShortcutParams {
    public String key;
    public String name;
    public String picUrl;
    public String action;
    public String customSchemeActivity;
    public String protocol;
    public boolean useCustomDialog;
}
