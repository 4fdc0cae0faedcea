package com.meituan.msi.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class ContainerInfo {
    public final String name;
    public final String url;
    public final String id;
    public final HashMap extras = new HashMap();

    public ContainerInfo(String name, String url, String id) {
        this.name = name;
        this.url = url;
        this.id = id;
    }

    /**
     * Returns a shallow copy, so changes to the returned map leave extras untouched.
     */
    public final HashMap getExtras() {
        return new HashMap(extras);
    }

    /**
     * Source retention only, so the marker is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContainerName {
    }
}
