/*
 * Lookup contract that returns the route protocol for a sidebar menu id.
 */
package com.meituan.banma.router.base.util;

import com.meituan.banma.router.base.protocol.ProtocolBean;

public interface DynSidebarDataListener {
    ProtocolBean getMenuSkipData(String id);
}
