package com.meituan.android.mrn.router;

import android.net.Uri;

/** The MRN page that a page URL names: its mrn_biz, mrn_entry and mrn_component (null when absent). */
public final class PathUtils {
    private final Uri uri;

    public PathUtils(Uri uri) {
        this.uri = uri;
    }

    public String getBiz() {
        return query("mrn_biz");
    }

    public String getEntry() {
        return query("mrn_entry");
    }

    public String getComponent() {
        return query("mrn_component");
    }

    private String query(String name) {
        return uri == null || !uri.isHierarchical() ? null : uri.getQueryParameter(name);
    }
}
