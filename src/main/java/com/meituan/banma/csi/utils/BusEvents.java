/*
 * Holds bus event payloads; DisplayWaybillListByTypeEvent carries one waybill list type.
 */
package com.meituan.banma.csi.utils;

public interface BusEvents {
    class DisplayWaybillListByTypeEvent {
        public int type;

        public DisplayWaybillListByTypeEvent(int type) {
            this.type = type;
        }
    }
}
