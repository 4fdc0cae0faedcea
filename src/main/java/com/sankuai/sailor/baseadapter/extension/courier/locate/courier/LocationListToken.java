/*
 * Carries the generic type List<LocationInfo>, so Gson in LocationCache can parse the stored JSON
 * array into LocationInfo objects.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier;

import com.google.gson.reflect.TypeToken;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;

import java.util.List;

class LocationListToken extends TypeToken<List<LocationInfo>> {
    public LocationListToken() {
    }
}
