/*
 * Static helpers that treat null like an empty collection or array, convert between boxed,
 * primitive and varargs forms, and run a consumer over elements.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.log.XmLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class CollectionUtils2 {
    @FunctionalInterface
    public interface ObjectConsumer<T> {
        void accept(T some);
    }

    /**
     * Any Throwable from the action, errors included, is logged through XmLog and not rethrown.
     */
    public static void acceptQuietly(ObjectConsumer action, Object object) {
        try {
            action.accept(object);
        } catch (Throwable tr) {
            XmLog.logThrowable(tr);
        }
    }

    /**
     * True when no collections are passed or any one is null or empty; anyEmpty(listOf1, null) is
     * true.
     */
    public static <T> boolean anyEmpty(Collection<T>... arrays) {
        if (isArrayEmpty(arrays)) {
            // no collections given counts as empty
            return true;
        }
        for (Collection<T> array : arrays) {
            if (isCollectionEmpty(array)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean isCollectionEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return isCollectionEmpty(collection);
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Returns null rather than an empty list for null or no arguments; otherwise a raw list in
     * argument order.
     */
    public static ArrayList toArrayList(Object... array){
        if (isArrayEmpty(array)) {
            return null;
        }
        final ArrayList integers = new ArrayList<>(array.length);
        for (Object i : array) {
            integers.add(i);
        }
        return integers;
    }

    /**
     * False for a null value. The first loop only checks that some collection is non-empty; the
     * second skips null or empty ones while testing contains. For value 3 with (null, [1], [3])
     * the result is true.
     */
    public static boolean containsInAny(Object value, Collection<?>... collections) {
        boolean noCollection = true;
        if (value != null) {
            if (!isArrayEmpty(collections)) {
                for (Collection<?> ct : collections) {
                    noCollection = isCollectionEmpty(ct);
                    if (!noCollection) {
                        // found a non-empty collection
                        break;
                    }
                }
            }
            if (!noCollection) {
                for (Collection<?> ct : collections) {
                    if (!isCollectionEmpty(ct) && ct.contains(value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Null for a null or empty set; otherwise the first element in the set's own iteration order.
     */
    public static <T> Object firstElement(Set<T> some) {
        if (isCollectionEmpty(some)) {
            return null;
        }
        return some.iterator().next();
    }

    public static <T> int sizeOf(Collection<T> coll) {
        return coll == null ? 0 : coll.size();
    }

    /**
     * Null or empty input gives a new empty array; a null element throws NullPointerException when
     * unboxed.
     */
    public static int[] toIntArray(List<Integer> boxed) {
        if (isCollectionEmpty(boxed)) {
            return new int[0];
        }
        int[] ret = new int[boxed.size()];
        for (int i = 0; i < boxed.size(); ++i) {
            ret[i] = (int) boxed.get(i);
        }
        return ret;
    }

    /**
     * Unlike toIntArray, intArray must be non-null; an empty array returns the shared immutable
     * empty list.
     */
    public static List<Integer> toIntegerList(int[] intArray) {
        if (intArray.length == 0) {
            return Collections.emptyList();
        }
        List<Integer> boxed = new ArrayList<>(intArray.length);
        for (int i : intArray) {
            boxed.add(i);
        }
        return boxed;
    }

    /**
     * A null or empty list does nothing; exceptions from the consumer propagate, unlike
     * acceptQuietly.
     */
    public static void forEachItem(List ref, ObjectConsumer consumer) {
        if (isCollectionEmpty(ref)) {
            return;
        }
        for (Object o : ref) {
            consumer.accept(o);
        }
    }
}
