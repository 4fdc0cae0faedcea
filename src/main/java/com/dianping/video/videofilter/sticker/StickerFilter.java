/*
 * Draws an input texture and then a set of sticker quads over it, optionally into its own
 * offscreen framebuffer. setStickerInfos supplies candidate StickerInfo objects; updateStickers,
 * called with a time, keys each visible one by its identity hash, creates a StickerItem for new
 * keys and destroys items whose info became hidden; drawStickers then draws the keyed items.
 * onDestroy releases every item and GL object.
 */
package com.dianping.video.videofilter.sticker;

import android.opengl.GLES20;

import com.dianping.video.videofilter.gpuimage.BaseFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class StickerFilter extends BaseFilter {
    public int[] framebuffers;
    public int[] textures;
    /**
     * stickers maps an identity-hash key to its StickerItem; stickerKeys lists the keys to draw,
     * in infos order; infos holds the StickerInfo candidates.
     */
    public final HashMap<String, StickerItem> stickers = new HashMap<>();
    public final ArrayList stickerKeys = new ArrayList();
    public final ArrayList infos = new ArrayList();

    @Override
    public final void onDestroy() {
        Iterator iterator = this.stickers.values().iterator();
        while (iterator.hasNext()) {
            StickerItem sticker = (StickerItem) iterator.next();
            sticker.destroy();
        }

        this.stickers.clear();
        this.infos.clear();
        this.stickerKeys.clear();

        // Cleared so a later size change allocates no framebuffer until enableFramebuffer is
        // called again; names are nulled so repeated calls skip deletion.
        this.useFramebuffer = false;

        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            this.textures = null;
        }

        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            this.framebuffers = null;
        }
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        this.width = width;
        this.height = height;

        // The old pair is deleted before a new one is made, so a resize replaces rather than adds
        // GL objects; width and height are kept for items created later in updateStickers.
        if (this.framebuffers != null) {
            if (this.textures != null) {
                GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
                this.textures = null;
            }

            if (this.framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
                this.framebuffers = null;
            }
        }

        if (useFramebuffer) {
            // Allocates an empty RGBA texture at the output size with linear filtering and edge
            // clamping, attaches it as color attachment 0, then unbinds both so nothing draws into
            // it until drawStickers binds it.
            this.framebuffers = new int[1];
            this.textures = new int[1];
            GLES20.glGenFramebuffers(1, this.framebuffers, 0);
            GLES20.glGenTextures(1, this.textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.outputWidth, this.outputHeight,
                    0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textures[0], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public final int getTextureId() {
        if (this.textures != null && this.textures[0] != -1) {
            return this.textures[0];
        }
        return -1;
    }

    public final boolean hasStickers() {
        return this.stickerKeys.size() != 0;
    }

    public int width;
    public int height;

    public boolean useFramebuffer;

    public final void drawStickers(int textureId, FloatBuffer stickerVertexBuffer, FloatBuffer stickerCoordinateBuffer, FloatBuffer coordinateBuffer) {

        if (!this.isInitialized())
            return;
        // framebuffers is only allocated in onOutputSizeChanged; before that size change the draw
        // goes to the framebuffer already bound.
        if (this.useFramebuffer && this.framebuffers != null)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);


        // Any exception ends the draw; blending is disabled and the framebuffer unbound.
        try {
            // The input texture is drawn first, then each sticker goes on top, so later keys in
            // stickerKeys cover earlier ones.
            onDraw(textureId, stickerVertexBuffer, stickerCoordinateBuffer);

            GLES20.glEnable(GLES20.GL_BLEND);
            // Premultiplied-alpha blending: the source is added whole and the destination scaled
            // by one minus source alpha, so a sticker pixel with alpha 0.25 keeps 75% of the color
            // beneath.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            Iterator iterator = this.stickerKeys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                StickerItem sticker = this.stickers.get(key);
                if (sticker != null) {
                    sticker.draw(coordinateBuffer);
                }
            }

            GLES20.glDisable(GLES20.GL_BLEND);
            if (this.useFramebuffer)
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        } catch (Exception e) {
            e.printStackTrace();
            GLES20.glDisable(GLES20.GL_BLEND);
            if (this.useFramebuffer)
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public final void updateStickers(long currentTimeMillis) {
        // Rebuilt from scratch each call, so only infos visible at this time are drawn next.
        this.stickerKeys.clear();
        Iterator iterator = this.infos.iterator();

        while (iterator.hasNext()) {
            StickerInfo info = (StickerInfo) iterator.next();
            if (info.isVisible(currentTimeMillis)) {
                // Every visible info adds its own key, so each has its own StickerItem.
                String key = String.valueOf(System.identityHashCode(info));
                this.stickerKeys.add(key);
                boolean containsKey = this.stickers.containsKey(key);
                if (!containsKey) {
                    StickerItem sticker = new StickerItem();
                    sticker.textureId = -1;
                    sticker.vbo = 0;
                    // Byte offsets into the item's VBO: positions at 0, texture coordinates at 32,
                    // since four xy float pairs take 32 bytes.
                    sticker.offsets = new int[]{0, 32};
                    sticker.info = info;
                    sticker.init();
                    // New items take the current size here; onOutputSizeChanged does not pass
                    // later sizes on to existing items.
                    sticker.onOutputSizeChanged(this.width, this.height);
                    this.stickers.put(key, sticker);
                }
            } else {
                // A hidden info destroys only its own item.
                StickerItem sticker = this.stickers.remove(String.valueOf(System.identityHashCode(info)));
                if (sticker != null) {
                    sticker.onDestroy();
                }
            }
        }
    }


    public final void setStickerInfos(ArrayList infos) {
        // Items built for infos no longer listed stay in stickers until onDestroy, as
        // updateStickers visits only current infos.
        this.infos.clear();
        this.infos.addAll(infos);
    }

    public final void enableFramebuffer() {
        // Takes effect at the next onOutputSizeChanged, which allocates the framebuffer and
        // texture.
        this.useFramebuffer = true;
    }
}
