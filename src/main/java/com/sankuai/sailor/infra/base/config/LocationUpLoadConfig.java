/*
 * A plain settings holder with an on/off flag, a loop time and a city list that starts empty.
 */
package com.sankuai.sailor.infra.base.config;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;

@Keep
public class LocationUpLoadConfig {

    public boolean enable;

    public long loop_time;

    public List<String> cityList = Collections.emptyList();
}
