/*
 * Reports a change between two lists whenever ListComparison.contentEquals says their contents
 * differ. isChanged is simply the negation of listsEqual.
 */
package com.alvotia.internal;

import java.util.List;

public final class ListEquality<T> implements Buffer2<List<T>> {

    public final boolean listsEqual(final Object list1, final Object list2) {
        return ListComparison.contentEquals((List) list1, (List) list2);
    }

    @Override
    public final boolean isChanged(final List<T> list1, final List<T> list2) {
        return !listsEqual(list1, list2);
    }
}
