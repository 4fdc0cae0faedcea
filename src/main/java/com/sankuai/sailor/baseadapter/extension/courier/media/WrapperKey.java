/*
 * Key whose equality and hash delegate to the wrapped Callback, so two wrappers around the same
 * callback match as map or set keys. Two wrappers around null also match each other.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media;

import java.util.Objects;

public final class WrapperKey {
    public final MediaManager.Callback wrapped;

    public WrapperKey(MediaManager.Callback wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (o instanceof WrapperKey)
            return Objects.equals(wrapped, ((WrapperKey) o).wrapped);
        else
            return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(wrapped);
    }
}
