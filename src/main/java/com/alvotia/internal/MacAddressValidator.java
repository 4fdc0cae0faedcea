package com.alvotia.internal;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;

public final class MacAddressValidator {

    /**
     * Returns true when the address matches the expected format and both its hex digits and the
     * steps between consecutive digits take at least three distinct values.
     */
    public static boolean isValidMac(ScanRecord record) {
        String bssid = record.getSsid();
        boolean valid = false;
        if (bssid == null) {
            return false;
        }
        if (!new Regex("").matches(bssid)) {
            return false;
        }
        char[] chars = record.getSsid().toCharArray();
        ArrayList list = new ArrayList<>();
        for (char c : chars) {
            if (c != ':' && c != '-') {
                list.add(Character.valueOf(c));
            }
        }
        ArrayList digits = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Character character : (ArrayList<Character>) list) {
            digits.add(Integer.valueOf(Character.digit(character.charValue(), 16)));
        }
        int[] values = CollectionsKt.toIntArray(digits);
        if (ArraysKt.toSet(values).size() >= 3) {
            int[] differences = new int[values.length - 1];
            Iterator iterator = ((Iterable) RangesKt.until(1, values.length)).iterator();
            while (((IntProgressionIterator) iterator).hasNext()) {
                int nextInt = ((IntIterator) iterator).nextInt();
                int previous = nextInt - 1;
                differences[previous] = values[nextInt] - values[previous];
            }
            if (ArraysKt.toSet(differences).size() >= 3) {
                valid = true;
            }
        }
        return valid;
    }
}
