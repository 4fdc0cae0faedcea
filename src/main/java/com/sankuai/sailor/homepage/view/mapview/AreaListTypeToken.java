/*
 * Gson type token whose getType() returns the full generic type List<HomepageAreaInfo.OpenArea>,
 * so decoding keeps the element type.
 */
package com.sankuai.sailor.homepage.view.mapview;

import com.google.gson.reflect.TypeToken;
import com.sankuai.sailor.homepage.api.bean.HomepageAreaInfo;

import java.util.List;

class AreaListTypeToken extends TypeToken<List<HomepageAreaInfo.OpenArea>> {
}
