/*
 * Defines an empty NaviMarker implementation and a holder that pins one CallbackAdapter. This lets
 * NaviAdapter register the holder and its owner as two separate services.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviMarker;

public final class CallbackAdapter implements NaviMarker {
    public static final class CallbackAdapterHolder {
        @NonNull
        public final CallbackAdapter owner;

        public CallbackAdapterHolder(@NonNull CallbackAdapter owner) {
            this.owner = owner;
        }

        @NonNull
        public final CallbackAdapter getOwner() {
            return this.owner;
        }
    }

    public CallbackAdapter() {
    }
}
