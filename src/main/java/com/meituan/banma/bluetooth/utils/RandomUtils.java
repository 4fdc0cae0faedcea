package com.meituan.banma.bluetooth.utils;

import java.security.SecureRandom;

public class RandomUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A string of count random decimal digits.
     */
    public static String getRandomNumbers(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
