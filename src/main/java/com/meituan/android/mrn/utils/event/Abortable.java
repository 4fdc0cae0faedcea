/*
 * Lets an event or receiver mark itself aborted so its dispatch errors are dropped.
 */
package com.meituan.android.mrn.utils.event;

public interface Abortable {
    boolean isAborted();
}
