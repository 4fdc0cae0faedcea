/*
 * Callback that receives one string key and its string value per call.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

public interface KeyValueCallback {

    void onKeyValue(String key, String value);
}
