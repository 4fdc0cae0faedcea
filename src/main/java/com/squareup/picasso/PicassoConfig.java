package com.squareup.picasso;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.squareup.picasso.integration.okhttp3.OkHttpStreamFetcher;
import com.squareup.picasso.load.data.ImageFetcher;
import com.squareup.picasso.load.data.ImageFetcherFactory;
import com.squareup.picasso.model.ImageUrl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * The image loader's entry (one for the application): load() starts a request, cancelAll() stops every request
 * still running. Requests are decoded and cached by Glide; URLs are fetched through the client set with setClient()
 * (none: Glide's own URL connection), other models through the fetchers registered for their type.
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
    private Object client;

    private PicassoConfig(Context context) {
        this.context = context;
    }

    public static synchronized PicassoConfig with(Context context) {
        if (instance == null) {
            instance = new PicassoConfig(context.getApplicationContext());
        }
        return instance;
    }

    /** A request for a URL or path string, a Uri, or a model whose fetchers are registered. */
    public RequestCreator load(Object model) {
        return new RequestCreator(this, model);
    }

    /** Each request whose model is a modelClass goes through a fetcher that factory makes for it. */
    public static <M> void register(Context context, Class<M> modelClass, ImageFetcherFactory<? super M, ?> factory) {
        Glide.get(context).getRegistry().prepend(modelClass, InputStream.class, new FetcherLoader<>(factory));
    }

    public Object client() {
        return client;
    }

    /** URLs are fetched through client if it is an OkHttpClient, else through Glide's own URL connection. */
    public void setClient(Object client) {
        this.client = client;
        ModelLoaderFactory<GlideUrl, InputStream> urlLoader = client instanceof OkHttpClient
                ? new FetcherLoader<GlideUrl>(url -> new OkHttpStreamFetcher((OkHttpClient) client, new ImageUrl(url.toStringUrl())))
                : new HttpGlideUrlLoader.Factory();
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, urlLoader);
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

    /** Runs a registered fetcher for Glide. */
    private static final class FetcherLoader<M> implements ModelLoader<M, InputStream>,
            ModelLoaderFactory<M, InputStream> {
        private final ImageFetcherFactory<? super M, ?> factory;

        FetcherLoader(ImageFetcherFactory<? super M, ?> factory) {
            this.factory = factory;
        }

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull M model, int width, int height, @NonNull Options options) {
            final ImageFetcher fetcher = factory.buildFetcher(model);
            return new LoadData<>(new ObjectKey(fetcher.getId()), new DataFetcher<InputStream>() {
                @Override
                public void loadData(@NonNull com.bumptech.glide.Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                    try {
                        callback.onDataReady((InputStream) fetcher.loadData());
                    } catch (Exception e) {
                        callback.onLoadFailed(e);
                    }
                }

                @Override
                public void cleanup() {
                    fetcher.cleanup();
                }

                @Override
                public void cancel() {
                    fetcher.cancel();
                }

                @NonNull
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @NonNull
                @Override
                public DataSource getDataSource() {
                    return DataSource.REMOTE;
                }
            });
        }

        @Override
        public boolean handles(@NonNull M model) {
            return true;
        }

        @NonNull
        @Override
        public ModelLoader<M, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return this;
        }

        @Override
        public void teardown() {
        }
    }
}
