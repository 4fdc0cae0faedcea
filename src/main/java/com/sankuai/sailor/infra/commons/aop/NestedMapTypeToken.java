/*
 * Subclassing TypeToken captures HashMap<String, HashMap<String, Object>> as a Type for
 * loadI18nConfig.
 */
package com.sankuai.sailor.infra.commons.aop;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class NestedMapTypeToken extends TypeToken<HashMap<String, HashMap<String, Object>>> {
    public NestedMapTypeToken() {}
}
