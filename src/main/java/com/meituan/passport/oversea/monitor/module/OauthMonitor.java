/*
 * Declares an empty final subclass of MonitorUtils that adds no members.
 */
package com.meituan.passport.oversea.monitor.module;

import com.dianping.monitor.MonitorUtils;

public final class OauthMonitor extends MonitorUtils {
}
