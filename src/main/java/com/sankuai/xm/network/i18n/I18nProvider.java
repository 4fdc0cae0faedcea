package com.sankuai.xm.network.i18n;

/**
 * Declares no methods; it is used only as a type.
 */
public interface I18nProvider {
}
