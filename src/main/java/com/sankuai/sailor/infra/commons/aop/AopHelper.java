/*
 * Static helpers with no shared state. PendingIntent factories fill in a mutability flag. i18n
 * config loading and text lookup rewrite one character sequence when DynamicI18nStorage enables
 * it. Click hooks delegate to ViewClickLogger and swallow its failures. A reflective helper lays a
 * watermark drawable over an activity's content view.
 */
package com.sankuai.sailor.infra.commons.aop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.load.model.p;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.sankuai.meituan.dpc.WatermarkHelper;
import com.sankuai.sailor.infra.base.storage.DynamicI18nStorage;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nPrefs;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;

public final class AopHelper {

    /**
     * Returns flags unchanged below API 31, or when either mutability bit is already set;
     * otherwise it adds FLAG_IMMUTABLE. Example: FLAG_UPDATE_CURRENT (0x08000000) alone becomes
     * 0x0C000000 on API 31+, while FLAG_MUTABLE | FLAG_UPDATE_CURRENT is kept as is.
     */
    public static int withSafeFlags(int flags) {

        // Android 12 起 PendingIntent 必须显式声明可变性，未声明时默认不可变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean hasImmutable = (flags & PendingIntent.FLAG_IMMUTABLE) != 0;
            boolean hasMutable = (flags & PendingIntent.FLAG_MUTABLE) != 0;
            if (!hasImmutable && !hasMutable) {
                flags = flags | PendingIntent.FLAG_IMMUTABLE;
            }
        }

        return flags;
    }

    /**
     * Both factory wrappers pass the caller's flags through withSafeFlags, so callers may omit the
     * mutability flag on any API level.
     */
    public static PendingIntent getSafeActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, withSafeFlags(flags));
    }

    public static PendingIntent getSafeBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, withSafeFlags(flags));
    }


    /**
     * Returns the i18n config as a two-level map. The cached string from I18nPrefs is tried first.
     * The bundled i18n_default_config.json asset is used when that cache is empty. The same asset
     * is parsed again in finally whenever the first attempt threw or produced null. That second
     * parse sits outside the try, so an error there propagates to the caller.
     */
    public static HashMap loadI18nConfig(Context context) {
        Type type = new NestedMapTypeToken().getType();
        I18nPrefs manager = I18nEnvironment.getManager();
        String config = manager.getConfigCache();
        HashMap hashMap = null;

        try {
            if (TextUtils.isEmpty(config)) {
                DataServiceUtils.logI18nInfo("I18nConfigUtil {0}", "use local config");
                config = AppUtils2.readAssetText(context, "i18n_default_config.json");
            }

            // When useRiyalSymbol() is true, each occurrence of the escaped three-character
            // sequence is replaced by the single escaped character before parsing. The fallback
            // path repeats this, so both sources are treated alike.
            if (DynamicI18nStorage.getInstance().useRiyalSymbol()) {
                config = config.replace("\u0631.\u0633.", "\ufdfc");
            }

            hashMap = (HashMap) p.gson().fromJson(config, type);
        } catch (Exception e) {
            // The log carries the stack trace and the raw config string; hashMap stays null, so
            // finally takes over.
            DataServiceUtils.logI18nInfo("I18nConfigUtil {0}", "trace: " + Arrays.toString(e.getStackTrace()) + " error json: " + config);
        } finally {
            if (hashMap == null) {
                config = AppUtils2.readAssetText(context, "i18n_default_config.json");
                if (DynamicI18nStorage.getInstance().useRiyalSymbol()) {
                    config = config.replace("\u0631.\u0633.", "\ufdfc");
                }
                hashMap = (HashMap) p.gson().fromJson(config, type);
            }
        }

        return hashMap;
    }

    /**
     * Looks the text up through manager.lookup and applies the same sequence replacement as
     * loadI18nConfig; null or empty results are returned untouched.
     */
    public static String translate(TextPackageManager manager, String resourceId, TemplateParams params, I18nEnvironment env, String businessId) {
        String rawResult = manager.lookup(resourceId, params, env, businessId);
        if (DynamicI18nStorage.getInstance().useRiyalSymbol() && !TextUtils.isEmpty(rawResult)) {
            return rawResult.replace("\u0631.\u0633.", "\ufdfc");
        }
        return rawResult;
    }

    public static void onViewClick(View v) {
        onViewClicked(v);
    }

    public static void trackClick(View v) {
        onViewClicked(v);
    }

    /**
     * Any Exception from ViewClickLogger is logged under AOPTool and swallowed, so it never
     * reaches the click caller.
     */
    public static void onViewClicked(View v) {
        try {
            ViewClickLogger.logViewInfo(v);
        } catch (Exception e) {
            SailorUtils.logError("AOPTool", "HookMethodEntry onClick", e);
        }
    }

    /**
     * 水印绘制接口
     */
    public static void showWatermark(WatermarkHelper watermarkHelper, Activity activity, Bitmap bitmap) {
        // Builds the nested WatermarkDrawable reflectively, sets its bitmap and switches its paint
        // to XOR. It then installs the drawable as the background of a full-size FrameLayout
        // appended to the activity's content root. Each call adds another such layer.
        try {
            Class<?> clazz = Class.forName("com.sankuai.meituan.dpc.WatermarkHelper$WatermarkDrawable");
            //获取构造方法
            Constructor<?> constructor = clazz.getDeclaredConstructor(WatermarkHelper.getInstance().getClass());
            //设置构造器可访问
            constructor.setAccessible(true);
            //调用构造方法创建对象
            Object obj = constructor.newInstance(watermarkHelper);

            Field bitmapField = clazz.getDeclaredField("bitmap");
            //设置Field可反射访问
            bitmapField.setAccessible(true);
            bitmapField.set(obj, bitmap);

            Field mPaintField = clazz.getDeclaredField("mPaint");
            //设置Field可反射访问
            mPaintField.setAccessible(true);
            Paint mPaint = (Paint) mPaintField.get(obj);
            if (mPaint != null) {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            }

            ViewGroup root = activity.findViewById(android.R.id.content);
            FrameLayout container = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(layoutParams);
            container.setBackground((Drawable) obj);
            root.addView(container);
        } catch (ClassNotFoundException e) {
            SailorUtils.logError("AOPHelper", "show error", e);
        } catch (NoSuchMethodException e) {
            SailorUtils.logError("AOPHelper", "show error", e);
        } catch (IllegalAccessException e) {
            SailorUtils.logError("AOPHelper", "show error", e);
        } catch (InstantiationException e) {
            SailorUtils.logError("AOPHelper", "show error", e);
        } catch (InvocationTargetException e) {
            SailorUtils.logError("AOPHelper", "show error", e);
        } catch (NoSuchFieldException e) {
            SailorUtils.logError("AOPHelper", "show error", e);
        }
    }
}
