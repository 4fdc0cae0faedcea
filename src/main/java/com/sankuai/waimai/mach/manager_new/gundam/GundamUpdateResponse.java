package com.sankuai.waimai.mach.manager_new.gundam;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.util.List;

/**
 * The bundle server's answer to a preload request: the bundles a page needs (data.bundles).
 */
public class GundamUpdateResponse {
    public Data data;

    public List<BundleInfo> getBundleList() {
        return data == null ? null : data.bundles;
    }

    @Override
    public String toString() {
        return "GundamUpdateResponse{bundles=" + getBundleList() + "}";
    }

    public static class Data {
        public List<BundleInfo> bundles;
    }
}
