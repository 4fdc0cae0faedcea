/*
 * Async render task bound to one MachRenderState. After the background work, it draws the
 * resulting node into the state's host and target and then writes back to that state.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.model.data.PerfTimer;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.render.Renderer;
import com.sankuai.waimai.mach.render.RendererAsyncTask;

import java.util.Map;

public final class RenderTask extends RendererAsyncTask {
    public final Mach.MachRenderState state;

    public RenderTask(Mach.MachRenderState state, Mach mach, Map map, Map extraMap, int width, int height, PerfTimer perfTimer) {
        super(mach, map, extraMap, width, height, perfTimer, null);
        this.state = state;
    }

    @Override  // com.sankuai.waimai.mach.render.RendererAsyncTask
    public final void onPostExecute(RenderNode renderNode) {
        super.onPostExecute(renderNode);
        Renderer.render(this.state.renderHost, this.state.renderTarget, renderNode, this.state.renderMode);
        // Clears the state's reference to this task once its node has been drawn.
        this.state.renderTask = null;
        // Only mode 0 starts the JS engine, and it does so only after the node has been rendered.
        if(this.state.renderMode == 0) {
            this.state.mach.initJSEngineAndCreate(this.state.createParams);
        }
    }
}
