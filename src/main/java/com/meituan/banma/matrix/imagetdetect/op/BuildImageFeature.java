/*
 * Loads an image from a URL, scaled or at its original size. It stores the pixels, width and
 * height in the shared FeatureManager cache so other code can read them by key. paramsCheck
 * validates five arguments: url, format, scale, key and expireTime. call decodes the bitmap
 * through ImageProcess, caches its size under the key plus _width and _height, then converts the
 * pixels to the requested channel order and caches them under the key itself. It returns 0 on
 * success and -1 for an unsupported format.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.camera.core.StringConcatSteps;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.utils.ImageProcess;

import java.util.concurrent.TimeUnit;

/**
 * 构建图片特征
 *
 * @param url
 * @param format 模型输入格式（RGB、BGR、RGBA）
 * @param scale image scale
 * @param key 覆盖缓存的key
 * @param expireTime 缓存时间
 *
 */
public class BuildImageFeature extends JavaInterface {

    private static final String TAG = "BuildBitmapFeature";

    @Override
    public String name() {
        return "buildImageFeature";
    }

    @Override
    public Object defaultResult() {
        return -1;
    }

    @Override
    public boolean paramsCheck(Object[] objects) {
        // Needs at least five arguments: non-empty url, format and key strings, a scale from 0 to
        // 1080, and an expiry from 0 to 1800 seconds (30 minutes converted by TimeUnit). Any extra
        // trailing arguments pass and are ignored.
        return objects != null && objects.length >= 5
                && objects[0]instanceof String && !TextUtils.isEmpty((String) objects[0])
                && objects[1]instanceof String && !TextUtils.isEmpty((String) objects[1])
                && objects[2] instanceof Number && ((Number) objects[2]).intValue() >= 0 && ((Number) objects[2]).intValue() <= 1080
                && objects[3] instanceof String && !TextUtils.isEmpty((String) objects[3])
                && objects[4] instanceof Number && ((Number) objects[4]).intValue() >= 0 && ((Number) objects[4]).intValue() <= TimeUnit.MINUTES.toSeconds(30);
    }

    @Override
    public Object call(Object[] objects)  throws Exception{
        // The casts are not re-checked, so call relies on the arguments having already passed
        // paramsCheck.
        String url = (String) objects[0];
        String format = (String) objects[1];
        int scale = ((Number) objects[2]).intValue();
        String key = (String) objects[3];
        int expireTime = ((Number) objects[4]).intValue();
        Bitmap bitmap;
        // A scale of 0 keeps the decoded bitmap at its original size; any positive value up to
        // 1080 goes through ImageProcess.getScaleBitmap.
        if (scale > 0) {
            bitmap = ImageProcess.getScaleBitmap(url, scale);
        } else {
            bitmap = ImageProcess.getBitmap(url);
        }

        // 缓存图片宽高
        FeatureManager.getInstance().cacheNewFeature(StringConcatSteps.concat(key, "_width"), bitmap.getWidth(), expireTime);
        FeatureManager.getInstance().cacheNewFeature(StringConcatSteps.concat(key, "_height"), bitmap.getHeight(), expireTime);

        // The size entries are written before the format is examined. With key "img", the cache
        // gains img_width and img_height even when the format turns out to be unsupported.
        switch (format) {
            // Format matching is exact and case-sensitive, so "rgb" falls to the default branch.
            // The pixel entry uses the same expireTime as both size entries.
            case "RGB":
                FeatureManager.getInstance().cacheNewFeature(key, ImageProcess.bitmapToRGB(bitmap), expireTime);
                return 0;
            case "BGR":
                FeatureManager.getInstance().cacheNewFeature(key, ImageProcess.bitmapToBGR(bitmap), expireTime);
                return 0;
            case "RGBA":
                FeatureManager.getInstance().cacheNewFeature(key, ImageProcess.bitmapToRGBA(bitmap), expireTime);
                return 0;
            default:
                // Returns -1 through defaultResult, and nothing is cached under the bare key.
                return defaultResult();
        }
    }
}
