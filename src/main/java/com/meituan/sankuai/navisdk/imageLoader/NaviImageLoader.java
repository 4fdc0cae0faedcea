/*
 * Loads navigation images by name from one of two sources, chosen on each call by the preset
 * provider. With a preset environment, images come from app drawable resources resolved through
 * NaviResIdLoader. Without one, files under the plugin picture directory are decoded with shared
 * density-scaling options and kept in two LRU caches, one for Bitmaps and one for Drawables.
 * getBitmap, getDrawable and clearCache are synchronized on the class, so decoding and cache
 * updates happen one at a time. The static initializer reads the app context and the plugin
 * directory, so both must be ready before the class is first used.
 */
package com.meituan.sankuai.navisdk.imageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.LruCache;

import androidx.annotation.Keep;

import com.meituan.sankuai.navisdk.shadow.MtNaviManager;
import com.meituan.sankuai.navisdk.shadow.plugin.PluginManager;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.JarvisProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 导航静态图片加载
 *
 */
@Keep
public class NaviImageLoader {

    private static final String IMAGE_LOAD_FAIL = "mtnv_navi_dyn_image_load_fail";

    private static final String TAG = "NaviImageLoader";

    /**
     * Capacity in kilobytes, because sizeOf below reports each entry in KB.
     */
    private static final int cacheSize = 5000;

    private static final int drawableCacheSize = 5000;

    private static String IMAGE_DIR_PATH;

