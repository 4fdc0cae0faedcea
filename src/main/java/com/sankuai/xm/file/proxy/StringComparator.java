/*
 * Orders two objects lexicographically as strings; a non-String argument causes a
 * ClassCastException.
 */
package com.sankuai.xm.file.proxy;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((String) lhs).compareTo((String) rhs);
    }
}
