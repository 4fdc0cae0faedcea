/*
 * Called with a width and height, as ResizableTarget.getSize does.
 */
package com.squareup.picasso;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
