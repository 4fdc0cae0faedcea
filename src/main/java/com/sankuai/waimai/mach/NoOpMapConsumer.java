/*
 * MapConsumer that ignores every map it receives.
 */
package com.sankuai.waimai.mach;

import java.util.Map;

public final class NoOpMapConsumer implements MapConsumer {
    @Override  // com.sankuai.waimai.mach.MapConsumer
    public final void accept(Map map) {
    }
}
