package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of one radio type that the latest scan saw; each scan replaces them all.
 */
abstract class CellTowerList<C extends CellInfo, T> {
    private final Class<C> infoType;
    private final List<T> cells = new ArrayList<>();

    CellTowerList(Class<C> infoType) {
        this.infoType = infoType;
    }

    abstract T wrap(C info);

    public void updateAll(List<CellInfo> infos) {
        cells.clear();
        if (infos == null) {
            return;
        }
        for (CellInfo info : infos) {
            if (infoType.isInstance(info)) {
                cells.add(wrap(infoType.cast(info)));
            }
        }
    }

    public List<T> getAll() {
        return new ArrayList<>(cells);
    }
}
