package com.meituan.android.cipstorage;

/**
 * Framework keys of the storage strategy: the numeric ids stand for the frameworks the LRU configs
 * name (1 mrn, 2 mmp, 3 msc, 4 KNB, 5 mgc, 6 mach); any other key is kept as it is.
 */
public final class KeyUtils {
    private static final String[] FRAMEWORKS = {"mrn", "mmp", "msc", "KNB", "mgc", "mach"};

    private KeyUtils() {
    }

    public static String mapKey(String framework) {
        if (framework != null && framework.length() == 1) {
            int id = framework.charAt(0) - '0';
            if (id >= 1 && id <= FRAMEWORKS.length) {
                return FRAMEWORKS[id - 1];
            }
        }
        return framework;
    }
}
