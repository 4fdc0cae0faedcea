/*
 * Integer codes for the connection mode chosen by ServiceMethodParser.getConnectionType.
 */
package com.meituan.banma.matrix.base.net.annotation;

public @interface ConnectionType {
    int CONNECTION_TYPE_CONFIG = 0;
    int CONNECTION_TYPE_HTTP = 1;
    int CONNECTION_TYPE_CIP = 2;
    int CONNECTION_TYOE_CIP_POST_FAIL_OVER = 3;
}
