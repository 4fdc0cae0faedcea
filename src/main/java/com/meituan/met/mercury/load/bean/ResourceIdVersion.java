/*
 * Pairs a resource name with its version. It is built either directly or from a DDResource's
 * getName and getVersion.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ResourceIdVersion {
    public String id;
    public String version;

    public ResourceIdVersion(DDResource resource) {
        this(resource.getName(), resource.getVersion());
    }

    public ResourceIdVersion(String id, String version) {
        this.id = id;
        this.version = version;
    }

    /**
     * Returns null for a null list, and otherwise one entry per resource in the same order. A null
     * element throws NullPointerException when its getName is called.
     */
    public static List<ResourceIdVersion> transformToList(List<DDResource> resources) {
        if (resources == null) {
            return null;
        }
        List<ResourceIdVersion> list = new ArrayList<>();
        for (DDResource resource : resources) {
            list.add(new ResourceIdVersion(resource));
        }
        return list;
    }

    @Override
    public String toString() {
        return "ResourceIdVersion{" +
                "id='" + id + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
