/*
 * Lets DiagnosePresenterGroup stop each presenter through one call.
 */
package com.sankuai.android.diagnostics.library.i18n.presenter;

public interface Releasable {

    /**
     * release
     */
    void release();
}
