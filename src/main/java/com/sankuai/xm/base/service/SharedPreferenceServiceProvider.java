/*
 * Returns the ElephantSharedPreference instance. CommonServiceRegistry registers this creator for
 * the Android SharedPreferences type.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.ElephantSharedPreference;

public final class SharedPreferenceServiceProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return ElephantSharedPreference.getInstance();
    }
}
