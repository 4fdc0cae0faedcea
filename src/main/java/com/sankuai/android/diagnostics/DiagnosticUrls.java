/*
 * Holds the hosts and image URLs that diagnostics probe, with built-in defaults that each getter
 * returns while no override is set. INSTANCE is a shared holder; setters store the caller's array
 * and getters hand back that same array object, so later changes to it are visible.
 */
package com.sankuai.android.diagnostics;

import com.sankuai.common.utils.CollectionUtils;

import java.util.Arrays;

final public class DiagnosticUrls {
    final public static DiagnosticUrls INSTANCE = new DiagnosticUrls();

    final public static String[] DEFAULT_HOSTS = {
            "p0.cdn.example",
            "p1.cdn.example",
            "gaea.app.example",
            "apimobile.app.example",
            "wmapi.app.example"
    };

    final public static String[] DEFAULT_PHOTO_URLS = {
            "https://p0.cdn.example/movie/cbfd89ee598b5837c7d6b7bb6f6d9e0a1744668.jpg",
            "https://p1.cdn.example/iphoenix/001bb4ec2ac036c17efb412e3583121b1677804.png",
            "https://img.cdn.example/iphoenix/09ec58e3673a4d6aceabd9e1151781f95251800.png.webp",
            "https://p.upyun.com/demo/tmp/Sdm5w8Qe.webp"
    };

    final public static String[] DEFAULT_IMAGE_URLS = {
            "https://p0.cdn.example/xianfu/87c794d86da3fa7b6411060a5b907d712048.png",
            "https://p1.cdn.example/xianfu/87c794d86da3fa7b6411060a5b907d712048.png",
    };

    public String[] hosts;

    public String[] photoUrls;

    public String[] imageUrls;

    /**
     * Falls back to DEFAULT_HOSTS when hosts is null or CollectionUtils.isEmpty reports its list
     * view empty; the photo and image getters below follow the same rule with their own defaults.
     */
    public final String[] getHosts() {
        if (hosts == null || CollectionUtils.isEmpty(Arrays.asList(hosts))) {
            return DEFAULT_HOSTS;
        } else {
            return hosts;
        }
    }

    public final String[] getPhotoUrls() {
        if (photoUrls == null || CollectionUtils.isEmpty(Arrays.asList(photoUrls))) {
            return DEFAULT_PHOTO_URLS;
        } else {
            return photoUrls;
        }
    }

    public final String[] getImageUrls() {
        if (imageUrls == null || CollectionUtils.isEmpty(Arrays.asList(imageUrls))) {
            return DEFAULT_IMAGE_URLS;
        } else {
            return imageUrls;
        }
    }

    /**
     * Passing null restores the defaults on the next get, since nothing else clears the override.
     */
    public final void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    public final void setPhotoUrls(String[] photoUrls) {
        this.photoUrls = photoUrls;
    }

    public final void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }
}
