package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The image loader's entry (one for the application): load() starts a request, cancelAll() stops every request
 * still running. Requests are decoded and cached by Glide.
 */
public final class PicassoConfig {

    /** The order in which a request is run. */
    public enum Priority {
        IMMEDIATE
    }

    /** Where a loaded image came from. */
    public enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    private static PicassoConfig instance;

    final Context context;
    private final Set<Target<?>> running = new HashSet<>();

    private PicassoConfig(Context context) {
        this.context = context;
    }

    public static synchronized PicassoConfig with(Context context) {
        if (instance == null) {
            instance = new PicassoConfig(context.getApplicationContext());
        }
        return instance;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(this, path);
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, uri);
    }

    public void cancelAll() {
        List<Target<?>> targets;
        synchronized (running) {
            targets = new ArrayList<>(running);
            running.clear();
        }
        for (Target<?> target : targets) {
            Glide.with(context).clear(target);
        }
    }

    void started(Target<?> target) {
        synchronized (running) {
            running.add(target);
        }
    }

    void finished(Target<?> target) {
        synchronized (running) {
            running.remove(target);
        }
    }
}
