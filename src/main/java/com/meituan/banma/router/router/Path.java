/*
 * Splits a URI into a singly linked chain of segment nodes: a head holding the scheme plus "://",
 * then the host and each path segment. Static match compares two chains of equal length node by
 * node, and ':'-prefixed nodes in the first chain accept any value.
 */
package com.meituan.banma.router.router;

import android.net.Uri;

import androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps;

public class Path {

    private final String value;

    private Path next;

    private Path(String value) {
        this.value = value;
    }

    public static Path create(Uri uri) {
        // The URI must have a scheme, because a null from getScheme() makes concat throw.
        Path path = new Path(uri.getScheme().concat("://"));
        String initPath = uri.getPath();
        if (initPath == null) {
            initPath = "";
        }
        initPath = initPath.endsWith("/") ? ArithmeticAndTextSteps.cutEnds(1, 0, initPath) : initPath;
        String uriPath = uri.getHost() + initPath;
        parse(path, uriPath);
        return path;
    }

    public static boolean match(Path one, Path another) {
        if (one == null || another == null) return false;

        if (one.length() != another.length()) {
            return false;
        }

        while (one != null) {
            if (!one.match(another)) return false;
            one = one.next;
            another = another.next;
        }
        return true;
    }

    private static void parse(Path path, String text) {
        // "user/:id" becomes the nodes user and :id. Empty segments from doubled slashes stay as
        // empty nodes, while split drops trailing empty strings.
        String[] arr = text.split("/");
        for (String value : arr) {
            Path temp = new Path(value);
            path.next = temp;
            path = temp;
        }
    }

    public String argument() {
        return value.substring(1);
    }

    public boolean isArgument() {
        return value.startsWith(":");
    }

    public boolean isHttp() {
        String lower = value.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public int length() {
        int length = 1;
        Path path = this;
        while ((path = path.next) != null) {
            length++;
        }

        return length;
    }

    public Path next() {
        return next;
    }

    public String value() {
        return value;
    }

    private boolean match(final Path another) {
        // Only this node's argument flag counts, so the format chain must be the first argument to
        // static match.
        return isArgument() || value.equals(another.value);
    }

}
