/*
 * Container for JsMarker, an empty interface with no methods.
 */
package com.sankuai.waimai.mach.jsv8;

public interface JsInterfaces {
    interface JsMarker {
    }
}
