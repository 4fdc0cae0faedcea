/*
 * Runs one image-load test four ways, one per tag: plain Picasso with a URL string, and three
 * custom request models handled by their own registered fetchers. The urls list and the three
 * TimingEventListeners are static and shared with DiagnosticActivity, which installs the
 * mt_picasso listener into Picasso's client. diagnose resets the listeners' clocks, then posts the
 * four loads to the main thread. Each load bypasses memory and disk caches so it goes to the
 * network, and a PicassoTargetCallback records success or failure with elapsed time.
 */
package com.sankuai.android.diagnostics.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.diagnostics.BaseDiagnostic;
import com.sankuai.android.diagnostics.DiagnosticUrls;
import com.sankuai.android.diagnostics.DiagnosticsManager;
import com.sankuai.android.diagnostics.library.image.DefaultImageRequest;
import com.sankuai.android.diagnostics.library.image.PlainImageRequest;
import com.sankuai.android.diagnostics.library.image.SecondaryImageRequest;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.ResultListener;
import com.squareup.picasso.PicassoConfig;

public final class PicassoDiagnostic extends BaseDiagnostic {

    /**
     * These keys pick which shared listener listenerFor returns.
     */
    static final int TYPE_MT_PICASSO = 0; // 默认配置
    static final int TYPE_NO_HTTP_DNS = 1; // 无httpdns配置
    static final int TYPE_OK_HTTP = 2; // 无拦截器配置

    /**
     * A round-robin counter that is static and never reset; with three URLs, the first diagnose
     * uses indexes 0,1,2,0 and the next uses 1,2,0,1.
     */
    public static int nextUrlIndex = 0;

    /**
     * Replaced on every construction. While empty, nextUrl would compute a modulo by zero and
     * throw, so callers must check the length first, as the posted runnable does.
     */
    public static String[] urls = new String[0];

    /**
     * Posts the loads onto the main looper, so diagnose itself only schedules them.
     */
    public final Handler mainHandler;

    // listener
    public static TimingEventListener mtPicassoListener;
    public static TimingEventListener noHttpDnsListener;
    public static TimingEventListener noInterceptorListener;

    /**
     * Each known type lazily gets one instance that every later call returns again; an unknown
     * type gets a fresh listener that nothing else shares.
     */
    public static TimingEventListener listenerFor(int type) {
        switch (type) {
            case TYPE_MT_PICASSO:
                if (mtPicassoListener == null) {
                    mtPicassoListener = new TimingEventListener();
                }
                return mtPicassoListener;
            case TYPE_NO_HTTP_DNS:
                if (noHttpDnsListener == null) {
                    noHttpDnsListener = new TimingEventListener();
                }
                return noHttpDnsListener;
            case TYPE_OK_HTTP:
                if (noInterceptorListener == null) {
                    noInterceptorListener = new TimingEventListener();
                }
                return noInterceptorListener;
            default:
                return new TimingEventListener();
        }
    }

    public static String nextUrl() {
        final int index = nextUrlIndex++;
        return urls[index % urls.length];
    }

    {
        // The prefix depends on DefaultSafetyNaviObserver.enabled; each tag is then registered
        // with its own numbered label and the same value 1D.
        mainHandler = new Handler(Looper.getMainLooper());
        String prefix;
        if (DefaultSafetyNaviObserver.enabled) {
            prefix = "";
        } else {
            prefix = "图片测试";
        }
        urls = DiagnosticUrls.INSTANCE.getPhotoUrls();

        putDescription("mt_picasso", prefix + "1", 1D);
        putDescription("okhttp_no_httpdns", prefix + "2", 1D);
        putDescription("okhttp_no_interceptor", prefix + "3", 1D);
        putDescription("url_connection", prefix + "4", 1D);
        putUrlHint("具体网址");
    }

    public PicassoDiagnostic() {
        super("picasso-mt", "示例图片库");
    }

    @Override
    public final void diagnose(final Context context, final DiagnosticsManager diagnostic) throws InterruptedException {
        // init listeners
        if (listenerFor(TYPE_MT_PICASSO) != null) {
            // listenerFor never returns null, so these checks always pass; setup restarts each
            // listener's clock so logged times count from this diagnose call.
            mtPicassoListener.setup(System.currentTimeMillis(), diagnostic, this, "mt_picasso");
        }
        if (listenerFor(TYPE_NO_HTTP_DNS) != null) {
            noHttpDnsListener.setup(System.currentTimeMillis(), diagnostic, this, "okhttp_no_httpdns");
        }
        if (listenerFor(TYPE_OK_HTTP) != null) {
            noInterceptorListener.setup(System.currentTimeMillis(), diagnostic, this, "okhttp_no_interceptor");
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no URLs nothing is loaded and no notifyStart is sent for any tag.
                if (urls.length == 0) {
                    return;
                }
                // 默认picasso
                loadImage(context, nextUrl(), "mt_picasso", diagnostic);
                // 无httpdns请求自定义model
                loadImage(context, new DefaultImageRequest(nextUrl()), "okhttp_no_httpdns", diagnostic);
                // okhttp无拦截器
                loadImage(context, new SecondaryImageRequest(nextUrl()), "okhttp_no_interceptor", diagnostic);
                // URLConnection请求
                loadImage(context, new PlainImageRequest(nextUrl()), "url_connection", diagnostic);
            }
        });
    }

    /**
     * Start time is taken before the request is built and handed to the target callback, so its
     * reported duration covers request setup plus fetch; the ResultListener only logs, and
     * outcomes are recorded by the target.
     */
    public final void loadImage(Context context, Object model, final String tag, final DiagnosticsManager diagnostic) {
        diagnostic.notifyStart(this, tag);
        long currentTimeMillis = System.currentTimeMillis();

        RequestCreator url = PicassoConfig.with(context).load(model);
        url.skipMemoryCache(true);
        url.diskCacheStrategy(DiskCacheStrategy.NONE);

        url.listener(new ResultListener<Object, Object>() {
            @Override
            public boolean onLoadFailed(Object model, boolean isFirstResource, Exception e) {
                diagnostic.log(PicassoDiagnostic.this, tag, "RequestListener onException, isFirstResource:" + isFirstResource + "; model:" + model + "; e:" + e);
                return false;
            }

            @Override
            public void onResourceReady(Object resource, Object model, boolean isFromMemoryCache, boolean isFirstResource) {
                diagnostic.log(PicassoDiagnostic.this, tag, "RequestListener onResourceReady; model:" + model + ", isFromMemoryCache:" + isFromMemoryCache + "; isFirstResource:" + isFirstResource);
            }
        });

        PicassoTargetCallback targetCallback = new PicassoTargetCallback(currentTimeMillis, diagnostic, this, tag);
        url.into(targetCallback);
    }
}
