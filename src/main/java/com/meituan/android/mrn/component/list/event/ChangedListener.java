/*
 * Callback with no arguments, run when an observed change happens.
 */
package com.meituan.android.mrn.component.list.event;

public interface ChangedListener {
    void onChanged();
}
