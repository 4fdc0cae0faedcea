/*
 * Callback that takes one raw Map and leaves its handling to implementations.
 */
package com.sankuai.waimai.mach;

import java.util.Map;

public interface MapConsumer {
    void accept(Map map);
}
