package org.apache.flink.cep.common;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class Preconditions {
    /**
     * getClass() is called only so that a null argument throws NullPointerException.
     */
    public static void checkNotNull(Serializable serializable) {
        serializable.getClass();
    }

    public static void checkConditionNotNull(@Nullable Object condition) {
        if (condition == null) {
            throw new NullPointerException("The condition cannot be null.");
        }
    }

    /**
     * Throws IllegalStateException without a message when the condition is false.
     */
    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    /**
     * args is read only when the condition is false, to build the message of the thrown
     * IllegalStateException.
     */
    public static void checkState(@Nullable Object[] args, boolean condition) {
        String str;
        if (!condition) {
            str = "Referring to non existent event with id %s";
            int length = args.length;
            // Reserves about 16 characters per argument on top of the template length.
            StringBuilder sb = new StringBuilder(length * 16 + str.length());
            // Replace each %s with the next argument; arguments left over are appended in brackets.
            int i = 0;
            int i2 = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                int indexOf = str.indexOf("%s", i2);
                if (indexOf == -1) {
                    break;
                }
                sb.append((CharSequence) str, i2, indexOf);
                sb.append(args[i]);
                i++;
                i2 = indexOf + 2;
            }
            // With one %s in the template, args {5} give "Referring to non existent event with id
            // 5", and args {5, 6} give the same text followed by " [6]".
            sb.append((CharSequence) str, i2, str.length());
            if (i < length) {
                sb.append(" [");
                sb.append(args[i]);
                while (true) {
                    i++;
                    if (i >= length) {
                        break;
                    }
                    sb.append(", ");
                    sb.append(args[i]);
                }
                sb.append(']');
            }
            str = sb.toString();
            throw new IllegalStateException(str);
        }
    }
}
