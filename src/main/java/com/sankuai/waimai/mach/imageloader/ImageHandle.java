package com.sankuai.waimai.mach.imageloader;

/**
 * The result of one image load that is handed to an ImageResultListener.
 */
public interface ImageHandle {
}
