/*
 * Decodes HEIC images through the native decoder and keeps a stored set of URLs, so a native crash
 * can be reported on the next run. isHeic checks the header brand, and decodeBitmap reads the
 * whole stream into an RGB_565 bitmap. addMicUrl and removeMicUrl update the stored set, and their
 * first call reports and clears any URLs left over.
 */
package com.meituan.android.libheif;

import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.b;
import com.bumptech.glide.load.resource.gifbitmap.g;
import com.bumptech.glide.util.f;
import com.meituan.android.cipstorage.CipStorage;
import com.squareup.picasso.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public final class HeifDecoder {
    public static volatile HeifDecoder instance;
    public CipStorage cache;
    public final Object lock = new Object();
    /**
     * Cleared after the first report, so leftover URLs are read and reported only once per
     * instance.
     */
    public boolean enabled = true;
    public static boolean soLoaded;

    public static final class DecodeResult {
        public Bitmap bitmap;
        public int errCode;
    }

    public static HeifDecoder getInstance() {
        if (instance == null) {
            synchronized (HeifDecoder.class) {
                if (instance == null) {
                    instance = new HeifDecoder();
                }
            }
        }
        return instance;
    }

    public static boolean isSupported() {
        // Requires both a 64-bit ARM primary ABI and a heif-jni library already loaded by HEIFDec.
        return Build.CPU_ABI.equals("arm64-v8a") && soLoaded;
    }

    /**
     * Bytes 8 to 11 of an ISO BMFF file hold the major brand, which comes after the four-byte box
     * size and the ftyp type. reset runs even on error. A short read or an exception leaves brand
     * empty, so the method returns false.
     */
    public static boolean isHeic(f stream) {
        String brand = "";
        try {
            byte[] header = new byte[12];
            stream.read(header);
            brand = new String(new byte[]{header[8], header[9], header[10], header[11]});
        } catch (Exception e) {
        } finally {
            try {
                stream.reset();
            } catch (IOException e) {
            }
        }
        return "heic".equals(brand);
    }

    public static DecodeResult decodeBitmap(f stream, b pool) {
        byte[] data;
        Bitmap bitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            while (true) {
                int count = stream.read(buffer, 0, buffer.length);
                if (count != -1) {
                    byteArrayOutputStream.write(buffer, 0, count);
                } else {
                    data = byteArrayOutputStream.toByteArray();
                    break;
                }
            }
        } catch (IOException e) {
            // An I/O error ends reading early, and whatever bytes were already collected are
            // decoded.
            data = byteArrayOutputStream.toByteArray();
        }
        DecodeResult decodeResult = new DecodeResult();
        long currentTimeMillis = System.currentTimeMillis();
        HEIFItem decode = HEIFDec.decode(data, data.length);
        if (decode.isSuccess()) {
            int width = decode.getWidth();
            int height = decode.getHeight();
            // RGB_565 uses 2 bytes per pixel, so the decoded data must hold at least
            // width*height*2 bytes; for example, 100x50 needs 10000.
            Bitmap.Config config = Bitmap.Config.RGB_565;
            bitmap = pool.a(width, height, config);
            // A null result falls back to allocating a new bitmap of the same size and config.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(decode.getWidth(), decode.getHeight(), config);
            }
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(decode.getData()));
            decodeResult.errCode = decode.getErrCode();
            decodeResult.bitmap = bitmap;
            return decodeResult;
        }
        // A failed decode throws rather than returning, so any returned result has a bitmap.
        throw new g("decode error with code: " + decode.getErrCode() + " subErr: " + decode.getSubErrCode());
    }

    /**
     * Runs only while enabled. It appends any stored URLs to G, empties the stored set and
     * disables itself. If storage cannot be opened, it returns with enabled still true, so the
     * next call tries again.
     */
    public final void appendMicCrashInfo(e perfMetrics) {
        if (perfMetrics == null) {
            return;
        }
        synchronized (this.lock) {
            if (this.enabled) {
                if (this.cache == null) {
                    try {
                        this.cache = CipStorage.getInstance(null, "mic_url_channel");
                    } catch (Exception e) {
                        return;
                    }
                }
                // URLs still recorded here were being decoded when the native decoder crashed
                Set urls = this.cache.getStringSet("mic_url_set", new HashSet());
                if (urls.size() > 0) {
                    perfMetrics.G += " mic jni crash: " + urls.toString();
                }
                this.cache.setStringSet("mic_url_set", new HashSet());
                this.enabled = false;
            }
        }
    }

    public final void addMicUrl(String url, e perfMetrics) {
        // Reports leftovers first, so a URL added during this run is never mistaken for a crash
        // leftover.
        appendMicCrashInfo(perfMetrics);
        if (this.cache == null) {
            try {
                this.cache = CipStorage.getInstance(null, "mic_url_channel");
            } catch (Exception e) {
                return;
            }
        }
        // The read, modify and write happen under the lock, so concurrent add and remove calls do
        // not overwrite each other's changes.
        synchronized (this.lock) {
            Set<String> urls = this.cache.getStringSet("mic_url_set", new HashSet());
            urls.add(url);
            this.cache.setStringSet("mic_url_set", urls);
        }
    }

    public final void removeMicUrl(String url, e perfMetrics) {
        appendMicCrashInfo(perfMetrics);
        if (this.cache == null) {
            try {
                this.cache = CipStorage.getInstance(null, "mic_url_channel");
            } catch (Exception e) {
                return;
            }
        }
        synchronized (this.lock) {
            Set urls = this.cache.getStringSet("mic_url_set", new HashSet());
            urls.remove(url);
            this.cache.setStringSet("mic_url_set", urls);
        }
    }
}
