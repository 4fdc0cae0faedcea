/*
 * Holds overlays in a copy-on-write set, so a duplicate is stored once and an iteration keeps its
 * snapshot even if add, remove or clear run during it.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {

    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();

    public final void add(@NonNull IdentifiableOverlay marker) {
        this.listeners.add(marker);
    }

    public final void clear() {
        this.listeners.clear();
    }

    /**
     * Returns the live set rather than a copy, so callers can change it directly.
     */
    public final CopyOnWriteArraySet getListeners() {
        return this.listeners;
    }

    public final void remove(@NonNull IdentifiableOverlay marker) {
        this.listeners.remove(marker);
    }
}
