/*
 * Declares an abstract base that combines the event receiver and synchronous filter contracts
 * without adding members of its own.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventReceiver;
import com.meituan.android.mrn.utils.event.SyncEventFilter;

public abstract class AbstractEventHandler<L, O> implements EventReceiver<L, O>, SyncEventFilter {
}
