/*
 * Computes a hex fingerprint of a drawable's image by scaling its bitmap to 50x50, copying the raw
 * pixel bytes and running them through Digest.
 */
package com.alvotia.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class DrawableHasher {

    // Hashes the pixels of a 50x50 scaled copy of the drawable's bitmap; null if it has none.
    public static final String hashDrawable(Drawable drawable) throws IOException {
        String result = null;
        Bitmap bitmap = null;

        // Other drawable types, and a BitmapDrawable without a bitmap, leave bitmap null and so
        // yield null.
        if (drawable instanceof BitmapDrawable &&
                ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 50, 50, false);
        }

        if (bitmap != null) {
            int bytesPerRow = bitmap.getRowBytes();
            // The buffer is row bytes times height, so it holds the whole scaled bitmap including
            // any row padding. The pixel layout therefore shapes the hash.
            ByteBuffer buffer = ByteBuffer.allocate(bytesPerRow * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(buffer);
            byte[] byteArray = buffer.array();
            Digest hasher = new Digest();
            hasher.update(byteArray);
            // Each digest byte is formatted by the shared hex formatter, and the results are
            // joined with no separator, prefix or suffix.
            result = kotlin.collections.ArraysKt.joinToString(hasher.digest(), "", "", "", -1, "", HexByteFormatterKt.getHexByteFormatter());
        }
        return result;
    }
}
