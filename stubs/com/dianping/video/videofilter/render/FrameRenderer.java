package com.dianping.video.videofilter.render;

/**
 * Stand-in for the video SDK's GL frame renderer (its GPU filter pipeline is not in this build):
 * a frame "rendered" draws nothing.
 */
public class FrameRenderer {

    /** Draws the current frame; the stand-in has nothing to draw. */
    public void render() {
    }
}
