/*
 * Serves one of two roles through the same two fields, chosen by the constructor used. Built with
 * a size, it holds a thread pool and an LruCache of bitmaps keyed by "WxH"; obtainBitmap decodes
 * on a miss and stores the result, and release shuts the pool down and empties the cache. Built
 * through fromTrustManager, it holds a reflected lookup method and the trust manager, and
 * findByIssuerAndSignature invokes that method to map a certificate to its trusted CA certificate.
 * The methods of one role cast the fields to that role's types, so each instance supports only its
 * own role's methods.
 */
package com.dianping.video.template.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import com.dianping.video.util.BitmapUtil;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.squareup.okhttp.internal.tls.TrustRootIndex;

public final class TextureBitmapCache implements TrustRootIndex {

    // Thread pool, or the reflected trust anchor lookup method when built from a trust manager.
    public final Object executor;
    // Bitmap cache, or the trust manager itself when built from a trust manager.
    public final Object bitmapCache;

    public TextureBitmapCache(int maxSize) {
        this.executor =
                JarvisExecutors.createThreadPool(
                        "peacock-getTexture",
                        0,
                        1,
                        30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue());
        // LruCache rejects a max size of zero or less, so the size is raised to at least 1; for
        // example, maxSize 0 gives a one-entry cache.
        this.bitmapCache = new LruCache<>(Math.max(maxSize, 1));
    }

    /**
     * getDeclaredMethod searches only the manager's concrete class and not inherited methods; when
     * that class lacks the method, null is returned, so callers must handle null.
     */
    public static TextureBitmapCache fromTrustManager(X509TrustManager x509TrustManager) {
        Class<?> cls = x509TrustManager.getClass();
        Method method = null;
        try {
            Method declaredMethod =
                    cls.getDeclaredMethod(
                            "findTrustAnchorByIssuerAndSignature", X509Certificate.class);
            method = declaredMethod;
        } catch (NoSuchMethodException ignored) {
        }
        if (method != null) {
            // Lets the later invoke reach the method even when it is not public; an
            // IllegalAccessException at invoke time is turned into an AssertionError.
            method.setAccessible(true);
            return new TextureBitmapCache(x509TrustManager, method);
        }
        return null;
    }

    public TextureBitmapCache(
            X509TrustManager x509TrustManager, Method method) {
        this.executor = method;
        this.bitmapCache = x509TrustManager;
    }

    /**
     * Valid only on an instance built with a size; on the trust-manager form both casts throw
     * ClassCastException.
     */
    public void release() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        if (!pool.isShutdown()) {
            pool.shutdown();
        }
        ((LruCache) bitmapCache).evictAll();
    }

    public Bitmap obtainBitmap(int maxWidth, int maxHeight) {
        LruCache cache = (LruCache) bitmapCache;
        // The key is the two bounds joined by "x", so 720 by 1280 looks up "720x1280"; a recycled
        // bitmap counts as a miss and is replaced under the same key.
        Bitmap bitmap = (Bitmap) cache.get(maxWidth + "x" + maxHeight);
        if (bitmap == null || bitmap.isRecycled()) {
            cache.remove(maxWidth + "x" + maxHeight);
            bitmap =
                    BitmapUtil.loadBitmap(
                            MediaUtils.appContext, maxWidth, maxHeight, null, MediaUtils.tempDir);
            cache.put(maxWidth + "x" + maxHeight, bitmap);
        }
        return bitmap;
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
        X509Certificate trustedCert = null;
        try {
            // A null anchor yields null, and an exception thrown inside the lookup is reported as
            // not found rather than propagated.
            TrustAnchor trustAnchor = (TrustAnchor)((Method) executor).invoke((X509TrustManager) bitmapCache, x509Certificate);
            if (trustAnchor != null) {
                trustedCert = trustAnchor.getTrustedCert();
            }
            return trustedCert;
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        } catch (InvocationTargetException e) {
            return null;
        }
    }
}
