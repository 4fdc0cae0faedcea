package com.dianping.nvnetwork;

import java.util.HashMap;

/**
 * A merged holder: the MSI canvas keeps its pending map in it (CanvasResources).
 */
public final class FallbackResultMapper {
    public final Object fallback = new HashMap<>();
}
