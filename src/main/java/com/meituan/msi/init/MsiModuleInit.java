package com.meituan.msi.init;

import android.content.Context;

/**
 * A module that MSI starts with itself: the ServiceLoader lists them under this interface's name
 * (the KSI runtime's "ksi_module_init"), and MSI calls each once, on its first use, with the
 * application context.
 */
public interface MsiModuleInit {
    void init(Context context);
}
