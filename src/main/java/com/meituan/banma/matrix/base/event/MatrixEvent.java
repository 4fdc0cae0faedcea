/*
 * Base type for events posted on MatrixEventBus, which stores each event under getKey() and under
 * a key built from its class and eventKey(). Subclasses supply eventKey and may add parameters.
 * processName records the posting process, so IPCEvent can tell events that came from another
 * process.
 */
package com.meituan.banma.matrix.base.event;

import android.text.TextUtils;

import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.Map;
import java.util.Objects;

public abstract class MatrixEvent {

    public String processName;

    public Object getEvent() {
        return this;
    }

    public Object extra() {
        return null;
    }

    public abstract String eventKey();

    public Map eventParams() {
        return null;
    }

    // 默认以类名作为事件key
    public String getKey() {
        return getClass().toString();
    }

    public boolean IPCEvent() {
        // True only when processName is set and differs from the current process name; an event
        // whose processName was never set counts as local.
        return !TextUtils.isEmpty(processName) && !ProcessUtil.myProcessName().equals(processName);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality also compares the full IotJson form of both objects, while hashCode uses only
        // the four fields above, which equal objects share.
        return this == obj ||
                obj instanceof MatrixEvent
                        && Objects.equals(processName, ((MatrixEvent) obj).processName)
                        && Objects.equals(eventKey(), ((MatrixEvent) obj).eventKey())
                        && Objects.equals(getKey(), ((MatrixEvent) obj).getKey())
                        && Objects.equals(eventParams(), ((MatrixEvent) obj).eventParams())
                        && Objects.equals(IotJson.toJson(this), IotJson.toJson(obj));
    }

    @Override
    public int hashCode() {
        return Objects.hash(processName, eventKey(), getKey(), eventParams());
    }
}
