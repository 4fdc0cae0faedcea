/*
 * Receives render progress: start, the rendered node, typed messages, progress values, finish and
 * failure.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.RenderNode;

public interface RenderCallback {
    void onStart();

    void onRendered(RenderNode node);

    void onMessage(String type, String message);

    void onFinish();

    void onProgress(int progress);

    void onFailure(Exception exception);
}
