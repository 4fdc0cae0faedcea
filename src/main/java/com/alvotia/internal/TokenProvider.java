/*
 * Declares a token source: fetchToken returns a token string or throws TokenException, and
 * addListener takes a function that receives a Result of type T.
 */
package com.alvotia.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface TokenProvider<T> {
    String fetchToken() throws TokenException;

    void addListener(Function1<? super kotlin.Result<? extends T>, Unit> listener);

    final class TokenException extends Exception {
        public TokenException(String str) {
            super(str);
        }
    }
}
