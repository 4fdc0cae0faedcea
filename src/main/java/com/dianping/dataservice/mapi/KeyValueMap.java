/*
 * Turns alternating key/value strings into a HashMap and passes it to MapInputStream as the
 * stream's source.
 */
package com.dianping.dataservice.mapi;

import com.dianping.util.MapInputStream;

import java.util.HashMap;

public final class KeyValueMap extends MapInputStream {
    public KeyValueMap(String... strArr) {
        super(buildMap(strArr));
    }

    // Entries alternate key, value; a trailing unpaired key is ignored.
    private static HashMap buildMap(String[] strArr) {
        int i = 0;
        HashMap hashMap = new HashMap(strArr.length / 2);
        while (true) {
            int i2 = i;
            // The loop runs length/2 times. For example, 5 strings give 2 pairs and the fifth is
            // dropped; a repeated key keeps its last value.
            if (i2 >= strArr.length / 2) {
                return hashMap;
            }
            hashMap.put(strArr[i2 * 2], strArr[(i2 * 2) + 1]);
            i = i2 + 1;
        }
    }
}
