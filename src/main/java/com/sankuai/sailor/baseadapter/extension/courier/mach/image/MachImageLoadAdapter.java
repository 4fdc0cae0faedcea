package com.sankuai.sailor.baseadapter.extension.courier.mach.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.daltavo.component.image.GifImageSource;

import java.io.InputStream;
import java.net.URL;

/**
 * The app's image loader for Mach pages, handed to the engine through MachAdapters; it holds the
 * application context that image requests are made with.
 */
public final class MachImageLoadAdapter extends ImageAdapter {
    public final Context context;

    public MachImageLoadAdapter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Reads params.url (http(s), file or asset "assets://name") off the main thread, scales it to
     * params.width x params.height where both are set, shows it in params.view and reports the
     * result on the main thread.
     */
    @Override
    public void loadImage(final ImageLoadParams params, final ImageLoadCallback callback) {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(params.url);
                    if (bitmap != null && params.width > 0 && params.height > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, params.width, params.height, true);
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                ThreadUtils2.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            if (callback != null) {
                                callback.onLoadFailed();
                            }
                            return;
                        }
                        BitmapSource source = new BitmapSource(new BitmapDrawable(context.getResources(), result), params.url);
                        if (params.view != null) {
                            params.view.setImageDrawable(source.getDrawable());
                        }
                        if (callback != null) {
                            callback.onLoadSuccess(source);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream in;
        if (url.startsWith("assets://")) {
            in = context.getAssets().open(url.substring("assets://".length()));
        } else if (url.startsWith("/")) {
            in = new java.io.FileInputStream(url);
        } else {
            in = new URL(url).openStream();
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** A still image: no GIF playback. */
    static final class BitmapSource implements GifImageSource {
        private final Drawable drawable;
        private final String uri;

        BitmapSource(Drawable drawable, String uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        @Override
        public boolean isGif() {
            return false;
        }

        @Override
        public void setLoopCount(int loopCount) {
        }

        @Override
        public void startGif() {
        }

        @Override
        public void stopGif() {
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public String getUri() {
            return uri;
        }
    }
}
