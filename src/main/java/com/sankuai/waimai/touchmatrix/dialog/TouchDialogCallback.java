/*
 * Marker interface that declares no methods, so implementing it requires nothing.
 */
package com.sankuai.waimai.touchmatrix.dialog;

public interface TouchDialogCallback {
}
