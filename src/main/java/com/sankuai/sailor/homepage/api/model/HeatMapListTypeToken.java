/*
 * Gives Gson the full generic List<H3HeatCell> type for parsing decoded heat map JSON.
 */
package com.sankuai.sailor.homepage.api.model;

import com.google.gson.reflect.TypeToken;

import com.sankuai.sailor.homepage.api.bean.H3HeatCell;

import java.util.List;

class HeatMapListTypeToken extends TypeToken<List<H3HeatCell>> {
    public HeatMapListTypeToken() {
    }
}
