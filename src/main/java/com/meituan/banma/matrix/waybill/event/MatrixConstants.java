/*
 * Defines the string keys for rider, waybill and arrival events and gives numeric codes to some of
 * them in a static initializer. Each of three ordered lists draws from its own counter, so a key's
 * code is that counter's base plus the key's 1-based position in its list. getEventCode reads the
 * resulting map. Keys that are never put into it, such as the helmet, arrival-change and config
 * keys, resolve to 0.
 */
package com.meituan.banma.matrix.waybill.event;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MatrixConstants {
    public static final String EVENT_APP_START = "appStart";
    public static final String EVENT_LOGIN_SUCCESS = "loginSuccess";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_STATUS_ON = "riderStatusOn";
    public static final String EVENT_STATUS_OFF = "riderStatusOff";
    public static final String EVENT_LOCATE_SUCCESS = "locationSuccess";


    public static final String EVENT_CLICK_ACCEPT = "cAccept";
    public static final String EVENT_CLICK_ARRIVE = "cArrive";
    public static final String EVENT_CLICK_FETCH = "cFetch";
    public static final String EVENT_CLICK_DELIVERY = "cDelivery";
    public static final String EVENT_CLICK_CANCEL = "cCancel";

    public static final String EVENT_REQUEST_ACCEPT = "rAccept";
    public static final String EVENT_REQUEST_ARRIVE = "rArrive";
    public static final String EVENT_REQUEST_FETCH = "rFetch";
    public static final String EVENT_REQUEST_DELIVERY = "rDelivery";
    public static final String EVENT_REQUEST_CANCEL = "rCancel";

    public static final String EVENT_ACCEPT_SUCCESS = "acceptSuc";
    public static final String EVENT_ARRIVE_SUCCESS = "arriveSuc";
    public static final String EVENT_FETCH_SUCCESS = "fetchSuc";
    public static final String EVENT_DELIVERY_SUCCESS = "deliverySuc";
    public static final String EVENT_CANCEL_SUCCESS = "cancelSuc";

    //user address modified
    public static final String EVENT_USER_MODIFY_ADDRESS = "userModifyAddress";

    public static final String EVENT_HELMET_UPLINK_CMD = "helmetUplinkCmd";
    public static final String EVENT_HELMET_DOWNLINK_CMD = "helmetDownlinkCmd";

    public static final String EVENT_FETCH_WAYBILL_LIST_CHANGED = "fetchWaybillListChanged";
    public static final String EVENT_DELIVERY_WAYBILL_LIST_CHANGED = "deliveryWaybillListChanged";

    public static final String EVENT_FIRST_ARRIVE_POI = "firstArrivePoi";
    public static final String EVENT_ARRIVE_POI_CHANGED = "arrivePoiChanged";
    public static final String EVENT_FIRST_ARRIVE_USER = "firstArriveUser";
    public static final String EVENT_ARRIVE_USER_CHANGED = "arriveUserChanged";
    public static final String EVENT_ARRIVE_OOA = "vArriveOOA";
    public static final String EVENT_FETCH_OOA = "vFetchOOA";
    public static final String EVENT_DELIVERY_OOA = "vDeliveryOOA";

    //get config update event
    public static final String EVENT_CFG_UPDATE = "configFetched";

    /**
     * These are plain constants outside eventKeyToCodeMap, so getEventCode never returns them.
     */
    public static final int DATA_FETCH_WAYBILL_LIST = 40001;

    public static final int DATA_DELIVERY_WAYBILL_LIST = 40002;

    /**
     * Filled once during class initialization and afterwards only read, through getEventCode.
     */
    private static final Map<String, Integer> eventKeyToCodeMap = new HashMap<>();

    /**
     * incrementAndGet runs before the first put, so this list starts at 10001: appStart is 10001
     * and locationSuccess is 10006.
     */
    private static final AtomicInteger commonCode = new AtomicInteger(10000);
    private static final List<String> commonKeyList = Arrays.asList(
            EVENT_APP_START,
            EVENT_LOGIN_SUCCESS,
            EVENT_LOGOUT,
            EVENT_STATUS_ON,
            EVENT_STATUS_OFF,
            EVENT_LOCATE_SUCCESS
    );

    /**
     * Keys are grouped by action as click, request and success, and arrive, fetch and delivery
     * each add their OOA key. Codes run from 20001 for cAccept to 20019 for userModifyAddress, and
     * inserting a key in the middle of the list renumbers every key after it.
     */
    private static final AtomicInteger waybillStateCode = new AtomicInteger(20000);
    private static final List<String> waybillStateKeyList = Arrays.asList(
            EVENT_CLICK_ACCEPT,
            EVENT_REQUEST_ACCEPT,
            EVENT_ACCEPT_SUCCESS,

            EVENT_CLICK_ARRIVE,
            EVENT_REQUEST_ARRIVE,
            EVENT_ARRIVE_SUCCESS,
            EVENT_ARRIVE_OOA,

            EVENT_CLICK_FETCH,
            EVENT_REQUEST_FETCH,
            EVENT_FETCH_SUCCESS,
            EVENT_FETCH_OOA,

            EVENT_CLICK_DELIVERY,
            EVENT_REQUEST_DELIVERY,
            EVENT_DELIVERY_SUCCESS,
            EVENT_DELIVERY_OOA,

            EVENT_CLICK_CANCEL,
            EVENT_REQUEST_CANCEL,
            EVENT_CANCEL_SUCCESS,
            EVENT_USER_MODIFY_ADDRESS
    );

    /**
     * Gives fetchWaybillListChanged the code 30001 and deliveryWaybillListChanged the code 30002.
     */
    private static final AtomicInteger waybillListCode = new AtomicInteger(30000);
    private static final List<String> waybillListKeyList = Arrays.asList(
            EVENT_FETCH_WAYBILL_LIST_CHANGED,
            EVENT_DELIVERY_WAYBILL_LIST_CHANGED
    );

    static {
        // The loops run in list order, and because put overwrites, a key that appeared in two
        // lists would keep the code from the later loop.
        for (String eventKey : commonKeyList) {
            eventKeyToCodeMap.put(eventKey, commonCode.incrementAndGet());
        }

        for (String eventKey : waybillStateKeyList) {
            eventKeyToCodeMap.put(eventKey, waybillStateCode.incrementAndGet());
        }

        for (String eventKey : waybillListKeyList) {
            eventKeyToCodeMap.put(eventKey, waybillListCode.incrementAndGet());
        }
    }

    /**
     * containsKey is checked first because unboxing the null returned for a missing entry would
     * throw. Unknown keys return 0, which no listed key is assigned.
     */
    public static int getEventCode(String eventKey) {
        if (eventKeyToCodeMap != null && eventKeyToCodeMap.containsKey(eventKey)) {
            return eventKeyToCodeMap.get(eventKey);
        } else {
            return 0;
        }
    }
}
