/*
 * Source-retained int constants for offline, online and busy work states.
 */
package com.sankuai.sailor.homepage.api.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CourierWorkStatus {

    int OFFLINE = 0; // 下线

    int ONLINE = 1; // 上线

    int BUSY = 2; // 忙碌
}
