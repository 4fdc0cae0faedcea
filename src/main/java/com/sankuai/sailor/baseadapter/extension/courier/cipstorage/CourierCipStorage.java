/*
 * Singleton storage named "sailor_courier_config", built on BaseStorage. The nested holder class
 * delays construction until getInstance is first called, following JVM class initialization.
 * AdjustTracker keeps its first-main-page flag here.
 */
package com.sankuai.sailor.baseadapter.extension.courier.cipstorage;

import com.sankuai.sailor.infra.base.storage.BaseStorage;

public final class CourierCipStorage extends BaseStorage {
    public static CourierCipStorage getInstance() {
        return CourierCipStorageHolder.INSTANCE;
    }

    public CourierCipStorage(String name) {
        super(name);
    }

    public static final class CourierCipStorageHolder {
        public static final CourierCipStorage INSTANCE = new CourierCipStorage("sailor_courier_config");
    }
}
