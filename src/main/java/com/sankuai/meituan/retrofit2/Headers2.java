/*
 * Keeps an ordered list of Header2 entries, built from a map, a list or a HeadersBuilder. Lookups
 * match names ignoring case and return the first hit, so duplicates are kept but get sees only the
 * earliest. HeadersBuilder accepts only printable ASCII in names and values. of trims and rejects
 * NUL, and fromList copies entries as they are.
 */
package com.sankuai.meituan.retrofit2;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息头的集合
 */
public final class Headers2 {
    public ArrayList namesAndValues;

    public Headers2(ArrayList namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public Headers2() {
    }

    /**
     * Order follows the HashMap's iteration order, which is unspecified. Keys and values are
     * trimmed, so " Accept " is stored as "Accept". A null map throws NullPointerException, and a
     * null key or value throws IllegalArgumentException.
     */
    public static Headers2 of(HashMap map) {
        if (map == null) {
            throw new NullPointerException("headers == null");
        } else {
            ArrayList namesAndValues = new ArrayList(map.size());
            Iterator entries = map.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry e = (Map.Entry) entries.next();
                if (e.getKey() == null || e.getValue() == null) {
                    throw new IllegalArgumentException("Headers cannot be null");
                }

                String key = ((String) e.getKey()).trim();
                String value = ((String) e.getValue()).trim();
                // Rejects a name that is empty after trimming, and a name or value that contains
                // char 0 (indexOf(0) finds it).
                if (key.length() == 0 || key.indexOf(0) != -1 || value.indexOf(0) != -1) {
                    throw new IllegalArgumentException(androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps.concat("Unexpected header: ", key, ": ", value));
                }
                namesAndValues.add(new Header2(key, value));
            }

            return new Headers2(namesAndValues);
        }
    }

    /**
     * Copies the list shell, so later changes to headerList do not reach this instance.
     */
    public static Headers2 fromList(List<Header2> headerList) {
        if (headerList == null) {
            throw new NullPointerException("headerList == null");
        } else {
            ArrayList namesAndValues = new ArrayList(headerList.size());
            namesAndValues.addAll(headerList);
            return new Headers2(namesAndValues);
        }
    }

    /**
     * Linear scan that ignores case. If Content-Type and content-type are both present, the
     * earlier entry wins. Returns null when no entry matches.
     */
    public final String get(String name) {
        for (int i = 0, size = namesAndValues.size(); i < size; ++i) {
            Header2 header = (Header2) namesAndValues.get(i);
            if (name.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }

        return null;
    }

    /**
     * Returns the backing list itself, so edits made through it change this instance.
     */
    public final List<Header2> toList() {
        return namesAndValues;
    }

    /**
     * The builder gets its own copy of the entries, so its edits leave this instance unchanged.
     * The Header2 objects are shared, but they are immutable.
     */
    public final HeadersBuilder newBuilder() {
        HeadersBuilder headersBuilder = new HeadersBuilder();
        headersBuilder.namesAndValues.addAll(this.namesAndValues);
        return headersBuilder;
    }


    /**
     * Builder Headers2 内部类
     */
    public static final class HeadersBuilder {
        public HeadersBuilder() {
        }

        public final ArrayList namesAndValues = new ArrayList(20);

        /**
         * The name is fully checked before the value, so a null value is reported only after the
         * name passes.
         */
        public static void checkNameAndValue(String name, String value) {
            if (name == null) {
                throw new NullPointerException("name == null");
            } else if (name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            } else {
                int c;
                int i;
                for (i = 0; i < name.length(); ++i) {
                    c = name.charAt(i);
                    // Only 0x20 to 0x7e pass. Tab (0x09), DEL and non-ASCII such as é (0xe9) are
                    // rejected, with a message like "Unexpected char 0x09 at 3 ...".
                    if (c <= '\u001f' || c >= '\u007f') {
                        throw new IllegalArgumentException(com.dianping.codelog.Utils.SailorUtils.formatUs("Unexpected char %#04x at %d in header name: %s", new Object[]{Integer.valueOf(c), Integer.valueOf(i), name}));
                    }
                }

                if (value == null) {
                    throw new NullPointerException("value == null");
                } else {
                    for (i = 0; i < value.length(); ++i) {
                        c = value.charAt(i);
                        if (c <= '\u001f' || c >= '\u007f') {
                            throw new IllegalArgumentException(com.dianping.codelog.Utils.SailorUtils.formatUs("Unexpected char %#04x at %d in %s value: %s", new Object[]{Integer.valueOf(c), Integer.valueOf(i), name, value}));
                        }
                    }

                }
            }
        }

        /**
         * Validation runs on the raw value, and the stored value is trimmed. The name is kept as
         * given. Entries with the same name stay in place.
         */
        public final void add(String name, String value) {
            checkNameAndValue(name, value);
            this.namesAndValues.add(new Header2(name, value.trim()));
        }

        public final void addAll(List headers) {
            if (headers == null) {
                throw new NullPointerException("headers == null");
            } else {
                this.namesAndValues.addAll(headers);
            }
        }

        /**
         * The built instance shares this builder's list, so adding or setting headers after build
         * also changes the built headers.
         */
        public final Headers2 build() {
            Headers2 headers2 = new Headers2();
            headers2.namesAndValues = this.namesAndValues;
            if(headers2.namesAndValues==null)
                headers2.namesAndValues=new ArrayList();
            return headers2;
        }

        public final void removeAll(String name) {
            Iterator iterator = this.namesAndValues.iterator();

            while (iterator.hasNext()) {
                Header2 header = (Header2) iterator.next();
                if (header.getName().equalsIgnoreCase(name)) {
                    iterator.remove();
                }
            }
        }

        /**
         * Invalid input throws before anything is removed. Then every entry with a
         * case-insensitively equal name goes, and one entry is appended, so the header moves to
         * the last position.
         */
        public final void set(String name, String value) {
            checkNameAndValue(name, value);
            this.removeAll(name);
            this.namesAndValues.add(new Header2(name, value.trim()));
        }
    }
}
