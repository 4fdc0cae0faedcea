/*
 * Empty interface whose binary name the generated collector's annotation records.
 */
package com.meituan.banma.routerconfig.processor;

public interface IRouteConfigCollector {
}
