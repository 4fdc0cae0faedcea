package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellInfoLte;

/**
 * The LTE cells of the latest scan.
 */
public class CellTowerListLte extends CellTowerList<CellInfoLte, CellTowerLte> {
    public CellTowerListLte() {
        super(CellInfoLte.class);
    }

    @Override
    CellTowerLte wrap(CellInfoLte info) {
        return new CellTowerLte(info);
    }
}
