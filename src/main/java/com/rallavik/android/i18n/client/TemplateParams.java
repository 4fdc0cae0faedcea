/*
 * Holds named template values in a HashMap, with a builder that starts from a copy of an existing
 * map.
 */
package com.rallavik.android.i18n.client;

import java.util.HashMap;

/**
 * 模板参数
 */
public final class TemplateParams {

    public final HashMap params;

    public TemplateParams() {
        params = new HashMap();
    }

    /**
     * Arguments come value first, then key; putPluralCount uses the fixed key "pluralCount".
     */
    public void put(final Object value, final String key) {
        params.put(key, value);
    }

    public void putPluralCount(Number count) {
        params.put("pluralCount", count);
    }

    public static TemplateParams of(final Object value, final String key) {
        final TemplateParams templateParams = new TemplateParams();
        templateParams.params.put(key, value);
        return templateParams;
    }

    public static final class TemplateParamsBuilder {

        public final HashMap params;

        public TemplateParamsBuilder(final HashMap params) {
            // Copying here keeps the builder's puts out of the map it was started from.
            this.params = new HashMap(params);
        }

        public void put(final Object value, final String key) {
            this.params.put(key, value);
        }

        public void putPluralCount(Long count) {
            params.put("pluralCount", count);
        }

        public TemplateParams build() {
            // The builder's map is handed over without a copy, so puts made after build also show
            // up in the built params.
            return new TemplateParams(params);
        }
    }

    public TemplateParams(final HashMap params) {
        this.params = params;
    }
}
