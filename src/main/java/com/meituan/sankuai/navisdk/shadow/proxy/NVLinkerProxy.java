package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;

import dianping.com.nvlinker.NVLinker;

/**
 * The SDK's view of the host's network linker.
 */
@Keep
public class NVLinkerProxy {

    @Keep
    public interface ILinker {
        String getCityID();

        String getUnionID();
    }

    /**
     * The channel is not part of the linker's set-up; the union id is read from linker now and
     * on every later request.
     */
    public static void init(Context context, int appId, String channel, String version, final ILinker linker) {
        NVLinker.init(context, appId, version, linker.getUnionID(), new NVLinker.ILikner() {
            @Override
            public String getCityID() {
                return linker.getCityID();
            }

            @Override
            public String getUnionID() {
                return linker.getUnionID();
            }
        });
    }
}
