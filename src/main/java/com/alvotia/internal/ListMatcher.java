package com.alvotia.internal;

import java.util.List;

public final class ListMatcher implements Buffer2 {
    public final ScanSimilarityChecker comparator;

    public ListMatcher(ScanSimilarityChecker comparator) {
        this.comparator = comparator;
    }

    @Override
    public final boolean isChanged(Object previous, Object current) {
        List previousList = (List) previous;
        List currentList = (List) current;
        return comparator.isSimilar(previousList, currentList);
    }
}
