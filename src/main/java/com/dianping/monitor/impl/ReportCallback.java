/*
 * Empty interface with no methods; implementing it requires nothing.
 */
package com.dianping.monitor.impl;

public interface ReportCallback {}
