/*
 * Carries the host's five adapters into DaltaVoManager.init. Each getter returns one stored field
 * as the SDK interface type the manager expects. The nested builder collects the same five fields
 * and copies them into a new instance in build.
 */
package com.sankuai.waimai.machpro;

import com.sankuai.sailor.baseadapter.extension.courier.mach.image.MachImageLoadAdapter;
import com.sankuai.sailor.launcher.task.DaltaVoTask.MachEnvInfoAdapter;
import com.sankuai.sailor.launcher.task.DaltaVoTask.MachNoopAdapter;
import com.sankuai.sailor.launcher.task.DaltaVoTask.TimeAdapter;
import com.sankuai.sailor.launcher.task.DaltaVoTask.TypefaceAdapter;
import com.sankuai.waimai.machpro.adapter.FontAdapter;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.machpro.adapter.LoggerAdapter;
import com.sankuai.waimai.machpro.adapter.NetworkAdapter;
import com.sankuai.waimai.machpro.adapter.RouterAdapter;

public final class MachAdapters {
    public MachImageLoadAdapter imageLoadAdapter;
    /**
     * Each field holds a concrete host adapter type that a getter below hands out under an SDK
     * interface type; for example, typefaceAdapter comes back from getRouterAdapter as a
     * FontAdapter.
     */
    public TimeAdapter networkAdapter;
    public MachEnvInfoAdapter storageAdapter;
    public MachNoopAdapter logAdapter;
    public TypefaceAdapter typefaceAdapter;

    /**
     * DaltaVoManager.init takes fontAdapter from getRouterAdapter and routerAdapter from
     * getStorageAdapter. Keep this pairing in mind when renaming getters.
     */
    public final ImageAdapter getBaseAdapter() {
        return imageLoadAdapter;
    }

    public final NetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    public final RouterAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public final LoggerAdapter getLoggerAdapter() {
        return logAdapter;
    }

    public final FontAdapter getRouterAdapter() {
        return typefaceAdapter;
    }

    /**
     * Setters return void, so each call is a separate statement rather than a chain. Any adapter
     * not set stays null in the built object, and DaltaVoManager.init stores that null as is.
     */
    public static final class MachAdaptersBuilder {
        public MachImageLoadAdapter imageLoadAdapter;
        public TimeAdapter networkAdapter;
        public MachEnvInfoAdapter storageAdapter;
        public MachNoopAdapter logAdapter;
        public TypefaceAdapter typefaceAdapter;

        /**
         * Copies the current references into a fresh MachAdapters; setting an adapter on the
         * builder afterwards does not change an instance already built.
         */
        public final MachAdapters build() {
            MachAdapters adapters = new MachAdapters();
            adapters.imageLoadAdapter = this.imageLoadAdapter;
            adapters.networkAdapter = this.networkAdapter;
            adapters.typefaceAdapter = this.typefaceAdapter;
            adapters.logAdapter = this.logAdapter;
            adapters.storageAdapter = this.storageAdapter;
            return adapters;
        }

        public final void imageLoadAdapter(MachImageLoadAdapter imageLoadAdapter) {
            this.imageLoadAdapter = imageLoadAdapter;
        }

        public final void networkAdapter(TimeAdapter networkAdapter) {
            this.networkAdapter = networkAdapter;
        }

        public final void storageAdapter(MachEnvInfoAdapter storageAdapter) {
            this.storageAdapter = storageAdapter;
        }

        public final void logAdapter(MachNoopAdapter logAdapter) {
            this.logAdapter = logAdapter;
        }

        public final void typefaceAdapter(TypefaceAdapter typefaceAdapter) {
            this.typefaceAdapter = typefaceAdapter;
        }
    }

}
