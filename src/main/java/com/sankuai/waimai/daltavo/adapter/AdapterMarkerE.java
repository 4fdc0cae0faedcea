/*
 * Declares an empty interface with no members, so implementing it adds nothing.
 */
package com.sankuai.waimai.daltavo.adapter;

public interface AdapterMarkerE {

}
