/*
 * Rewrites image URLs on the listed hosts so the server returns a resized or webp copy, and routes
 * each load model to a typed request call. rewriteUrl reads any size already in the URL with the
 * four patterns, takes a target size from the caller or from the screen (cached in defaultWidth),
 * and builds a size token that insertSize places before the query string; it returns null when
 * nothing changes. load is the entry point for a model: for String and Uri models it can attach a
 * rewriter object and records the URL and timing in option. The static hosts list and defaultWidth
 * are shared by every call.
 */
package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds resized or webp image URLs for the hosts in hosts, and picks the Glide load call that matches the
 * model type.
 */
public final class CdnUrlRewriter {

    public static final Pattern PROCESSED_PATTERN = Pattern.compile("(_1_)|((@|%40)(.*(_|\\||%7C|%7c))?\\d+[mrc])");
    /**
     * Captures a width.height pair such as "640.480" or "640.480.a"; group 1 is the width, group 2
     * the height.
     */
    public static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)(\\.(a|o|\\d+))?");
    public static final Pattern WIDTH_PATTERN = Pattern.compile("(@|%40)((.*(_|\\||%7C|%7c))?((\\d+)w))");
    public static final Pattern HEIGHT_PATTERN = Pattern.compile("(@|%40)((.*(_|\\||%7C|%7c))?((\\d+)h))");
    // 按屏幕尺寸得出的默认宽度：0 表示尚未计算，-1 表示不使用默认宽度
    public static int defaultWidth = 0;
    /**
     * Read on every call; because the field is volatile, assigning a new list makes the new host
     * set visible to all threads, and Arrays.asList gives a fixed-size list that cannot grow in
     * place.
     */
    public static volatile List<String> hosts =
            Arrays.asList("p0.cdn-a.example", "p1.cdn-a.example", "img.cdn-a.example", "osp.cdn-a.example", "p0.cdn-b.example", "p1.cdn-b.example");

    /**
     * Returns the rewritten URL, or null when the host is not listed, the URL carries "_1_", or no
     * step changes it; a targetWidth or targetHeight below zero means the caller gave no size.
     */
    public static String rewriteUrl(final boolean enableMonitor, boolean useCdn, Context context, String host, String url, int targetWidth, int targetHeight, z config,
                           e option) {
        if (!hosts.contains(host)) {
            return null;
        }

        if (url.contains("_1_")) {
            return null;
        }

        // Buckets the URL into a number below 999983 that the thresholds below compare against, so
        // a given URL lands in the same bucket on every call; Math.abs leaves Integer.MIN_VALUE
        // negative, so that one hash code gives a negative bucket.
        int hash = Math.abs(url.hashCode()) % 999983;
        // Width, height and a parse flag; -1 means unknown, and the flag's starting -1 makes the
        // size parsing below run.
        int[] params = {-1, -1, -1};
        boolean requireRounded = false;
        // Compression is considered only with monitoring on, fewer than four "|" separators
        // counted in raw and encoded form, and a bucket below zero.
        boolean requireCompress = enableMonitor && countOccurrences(url, "|") + countOccurrences(url, "%7C") + countOccurrences(url, "%7c") < 4 && hash < 0;

        String newUrl = null;
        if (requireCompress) {
            // Records in option that compression was attempted, as bit 2 of S.
            if (option != null) {
                option.I = true;
                option.S |= 2L;
            }
            if (PROCESSED_PATTERN.matcher(url).find()) {
                // 已压缩的图不需要进行二次压缩
                requireCompress = false;
            } else if (targetHeight < 0 || targetWidth < 0) {
                // 未指定目标尺寸时按屏幕得出的默认宽度压缩
                targetWidth = defaultWidth;
                // The screen-based width is computed only while the cached value is still 0; a
                // cached -1 skips it and turns compression off below.
                if (targetWidth <= 0 && targetWidth != -1) {
                    WindowManager wm = (WindowManager) context.getSystemService("window");
                    if (wm != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(metrics);
                        // Uses the shorter screen side: 720 gives 750, 1080 gives 1080, 1200 gives
                        // 1284, and anything over 1284, such as 1440, caches -1 so no default
                        // width is used again.
                        int minDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
                        if (minDimension > 1284) {
                            targetWidth = -1;
                            defaultWidth = -1;
                        } else {
                            if (minDimension > 1080) {
                                defaultWidth = 1284;
                            } else {
                                defaultWidth = minDimension > 750 ? 1080 : 750;
                            }
                            targetWidth = defaultWidth;
                        }
                    } else {
                        // Without a window service the width becomes 0 and compression is off, but
                        // defaultWidth stays 0 so the next call tries again.
                        targetWidth = 0;
                    }
                }
                if (targetWidth <= 0) {
                    requireCompress = false;
                } else {
                    // On the default-width path only the width is used, so the height is zeroed
                    // and requireRounded selects the width-only token below.
                    targetHeight = 0;
                    requireRounded = true;
                }
            }
        }
        if (requireCompress) {
            int width, height;

            if (params[2] < 0) {
                params[2] = 0;
                try {
                    // 匹配 url 中 宽.高 形式的尺寸
                    final Matcher dimensionMatcher = SIZE_PATTERN.matcher(url);
                    if (dimensionMatcher.find()) {
                        final String widthStr = dimensionMatcher.group(1);
                        final String heightStr = dimensionMatcher.group(2);
                        // A number that fails to parse becomes -1 and is noted in option.G, so it
                        // counts as an unknown size.
                        params[0] = widthStr == null ? -1 : parseInt(widthStr, option, url);
                        params[1] = widthStr == null ? -1 : parseInt(heightStr, option, url);
                    }

                    // 匹配 @ 参数中的 \d+w 与 \d+h
                    final Matcher widthMatcher = WIDTH_PATTERN.matcher(url);
                    // An "Nw" or "Nh" token in the "@" block overrides the width.height pair found
                    // above.
                    if (widthMatcher.find()) {
                        final String widthStr = widthMatcher.group(6);
                        params[0] = widthStr == null ? -1 : parseInt(widthStr, option, url);
                    }
                    final Matcher heightMatcher = HEIGHT_PATTERN.matcher(url);
                    if (heightMatcher.find()) {
                        final String heightStr = heightMatcher.group(6);
                        params[1] = heightStr == null ? -1 : parseInt(heightStr, option, url);
                    }
                } catch (Throwable e) {
                    // Any other failure resets both sizes to unknown and appends the error text to
                    // option.G.
                    params[0] = -1;
                    params[1] = -1;
                    if (option != null) {
                        option.G += "getSize err: " + e.toString() + ", ";
                    }
                }
            }
            width = params[0];
            height = params[1];

            // On the default-width path a URL that already states a width or height is left as it
            // is.
            if ((height > 0 || width > 0) && requireRounded) {
                requireCompress = false;
            } else {
                if (!requireRounded) {
                    // 目标尺寸向上取整到 50 的倍数
                    targetWidth = targetWidth / 50 * 50 + (targetWidth % 50 == 0 ? 0 : 1) * 50;
                    targetHeight = targetHeight / 50 * 50 + (targetHeight % 50 == 0 ? 0 : 1) * 50;
                }

                // k.k_2 is a floor: a source side not above it is never shrunk.
                int minWidthHeight = k.k_2;
                // Shrinks only when each known source side exceeds both its target and the floor,
                // e.g. source 800 by 600, target 400 by 300, floor 200 gives true; with neither
                // side known (both -1) the URL is always resized.
                if (height != -1 && width != -1) {
                    requireCompress = height > targetHeight && height > minWidthHeight && width > targetWidth && width > minWidthHeight;
                } else {
                    if (height != -1) {
                        requireCompress = height > targetHeight && height > minWidthHeight;
                    } else {
                        requireCompress = width == -1 || width > targetWidth && width > minWidthHeight;
                    }
                }

                if (requireCompress) {
                    String imageUri = null;
                    if (requireRounded) {
                        // Width-only token, e.g. "1080w_1l" for a default width of 1080.
                        imageUri = targetWidth + "w" + "_1l";
                    } else {
                        // config.l chooses "0e" over "1e" in the token; a 150 by 100 target
                        // otherwise gives "150w_100h_1e_1l".
                        if (config.l) {
                            imageUri = targetWidth + "w" + "_" + targetHeight + "h" + "_" + "0" + "e" + "_" + 1 + "l";
                        } else {
                            imageUri = targetWidth + "w" + "_" + targetHeight + "h" + "_" + "1" + "e" + "_" + 1 + "l";
                        }
                        params[0] = targetWidth;
                        params[1] = targetHeight;
                        params[2] = 0;
                    }
                    // An existing "@1l_1e_1c.webp" block is replaced whole, keeping its ".webp"
                    // suffix; any other URL gets the token inserted.
                    if (url.contains("@1l_1e_1c.webp")) {
                        newUrl = url.replace("@1l_1e_1c.webp", "@" + imageUri + ".webp");
                    } else {
                        newUrl = insertSize(url, imageUri, true);
                    }
                }
            }
        }
        // The webp step works on the resized URL when there is one, otherwise on the original.
        if (useCdn) {
            String newUrl2 = newUrl != null ? newUrl : url;
            // Buckets below k.n take the webp step and are marked in option as bit 1 of S and flag
            // Q.
            if (hash < k.n) {
                if (option != null) {
                    option.S |= 1L;
                    option.Q = true;
                }
                // URLs that are already webp, already name a format, or are gif are left alone.
                if (!newUrl2.contains(".webp") && !newUrl2.contains("format") && !newUrl2.contains(".gif")) {
                    boolean jpegFlag = false;
                    boolean pngFlag = false;
                    // k.o_2 and k.p are shares out of 10000 for jpeg and png: 10000 converts every
                    // match without a draw, otherwise a random draw from k.q below the share
                    // decides.
                    if (10000 == k.o_2 || k.q.nextInt(10000) < k.o_2) {
                        jpegFlag = newUrl2.toLowerCase(Locale.US).contains(".jpg") || newUrl2.toLowerCase(Locale.US).contains(".jpeg");
                    }
                    if (10000 == k.p || k.q.nextInt(10000) < k.p) {
                        pngFlag = newUrl2.toLowerCase(Locale.US).contains(".png");
                    }
                    if (jpegFlag || pngFlag) {
                        // Appends ".webp" before any query, e.g. "/a.jpg?x=1" becomes
                        // "/a.jpg.webp?x=1"; this return keeps any resize, since newUrl2 already
                        // holds it.
                        return insertSize(newUrl2, ".webp", false);
                    }
                }
            }
        }
        // Null when neither step changed the URL.
        return newUrl;
    }

    /**
     * Returns the request for model, choosing the typed call by its runtime class; String and Uri
     * models get a rewriter attached only when isCaller is true, and only they record the final
     * URL and elapsed time in option.
     */
    public static com.bumptech.glide.d load(k glideConfig, final Context context, final Object model, final boolean isCaller, final e option,
                                         final z requestConfig) {
        // A null model still yields a request, built through l(null).
        if (model == null) {
            return com.bumptech.glide.o.h(context).l(null);
        }
        if (option != null) {
            option.e = option.d;

            // option.X records whether the model's host is in hosts; a model that is neither
            // String nor Uri uses host "", which is not listed.
            String inHost = model instanceof String ? Uri.parse((String) model).getHost() :
                    model instanceof Uri ? ((Uri) model).getHost() : "";
            option.X = hosts.contains(inHost);
            TextUtils.isEmpty(null);
        }
        final Context applicationContext = context.getApplicationContext();
        final boolean fastMode = k.q.nextInt(10000) < 0;
        if (model instanceof String) {
            final String host = Uri.parse((String) model).getHost();
            final String s = fastMode ? (String) model : model.toString();
            final com.bumptech.glide.d<String> requestBuilder = com.bumptech.glide.o.h(context).l(s);
            if (isCaller) {
                requestBuilder.t(new StringUrlRewriter(fastMode, isCaller, applicationContext, host, s, requestConfig, option));
            }
            if (option != null) {
                option.e = s;
                // option.t is the milliseconds since option.j, taken once the request is built.
                option.t = System.currentTimeMillis() - option.j;
            }
            return requestBuilder;
        }
        if (model instanceof Uri) {
            final String host = ((Uri) model).getHost();
            final Uri uri = fastMode ? (Uri) model : Uri.parse(model.toString());
            final com.bumptech.glide.d<Uri> requestBuilder = com.bumptech.glide.o.h(context).h(uri);
            if (isCaller) {
                requestBuilder.t(new UriRewriter(fastMode, isCaller, applicationContext, host, uri, requestConfig, option));
            }
            if (option != null) {
                option.e = uri.toString();
                option.t = System.currentTimeMillis() - option.j;
            }
            return requestBuilder;
        }
        // File, Integer, byte[] and other models get no rewriter and leave option.e as copied from
        // option.d.
        if (model instanceof File) {
            return com.bumptech.glide.o.h(context).i((File) model);
        }
        if (model instanceof Integer) {
            return com.bumptech.glide.o.h(context).j((Integer) model);
        }
        if (model instanceof byte[]) {
            return com.bumptech.glide.o.h(context).m((byte[]) model);
        }
        return com.bumptech.glide.o.h(context).k(model);
    }

    /**
     * Returns -1 instead of throwing for a bad number, null included, and appends the URL and text
     * to options.G when options is given.
     */
    public static Integer parseInt(final String intStr, final e options, final String url) {
        try {
            return Integer.parseInt(intStr);
        } catch (Throwable e) {
            if (options != null) {
                options.G += "url parse int err: " + url + " " + intStr + ", ";
            }
            return -1;
        }
    }

    /**
     * Counts non-overlapping matches by restarting the search after each hit: "a||b" with "|"
     * gives 2, "%7C%7C" with "%7C" gives 2, and a pattern longer than str gives 0.
     */
    public static int countOccurrences(String str, String findStr) {
        int findStrLen = findStr.length();
        if (findStrLen > str.length()) {
            return 0;
        }
        int count = 0;
        int start = 0;
        while (true) {
            int index = str.indexOf(findStr, start);
            if (index != -1) {
                count++;
                start = index + findStrLen;
            } else {
                return count;
            }
        }
    }

    public static Uri asUri(Object model) {
        if (model instanceof Uri) {
            return (Uri) model;
        }
        return null;
    }

    /**
     * Integers become lower-case hex, e.g. 255 gives "ff"; String, Uri and File go through
     * modelPath, and any other type gives null.
     */
    public static String modelKey(Object model) {
        if (model instanceof Integer) {
            return Integer.toHexString((Integer) model);
        }
        return modelPath(model);
    }

    public static String modelPath(Object model) {
        if (model instanceof String) {
            return (String) model;
        } else if (model instanceof Uri) {
            return ((Uri) model).toString();
        } else if (model instanceof File) {
            return ((File) model).getAbsolutePath();
        }
        return null;
    }

    /**
     * With fullSize the size gets an "@" prefix, or "|" when the URL already has "@" or "%40"
     * after its first character; it goes before the first "?", or at the end when there is none or
     * it is at index 0, so "/a.jpg?x=1" with "150w_100h_1e_1l" gives "/a.jpg@150w_100h_1e_1l?x=1".
     */
    public static String insertSize(String url, String size, boolean fullSize) {
        boolean hasOtherParams = url.indexOf("@") > 0 || url.indexOf("%40") > 0;
        if (fullSize) {
            if (hasOtherParams) {
                size = "|" + size;
            } else {
                size = "@" + size;
            }
        }
        int index = url.indexOf("?");

        if (index > 0) {
            return url.substring(0, index) + size + url.substring(index);
        } else {
            return url + size;
        }
    }
}
