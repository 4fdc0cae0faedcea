/*
 * Holds the start index and raw text shared by every token kind. toString() uses the subclass's
 * type(). Equality requires the same concrete class, raw text and index, so the same text at two
 * positions gives two unequal tokens.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import android.text.TextUtils;

public abstract class BaseToken<T> implements Token<T> {

    protected final int index;
    protected final String rawString;

    public BaseToken(int index, String rawString) {

        this.index = index;
        this.rawString = rawString;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        BaseToken<?> other = (BaseToken<?>) obj;

        if (!TextUtils.equals(this.rawString, other.rawString)) return false;
        if (this.index != other.index) return false;
        return true;
    }

    @Override
    public int hashCode() {

        // Mixes the same two fields that equals compares, so equal tokens hash alike; a null raw
        // string counts as 0.
        return 31 * (31 + (this.rawString == null ? 0 : this.rawString.hashCode())) + this.index;
    }

    @Override
    public int index() {

        return this.index;
    }

    @Override
    public String rawString() {

        return this.rawString;
    }

    @Override
    public String toString() {
        return "[type='" + this.type().name() +
                "',rawString='" + this.rawString +
                "',index=" + this.index +
                "]";
    }
}
