/*
 * Resolves a dot/bracket path against a Dynamic value and converts Dynamic results to plain Java
 * values. resolvePath tokenizes the path with a small character state machine and caches the
 * segment list per path string. It then applies the segments in order, each turning the current
 * Dynamic into the next.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 路径解析器：把 "a.b[0].c" 这类 dot/bracket path 拆成 PathSegment 列表，按顺序逐段解析 Dynamic。
 * 路径解析结果按 path 字符串缓存。
 */
public final class PathResolver {

    public final ConcurrentHashMap<String, List<PathSegment>> pathCache = new ConcurrentHashMap<>();


    public final Dynamic resolvePath(Dynamic data, String path) {
        List<PathSegment> segments = pathCache.get(path);

        if (segments == null) {
            segments = new ArrayList<>();

            {
                // States are 0 start, 1 after a dot, 2 inside a plain name, 3 just after '[', 4
                // just after ']' and 5 inside brackets. A name is cut from beginPos when its
                // closing character arrives, so "a.b[0].c" gives a, b, 0, c.
                int state = 0;
                int beginPos = -1;

                for (int i = 0; i < path.length(); i = i + 1) {
                    final int input = path.codePointAt(i);

                    if (input == (int) '.') {
                        if (state == 0 || state == 4) {
                            state = 1;
                        } else if (state == 2) {
                            final String name = path.substring(beginPos, i);
                            segments.add(new PathSegment(name));
                            state = 1;
                        } else {
                            // Two dots in a row, or a dot right after '[' or inside brackets,
                            // throws, and the path is then not cached.
                            throw new IllegalStateException("input '.' at state " + state);
                        }
                    } else if (input == (int) '[') {
                        if (state == 0 || state == 4) {
                            state = 3;
                        } else if (state == 2) {
                            final String name = path.substring(beginPos, i);
                            segments.add(new PathSegment(name));
                            state = 3;
                        } else {
                            throw new IllegalStateException("input '[' at state " + state);
                        }
                    } else if (input == (int) ']') {
                        if (state == 5) {
                            final String name = path.substring(beginPos, i);
                            segments.add(new PathSegment(name));
                            state = 4;
                        } else {
                            throw new IllegalStateException("input ']' at state " + state);
                        }
                    } else {
                        if (state == 0 || state == 1) {
                            state = 2;
                            beginPos = i;
                        } else if (state == 2) {
                            // do nothing
                        } else if (state == 3) {
                            state = 5;
                            beginPos = i;
                        } else if (state == 5) {
                            // do nothing
                        } else if (state == 4) {
                            // Only '.' or '[' may follow ']', so "a[0]b" throws here.
                            throw new IllegalStateException("input '" + new String(new int[]{input}, 0, 1) + "' at state " + state);
                        }
                    }
                }

                // Only a trailing plain name is flushed. A path ending in '.', '[' or an unclosed
                // bracket ends without error and drops that tail, so "a[0" yields just a.
                if (state == 2) {
                    final String name = path.substring(beginPos, path.length());
                    segments.add(new PathSegment(name));
                }
            }

            pathCache.put(path, segments);
        }

        // An empty path returns data unchanged; once a segment yields null the loop stops and null
        // is returned.
        for (PathSegment segment : segments) {
            if (data == null) {
                break;
            } else {
                data = segment.resolve(data);
            }
        }

        return data;
    }

    public static Object toJavaValue(Dynamic data) {
        // A null data or a failing getType falls through as Null, so the method returns null
        // instead of throwing.
        ReadableType type = ReadableType.Null;
        try {
            type = data.getType();
        } catch (Exception e) {
            // do nothing
        }
        switch (type) {
            case Null:
                return null;
            case Boolean:
                return data.asBoolean();
            case Number:
                double d = data.asDouble();
                int i = (int) d;
                // Whole numbers that fit in an int come back as Integer, the rest as Double. 3.0
                // gives 3 and 3.5 stays 3.5. 1e10 casts to 2147483647, which differs, so it stays
                // a double.
                if (d == i) {
                    return i;
                }
                return d;
            case String:
                return data.asString();
            case Array:
                return data.asArray();
            case Map:
                return data.asMap();
            default:
                throw new IllegalStateException("unknown type " + data.getType());
        }
    }

}
