package com.meituan.msi.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class ContainerInfo {
    public final String name;
    public final String url;
    public final String id;
    public final HashMap extras = new HashMap();
    /** The bundle the container runs: its id. */
    public final String bundleName;
    /** The container's environment, or null. */
    public String env;
    private final HashMap<String, String> msiFeInfo = new HashMap<>();

    public ContainerInfo(String name, String url, String id) {
        this.name = name;
        this.url = url;
        this.id = id;
        this.bundleName = id;
    }

    /** What the container's front end told MSI about itself (build id, base package version ...); never null. */
    public HashMap<String, String> getMsiFeInfo() {
        return msiFeInfo;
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
