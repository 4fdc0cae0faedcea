/*
 * Root adapter interface; every extending interface inherits its KEY constant "default".
 */
package com.sankuai.sailor.infra.commons.adapter;

import androidx.annotation.Keep;

@Keep
public interface IAdapter {
    String KEY = "default";
}
