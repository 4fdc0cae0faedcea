/*
 * Implements the container init hook by passing the Context to MiscUtils.initKnbContainer and
 * doing nothing else.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import android.content.Context;

import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.sankuai.titans.protocol.adaptor.IAppTitansInit;

public class NewTitansInit implements IAppTitansInit {
    @Override
    public final void init(Context context) {
        MiscUtils.initKnbContainer(context);
    }
}
