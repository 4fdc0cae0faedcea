/*
 * Argument checks that throw NullPointerException or IllegalStateException when a value is null or
 * a condition is false.
 */
package org.apache.flink.cep.common;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class Preconditions {
    /**
     * Fails through getClass(), which throws NullPointerException on a null reference, and
     * discards the result.
     */
    public static void checkNotNull(Serializable serializable) {
        serializable.getClass();
    }

    public static void checkConditionNotNull(@Nullable Object condition) {
        if (condition == null) {
            throw new NullPointerException("The condition cannot be null.");
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    /**
     * Builds the message only when the condition is false, so args is read only in that case.
     */
    public static void checkState(@Nullable Object[] args, boolean condition) {
        String message;
        if (!condition) {
            message = "Referring to non existent event with id %s";
            int length = args.length;
            // The capacity guesses 16 characters per argument plus the template length, and
            // StringBuilder grows past it when needed.
            StringBuilder sb = new StringBuilder(length * 16 + message.length());
            // Replace each %s with the next argument; arguments left over are appended in brackets.
            int argIndex = 0;
            int templateStart = 0;
            while (true) {
                if (argIndex >= length) {
                    break;
                }
                int placeholder = message.indexOf("%s", templateStart);
                if (placeholder == -1) {
                    break;
                }
                sb.append(message, templateStart, placeholder);
                sb.append(args[argIndex]);
                argIndex++;
                templateStart = placeholder + 2;
            }
            sb.append(message, templateStart, message.length());
            // With args {7, 8}, the single %s takes 7, the empty tail is appended, then " [8]"
            // follows, giving "Referring to non existent event with id 7 [8]".
            if (argIndex < length) {
                sb.append(" [");
                sb.append(args[argIndex]);
                while (true) {
                    argIndex++;
                    if (argIndex >= length) {
                        break;
                    }
                    sb.append(", ");
                    sb.append(args[argIndex]);
                }
                sb.append(']');
            }
            message = sb.toString();
            throw new IllegalStateException(message);
        }
    }
}
