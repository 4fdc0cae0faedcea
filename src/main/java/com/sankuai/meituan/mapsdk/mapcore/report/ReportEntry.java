/*
 * Holds one report record made of a name, a category and a parameter map, all fixed at
 * construction; the map is kept by reference, not copied.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.HashMap;

public final class ReportEntry {

    public final String name;

    public final String category;

    public final HashMap params;

    public ReportEntry(String name, String category, HashMap params) {
        this.name = name;
        this.category = category;
        this.params = params;
    }
}
