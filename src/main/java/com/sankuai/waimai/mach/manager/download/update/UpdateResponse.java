package com.sankuai.waimai.mach.manager.download.update;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bundle server's answer to the update check (UpdateChecker): the app's current bundles
 * (data.bundles, as a preload's answer carries them).
 */
public class UpdateResponse {
    /** False once the checker takes the answer as the full list of the app's bundles. */
    public boolean isPartUpdate;
    @SerializedName("data")
    public Body body;

    public static class Body {
        public List<BundleInfo> bundles;

        public List<BundleInfo> getBundleList() {
            return bundles;
        }
    }
}
