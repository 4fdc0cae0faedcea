/*
 * Whenever the I18n compass changes, releases every client held by the owning RetrofitTask's
 * helper and clears the RequestManager API cache.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

public final class CompassChangeListener implements I18nManager.CompassChangeCallback {

    public final RetrofitTask owner;

    public CompassChangeListener(RetrofitTask owner) {
        this.owner = owner;
    }

    @Override
    public final void OnCompassChange(I18nCompassChangeEventParams eventParams) {
        // retrofitHelper is assigned in RetrofitTask.runTask before this listener is registered.
        this.owner.retrofitHelper.releaseAll();
        RequestManager.clearApiCache();
    }
}
