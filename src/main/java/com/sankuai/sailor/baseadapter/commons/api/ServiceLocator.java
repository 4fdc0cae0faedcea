/*
 * Lazily creates a shared ServiceRegistry; the volatile field and a second null check under the
 * class lock stop concurrent first getInstance calls from building two.
 */
package com.sankuai.sailor.baseadapter.commons.api;

import com.meituan.android.mrn.utils.ServiceRegistry;

public final class ServiceLocator {

    public static volatile ServiceRegistry instance;

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ServiceRegistry();
                }
            }
        }
        return instance;
    }

}
