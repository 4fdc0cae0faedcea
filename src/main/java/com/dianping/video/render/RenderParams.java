/*
 * Mutable render settings for TemplateRenderer2: rotation, start time, materials, stickers, size,
 * HDR state and flip mode.
 */
package com.dianping.video.render;

import com.dianping.video.hdr.HdrColorSpace;

import java.util.ArrayList;

public final class RenderParams {
    public int rotation;
    public long startTime;
    public ArrayList materials;
    public ArrayList stickers;
    public int width;
    public int height;
    public HdrColorSpace hdrConfig;
    public boolean hdrEnabled;
    public int flipMode;
}
