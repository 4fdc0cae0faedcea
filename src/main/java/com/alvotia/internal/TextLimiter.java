package com.alvotia.internal;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.m;
import kotlin.text.f;

public final class TextLimiter {
    public final JsonConfig config;

    public static final String maxLengthKey =
            (String) LazyStrings.maxLengthKey.getValue();
    public static final String maxCountKey =
            (String) LazyStrings.maxCountKey.getValue();

    public TextLimiter(JsonConfig config) {
        this.config = config;
    }

    public final String limitLength(String raw) {
        if (raw == null || raw.length() == 0) {
            return raw;
        }
        int maxLength = config.getInt(250, maxLengthKey);
        String pattern = KeyConstants.key;
        if (raw.length() < 0 || raw.length() > maxLength) {
            return null;
        } else {
            return raw;
        }
    }

    public final List<String> trimToLimit(List<String> raw, List<String> priorities) {
        if (raw == null || raw.isEmpty()) {
            return raw;
        }
        int maxCount = config.getInt(3, maxCountKey);

        if (raw.size() > maxCount) {
            if (priorities.isEmpty()) {
                return m.N(maxCount, (Collection) raw);
            } else {
                Set set = m.X((Collection) priorities);
                return m.N(maxCount, m.B((List) raw, set));
            }
        }
        return raw;
    }

    public static String filterAllowedChars(String raw) {
        if (raw == null || raw.length() == 0 || new f(KeyConstants.key).d(raw)) {
            return raw;
        } else {
            return null;
        }
    }
}
