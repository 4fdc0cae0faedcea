/*
 * Exposes the native HEIF decode entry point and loads the heif-jni library that provides it. init
 * waits for the dynamic loader's Glide initialisation. If the library is already available it
 * loads it; otherwise it requests a download and loads the library once the download reports it
 * ready. A successful load in either path sets HeifDecoder.soLoaded.
 */
package com.meituan.android.libheif;

import androidx.annotation.Keep;

import com.dianping.nvnetwork.CoordMath;
import com.meituan.android.loader.DynDownloadListener;
import com.meituan.android.loader.DynDownloadResult;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderListener;
import com.meituan.android.loader.DynParams;

import java.util.ArrayList;

@Keep
public class HEIFDec {
    private static final String HEIF_SO_NAME = "heif-jni";

    /**
     * Callable only after heif-jni has loaded; HeifDecoder.isSupported checks this through
     * soLoaded.
     */
    public static native HEIFItem decode(byte[] data, int length);

    public static void init() {
        // Returns early once a load has succeeded, but calls made before that point schedule the
        // whole process again.
        if (HeifDecoder.soLoaded) {
            return;
        }
        DynLoader.runAfterInit("Glide", new DynLoaderListener() {
            @Override
            public final void onInitFinish() {
                if (DynLoader.available(HEIF_SO_NAME, 1)) {
                    try {
                        if (DynLoader.load(HEIF_SO_NAME)) {
                            HeifDecoder.soLoaded = true;
                            return;
                        }
                        // If the library is available but load returns false, the method returns
                        // here without downloading; only a thrown exception falls through to the
                        // download path.
                        return;
                    } catch (Throwable th) {
                    }
                }
                // Library not available locally: request its download
                ArrayList soFiles = CoordMath.listOf(HEIF_SO_NAME);
                DynParams.Builder builder = new DynParams.Builder();
                builder.setSoFileParams(soFiles);
                DynLoader.toggleDownload(new DynDownloadListener() {
                    @Override
                    public final void onDownloaded(DynDownloadResult dynDownloadResult) {
                        if (dynDownloadResult.isDynLoadReady(HEIF_SO_NAME)) {
                            try {
                                if (DynLoader.load(HEIF_SO_NAME)) {
                                    HeifDecoder.soLoaded = true;
                                }
                            } catch (Throwable th) {
                            }
                        }
                    }
                }, builder.getParams(), false);
            }
        });
    }
}
