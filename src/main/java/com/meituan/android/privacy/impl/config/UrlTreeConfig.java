/*
 * Resolves a URL to an Item.Match by walking a per-host tree of UrlTreeNode objects that is stored
 * as JSON in a CipStorage and kept in a small in-memory LRU cache. matchUrl strips the port from
 * the host, checks the cache, and on a miss deserializes that host's entry through the Gson-backed
 * serializer. It then walks the tree from the first path segment. Each node consumes a fixed
 * number of segments to pick a child, and otherwise tries its own list of matchers in order.
 */
package com.meituan.android.privacy.impl.config;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.StringConverter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UrlTreeConfig {
    public static final ExceptionLogger urlTreeType = new ExceptionLogger("UrlTree", 3);

    /**
     * Holds at most 30 deserialized trees, keyed by host without port; every read and write in
     * matchUrl takes the instance lock.
     */
    @GuardedBy("this")
    public final LruCache<String, UrlTreeNode> cache = new LruCache<>(30);
    public final Gson gson = new Gson();
    public final StringConverter serializer = new StringConverter() {
        @Override
        public final Object deserializeFromString(String str) {
            UrlTreeNode urlTreeNode = null;
            try {
                urlTreeNode = (UrlTreeNode) UrlTreeConfig.this.gson.fromJson(str, UrlTreeNode.class);
            } catch (JsonSyntaxException e) {
                UrlTreeConfig.urlTreeType.report(e);
            }
            return urlTreeNode;
        }

        @Override
        public final String serializeAsString(Object obj) {
            return UrlTreeConfig.this.gson.toJson((UrlTreeNode) obj);
        }
    };
    public final CipStorage storage;

    public static final class UrlTreeMatcher {
        public final Item.Match match(@NonNull String[] segments, int position) {
            throw null;
        }
    }

    public UrlTreeConfig(@NonNull CipStorage file) {
        this.storage = file;
    }

    public final boolean isEmpty() {
        // Reads the stored "isEmpty" flag; when the key is absent the default true is returned.
        return this.storage.getBoolean("isEmpty", true);
    }

    @Nullable
    public final Item.Match matchUrl(@NonNull String url) {
        // The URL is expected without a scheme so that segment 0 is the host: "host:8080/a/b"
        // splits into ["host:8080", "a", "b"] and becomes ["host", "a", "b"] below.
        String[] segments = url.split("/");
        String host = segments[0];
        // Drop the port so that the cache key is the bare host
        if (host.contains(":")) {
            host = host.substring(0, host.indexOf(":"));
            segments[0] = host;
        }
        UrlTreeNode root = null;
        synchronized (this) {
            root = this.cache.get(host);
        }
        // The storage read happens outside the lock, so two threads missing at once may each
        // deserialize the tree, and the later put replaces the earlier entry.
        if (root == null) {
            root = (UrlTreeNode) this.storage.getObject(host, this.serializer);
            if (root != null) {
                synchronized (this) {
                    this.cache.put(host, root);
                }
            }
        }
        if (root == null) {
            return null;
        }
        // Index 1 skips the host segment that already selected this tree.
        return root.match(segments, 1);
    }

    @VisibleForTesting
    public static final class UrlTreeNode {
        // The field names are the JSON keys that Gson reads and writes.
        public final Map<String, UrlTreeNode> a = Collections.emptyMap();
        /**
         * Number of consecutive segments that one child key spans; the default constructor sets it
         * to 1.
         */
        public final int b;
        public final List<UrlTreeMatcher> c;

        public UrlTreeNode() {
            b = 1;
            c = Collections.emptyList();
        }

        @Nullable
        public final Item.Match match(@NonNull String[] segments, int index) {
            if (index > segments.length) {
                return null;
            }
            if (index == segments.length) {
                if (0L != 0L) {
                    Item.Match result = new Item.Match();
                    result.id = 0L;
                    result.data = null;
                    return result;
                }
                return null;
            }
            Item.Match result2 = null;
            // A key is built only when b segments remain; e.g. with b = 2, segments ["h", "a",
            // "b", "c"] and index 1, the key is "a/b" and the child continues at index 3.
            if (this.b + index <= segments.length) {
                StringBuilder key = new StringBuilder();
                int cursor = index;
                for (int i = 0; i < this.b; i++) {
                    key.append(segments[cursor]).append("/");
                    cursor++;
                }
                if (key.length() > 0) {
                    // Removes the slash appended after the last segment.
                    key.setLength(key.length() - 1);
                }
                UrlTreeNode child = this.a.get(key.toString());
                if (child != null && (result2 = child.match(segments, cursor)) != null) {
                    return result2;
                }
            }
            // Reached when no child has the key or the child matched nothing; matchers are tried
            // in list order and the first non-null result wins.
            for (UrlTreeMatcher matcher : this.c) {
                Item.Match result3 = matcher.match(segments, index);
                if (result3 != null) {
                    return result3;
                }
            }
            return null;
        }
    }
}
