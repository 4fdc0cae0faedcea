/*
 * Hooks KSI into msi module startup: init hands the context to KsiManager.init, which runs at most
 * once.
 */
package com.sankuai.sailor.ksi.runtime;

import android.content.Context;

import androidx.annotation.Keep;

import com.meituan.msi.init.MsiModuleInit;

@Keep
public class KSIAsyncInitModule implements MsiModuleInit {

    @Override
    public void init(Context context) {
        KsiManager.init(context);
    }
}
