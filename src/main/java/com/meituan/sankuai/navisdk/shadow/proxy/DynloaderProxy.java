package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's view of the host's dynamic library loader.
 */
@Keep
public class DynloaderProxy {

    /**
     * Told whether a requested download finished; both outcomes are ignored unless overridden.
     */
    @Keep
    public abstract static class DynLoaderDownloadCallBack implements DynDownloadCallback {
        @Override
        public void onDynDownloadSuccess() {
        }

        @Override
        public void onDynDownloadFailure() {
        }
    }

    public static boolean available(String name, int type) {
        return DynLoader.available(name, type);
    }

    public static boolean load(String name) {
        return DynLoader.load(name);
    }

    public static void toggleDownload(DynLoaderDownloadCallBack callBack, List<String> soNames, boolean force) {
        DynParams params = new DynParams();
        params.setSoFileParams(new ArrayList<>(soNames));
        DynLoader.toggleDownload(callBack, params, force);
    }
}
