/*
 * Holds one public string, params; @Keep stops code shrinking from removing or renaming it.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import androidx.annotation.Keep;

@Keep
public class PollingBean {
    public String params;
}
