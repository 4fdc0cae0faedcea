package org.apache.flink.cep.common.tuple;

import com.facebook.react.common.g;

/**
 * Two-field pair with value-based equals and hashCode. Either field may be null.
 */
public final class a_2<T0, T1> extends b {
    private static final long serialVersionUID = 1;
    public T0 a;
    public T1 b;

    public a_2() {
    }

    public a_2(int i) {
    }

    public static <T0, T1> a_2<T0, T1> a(T0 t0, T1 t1) {
        a_2<T0, T1> pair = new a_2<>(0);
        pair.a = t0;
        pair.b = t1;
        return pair;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Type parameters are not checked, so two pairs with equal fields are equal whatever their
        // declared types.
        if (!(obj instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) obj;
        T0 t0 = this.a;
        // A null field equals only a null field.
        if (t0 != null ? !t0.equals(other.a) : other.a != null) {
            return false;
        }
        T1 t1 = this.b;
        Object obj2 = other.b;
        if (t1 != null ? !t1.equals(obj2) : obj2 != null) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        T0 t0 = this.a;
        int i = 0;
        // Hash is 31 * hash(a) + hash(b), with null counting as 0. For example, hashes 1 and 2
        // give 33.
        int hashCode = (t0 != null ? t0.hashCode() : 0) * 31;
        T1 t1 = this.b;
        if (t1 != null) {
            i = t1.hashCode();
        }
        return hashCode + i;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "(" + g.b(this.a) + "," + g.b(this.b) + ")";
    }
}