    // 缓存kb数
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // For example, a 100x100 ARGB_8888 bitmap uses 40000 bytes and counts as 39 KB after
            // integer division; bitmaps under 1 KB count as 0.
            return getBitmapSize(bitmap) / 1024;
        }
    };

    // 缓存kb数
    private static final LruCache<String, Drawable> drawableCache = new LruCache<String, Drawable>(drawableCacheSize) {
        @Override
        protected int sizeOf(String key, Drawable drawable) {
            // Estimates 4 bytes per pixel from the intrinsic size; for example, 64x64 gives 16384
            // / 1024 = 16 KB, and a drawable with no intrinsic size (-1 x -1) counts as 0.
            return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 / 1024;
        }
    };

    // 应用独立的线程池
    private static final ExecutorService executorService = JarvisProxy.newSingleThreadExecutor("mt_navi_image_loader");

    private static final BitmapFactory.Options options = new BitmapFactory.Options();

    static {
        // With inScaled set, decodeFile scales images from inDensity to inTargetDensity; for
        // example, a 96 px wide image on a 320 dpi screen decodes at 96 * 320 / 480 = 64 px.
        options.inScaled = true;
        AppProxy.getContext().getResources().getDisplayMetrics();
        int i = 480; //dpi默认值
        options.inDensity = i;
        options.inTargetDensity = AppProxy.getContext().getResources().getDisplayMetrics().densityDpi;
        boolean hasPresetEnv = MtNaviManager.getInstance().getPresetProvider().hasPresetEnv();
        // In a preset environment the path stays null; the file branches below read it only when
        // hasPresetEnv is false at call time.
        if (!hasPresetEnv) {
            PluginManager manager = PluginManager.getInstance();

            NaviImageLoader.IMAGE_DIR_PATH = manager.pluginPicDir.getPath() + "/";
        }
    }

    private static void addBitmapToCache(String imageName, Bitmap bitmap) {
        // Keeps the first cached bitmap for a name; a later bitmap for the same name is not stored
        // over it.
        Bitmap bitmapFromCache = NaviImageLoader.getBitmapFromCache(imageName);
        if (null == bitmapFromCache) {
            cache.put(imageName, bitmap);
        }
    }

    /**
     * 批量加载
     */
    public static void batchLoadBitmap() {
        // 获得动态加载图片
        final List<String> imageCommand = new ArrayList<>();
        // 执行批量加载
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the single loader thread; each getBitmap call there waits on the same
                // class lock as callers on other threads.
                for (String iCmd : imageCommand) {
                    getBitmap(ImageResourceMap.getFileName(iCmd));
                }
            }
        });
    }

    /**
     * 清除缓存
     */
    public static synchronized void clearCache() {
        // Only the file-based caches are cleared; the resource branches cache nothing.
        cache.evictAll();
        drawableCache.evictAll();
    }

    /**
     * 获取资源位图
     */
    public static synchronized Bitmap getBitmap(String imageName) {
        // Preset branch: renders the drawable into a fresh ARGB_8888 bitmap of its intrinsic size
        // on each call, without caching.
        if (MtNaviManager.getInstance().getPresetProvider().hasPresetEnv()) {
            try {
                int drawableId = NaviResIdLoader.getDrawableId2(imageName);
                Drawable drawable = AppProxy.getContext().getDrawable(drawableId);
                // createBitmap throws for a width or height of zero or less, and a missing
                // resource id makes getDrawable throw; both are logged and return null.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e) {
                LoganProxy.w("Shadow-MtNavi-" + TAG + " getBitmap() called with: imageName = [" + imageName + "]" + e.getMessage(), 3);
                return null;
            }
        } else {
            Bitmap bitmapFromCache = NaviImageLoader.getBitmapFromCache(imageName);
            if (bitmapFromCache != null) {
                return bitmapFromCache;
            }
            // The name is mapped to a file under the plugin picture directory; a missing or
            // undecodable file returns null without caching, so later calls try the decode again.
            Bitmap bitmap = BitmapFactory.decodeFile(IMAGE_DIR_PATH + ImageResourceMap.getFileName(imageName), options);
            if (bitmap != null) {
                addBitmapToCache(imageName, bitmap);
            }
            return bitmap;
        }
    }

    /**
     * 从缓存中获取位图
     */
    private static Bitmap getBitmapFromCache(String imageName) {
        return cache.get(imageName);
    }

    /**
     * 获取位图大小
     */
    private static int getBitmapSize(Bitmap bitmap) {
        // A null bitmap counts as 0, so sizeOf never throws on an empty entry.
        if (bitmap == null)
            return 0;
        return bitmap.getAllocationByteCount();
    }

    /**
     * 获取资源图片
     */
    public static synchronized Drawable getDrawable(String imageName) {
        boolean hasPresetEnv = MtNaviManager.getInstance().getPresetProvider().hasPresetEnv();
        if (hasPresetEnv) {
            try {
                // Resource branch hands off to ResourceDrawableLoader and caches nothing.
                return ResourceDrawableLoader.loadDrawable(NaviResIdLoader.getDrawableId2(imageName));
            } catch (Exception e) {
                LoganProxy.w("Shadow-MtNavi-" + TAG + " getBitmap() called with 图片加载失败: imageName = [" + imageName + "]" + e.getMessage(), 3);
                return null;
            }
        } else {
            Drawable bitmapDrawableFromCache = drawableCache.get(imageName);
            if (null != bitmapDrawableFromCache) {
                return bitmapDrawableFromCache;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(IMAGE_DIR_PATH + ImageResourceMap.getFileName(imageName), options);
            // A failed decode returns null and leaves drawableCache unchanged.
            if (bitmap == null) {
                return null;
            }
            Drawable bitmapDrawable;
            byte[] chunk = bitmap.getNinePatchChunk();
            // 9patch判断
            boolean result = NinePatch.isNinePatchChunk(chunk);
            // A bitmap decoded from a compiled nine-patch PNG carries its chunk; images without a
            // valid chunk become a plain BitmapDrawable.
            if (result) {
                // The parsed chunk supplies the padding Rect for NinePatchDrawable, while the raw
                // chunk bytes are passed through unchanged.
                NinePatchChunk chunkObject = NinePatchChunk.decode(chunk);
                bitmapDrawable = new NinePatchDrawable(bitmap, chunk,
                        (Rect) chunkObject.subject, null);

            } else {
                bitmapDrawable = new BitmapDrawable(bitmap);
            }
            // The same Drawable instance is returned for later calls with this name, so callers
            // share its state, such as bounds and alpha.
            drawableCache.put(imageName, bitmapDrawable);
            return bitmapDrawable;
        }
    }

    /**
     * 判断是否存在图片
     */
    public static boolean hasImage(String imageName) {
        // Checks only the resource map; it does not confirm that the file or drawable exists.
        return ImageResourceMap.containsResource(imageName);
    }

}
