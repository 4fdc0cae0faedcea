/*
 * Stand-in for the courier back end's photo upload config (the app's UploadImageApi): a route of the courier stand-in
 * on its host. courierOperation/common/getPhotoUploadConfig answers the store that photos of the courier's region
 * go to, as "storageType" (1 the image service Venus, 2 the in-country OBS store): the one set for the region with
 * setStorageType, else Venus.
 */
package com.sankuai.sailor.baseadapter.extension.courier.uploadImage;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PhotoUploadConfigStandIn {
    private final Map<String, Integer> storageTypes = new ConcurrentHashMap<>();

    public PhotoUploadConfigStandIn(CourierServerStandIn server) {
        server.route("courierOperation/common/getPhotoUploadConfig", (exchange, form, answer) -> answer.put("code", 0)
                .put("data", new JSONObject().put("storageType",
                        storageTypes.getOrDefault(server.courier().optString("region"), 1))));
    }

    /** The store of the region's photos: 1 Venus, 2 OBS. */
    public void setStorageType(String region, int storageType) {
        storageTypes.put(region, storageType);
    }
}
