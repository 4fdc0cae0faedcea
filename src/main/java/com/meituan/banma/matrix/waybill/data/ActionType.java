/*
 * Integer action codes; the state dispatcher passes arrive, fetch and deliver codes to wifi scans.
 */
package com.meituan.banma.matrix.waybill.data;

public interface ActionType {
    int TYPE_ARRIVE_POI = 1;
    int TYPE_BLE_CHANGE = 3;
    int TYPE_DEFAULT = -1;
    int TYPE_DELIVER = 4;
    int TYPE_FETCH = 2;
}
