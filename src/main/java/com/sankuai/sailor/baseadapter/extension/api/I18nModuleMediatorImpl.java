/*
 * I18n module mediator whose doStaticMethod subscribes a LocaleChangeListener to I18nEnvironment
 * locale changes. Each call creates and adds a new listener instance.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import com.sankuai.sailor.baseadapter.commons.mach.module.DaltaVoI18nModule;
import com.rallavik.android.i18n.I18nEnvironment;

public final class I18nModuleMediatorImpl extends DaltaVoI18nModule.IDaltaVoI18nModuleMediator {

    @Override
    public void doStaticMethod() {
        I18nEnvironment.addListener(
                new LocaleChangeListener());
    }

}
