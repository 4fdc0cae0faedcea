/*
 * Draws one sticker as a textured quad from a vertex buffer object holding positions at offsets[0]
 * and texture coordinates at offsets[1]. Vertices, texture and buffer are built lazily on the
 * first draw and reused; onDestroy deletes the texture and buffer and resets their ids so the next
 * draw rebuilds them.
 */
package com.dianping.video.videofilter.sticker;

import android.opengl.GLES20;

import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.TextureHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class StickerItem extends BaseFilter {
    public StickerInfo info;
    public FloatBuffer vertexBuffer;
    public int textureId = -1;
    public int vbo;
    public int[] offsets;

    @Override
    public final void onDestroy() {
        final int[] textures = {this.textureId};
        GLES20.glDeleteTextures(1, textures, 0);
        this.textureId = -1;
        final int[] buffers = {this.vbo};
        GLES20.glDeleteBuffers(1, buffers, 0);
        this.vbo = 0;
    }

    public final void draw(FloatBuffer coordinateBuffer) {
        final float[] vertices;

        if (this.vertexBuffer == null) {
            vertices = new float[]{-1, 1, -1, 1, -1, 1, -1, 1};

            // Every pair gives offsetX = -1 - (-1) = 0 and offsetY = 1 - 1 = 0, and the angle is
            // 0, so each point stays at (-1, 1); a zero output width or height turns a 0/0 term
            // into NaN.
            for (int i = 0; i < vertices.length; i += 2) {
                float offsetX = vertices[i] - -1;
                float offsetY = vertices[i + 1] - 1;

                //rotate
                vertices[i] = -1 + offsetX * (float) Math.cos(Math.toRadians(0)) + offsetY * (float) Math.sin(Math.toRadians(0)) * getOutputWidth() / getOutputHeight();
                vertices[i + 1] = 1 - offsetX * (float) Math.sin(Math.toRadians(0)) * getOutputHeight() / getOutputWidth() + offsetY * (float) Math.cos(Math.toRadians(0));
            }

            // 32 bytes hold the eight floats, in native order for GL.
            this.vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.vertexBuffer.put(vertices).position(0);
        }

        if (info != null && info.bitmap != null) {
            // Loaded once; with no bitmap the id stays -1.
            if (this.textureId == -1)
                this.textureId = TextureHelper.loadTexture(info.bitmap, -1);
        }

        if (this.vbo == 0) {
            this.vertexBuffer.position(0);
            coordinateBuffer.position(0);

            int B;
            int[] vbo = new int[1];
            GLES20.glGenBuffers(1, vbo, 0);
            this.vbo = vbo[0];

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vbo);
            B = 32;
            // 64 bytes: 32 for positions and 32 for texture coordinates; coordinateBuffer is
            // copied only when the buffer is created, so later changes to it aren't seen.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, B + 32,
                    null, GLES20.GL_STATIC_DRAW);

            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER,
                    offsets[0], 32, vertexBuffer);
            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER,
                    offsets[1], 32, coordinateBuffer);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo);
        onDrawVbo(textureId, offsets[0], offsets[1]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
}
