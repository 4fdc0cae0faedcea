/*
 * Reacts to DynLoader finishing initialization by asking it to download the library files that
 * CoordMath lists for a fixed key. The shared initFinished flag is set before the request is made,
 * so later callbacks that find it set skip the download.
 */
package com.meituan.cronet;

import com.dianping.nvnetwork.CoordMath;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderListener;
import com.meituan.android.loader.DynParams;
import com.meituan.cronet.util.CronetLogger;

import java.util.ArrayList;

public final class DynLoaderInitCallback implements DynLoaderListener {
    @Override
    public final void onInitFinish() {
        CronetLogger.logDebug("dynloader init finished, timestamp:", System.currentTimeMillis());
        if (!CronetLibraryLoader2.initFinished) {
            CronetLibraryLoader2.initFinished = true;
            ArrayList<String> soNames = CoordMath.getSoNames("cronet_90_0_4402_0_12_26_400");
            DynParams.Builder builder = new DynParams.Builder();
            builder.setSoFileParams(soNames);
            DynParams params = builder.getParams();
            DynLoader.toggleDownload(new ChatMediaUtils(0), params, false);
        }
    }
}
