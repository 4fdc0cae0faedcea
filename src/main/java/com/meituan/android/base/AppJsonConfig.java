/*
 * Exposes one shared Gson instance, taken from the DiagnoseManager singleton when this interface
 * is first initialized.
 */
package com.meituan.android.base;

import com.google.gson.Gson;
import com.sankuai.meituan.model.DiagnoseManager;

public interface AppJsonConfig {
    Gson gson = DiagnoseManager.getInstance().getGson();
    /**
     * A constant-field initializer: begin$ runs once during interface initialization and always
     * yields true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        String.valueOf('\u00a5');
        return true;
    }
}
