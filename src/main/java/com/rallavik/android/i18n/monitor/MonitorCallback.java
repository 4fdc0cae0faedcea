/*
 * Callback that receives a monitor report as a result map plus a meta map.
 */
package com.rallavik.android.i18n.monitor;

import java.util.HashMap;

public interface MonitorCallback {

    void onReport(HashMap result, HashMap meta);

}
