/*
 * Mutable pair of two public fields with value-based equality, hashing and a parenthesized text
 * form.
 */
package org.apache.flink.cep.common.tuple;

import com.facebook.react.common.g;

public final class Tuple2<T0, T1> extends Tuple {
    private static final long serialVersionUID = 1;
    public T0 f0;
    public T1 f1;

    public Tuple2() {
    }

    /**
     * The int argument is ignored, and of() uses this constructor rather than the no-argument one.
     */
    public Tuple2(int i) {
    }

    public static <T0, T1> Tuple2<T0, T1> of(T0 t0, T1 t1) {
        Tuple2<T0, T1> pair = new Tuple2<>(0);
        pair.f0 = t0;
        pair.f1 = t1;
        return pair;
    }

    /**
     * Type arguments are not compared, so any two Tuple2 with equal fields are equal, with null
     * matching only null in the same slot; this stays consistent with hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tuple2)) {
            return false;
        }
        Tuple2 other = (Tuple2) obj;
        T0 t0 = this.f0;
        if (t0 != null ? !t0.equals(other.f0) : other.f0 != null) {
            return false;
        }
        T1 t1 = this.f1;
        Object otherF1 = other.f1;
        if (t1 != null ? !t1.equals(otherF1) : otherF1 != null) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        T0 t0 = this.f0;
        int f1Hash = 0;
        // Hash is 31 * hash(f0) + hash(f1), with null counting as 0. For example, hashes 1 and 2
        // give 33.
        int hashCode = (t0 != null ? t0.hashCode() : 0) * 31;
        T1 t1 = this.f1;
        if (t1 != null) {
            f1Hash = t1.hashCode();
        }
        return hashCode + f1Hash;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Produces "(first,second)" with no space after the comma, each part rendered by
        // g.deepToString.
        return "(" + g.deepToString(this.f0) + "," + g.deepToString(this.f1) + ")";
    }
}
