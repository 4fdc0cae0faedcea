/*
 * Marker type for listeners that a ContentChangeNotifier accepts; it declares no methods.
 */
package com.sankuai.waimai.machpro.component.composite;

public interface ContentChangeListener {
}
