/*
 * Compiles a set of strings into a list of Kotlin Regex objects.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.text.Regex;

public final class PatternList {

    public final ArrayList patterns;

    // Values that are not valid patterns are skipped
    public PatternList(Set<String> values) {
        ArrayList compiled = new ArrayList<>();
        for (String key : values) {
            Object obj;
            try {
                obj = new Regex(key);
            } catch (Throwable th) {
                obj = ResultKt.createFailure(th);
            }
            // A failed compile becomes a Failure and is set to null here, so one bad pattern does
            // not stop the loop. For example, {"a+", "("} yields one Regex, in the set's iteration
            // order.
            if ((obj instanceof kotlin.Result.Failure)) {
                obj = null;
            }
            Regex regex = (Regex) obj;
            if (regex != null) {
                compiled.add(regex);
            }
        }
        this.patterns = compiled;
    }
}
