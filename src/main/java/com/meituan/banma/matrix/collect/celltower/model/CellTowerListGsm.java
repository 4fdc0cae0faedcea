package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellInfoGsm;

/**
 * The GSM cells of the latest scan.
 */
public class CellTowerListGsm extends CellTowerList<CellInfoGsm, CellTowerGsm> {
    public CellTowerListGsm() {
        super(CellInfoGsm.class);
    }

    @Override
    CellTowerGsm wrap(CellInfoGsm info) {
        return new CellTowerGsm(info);
    }
}
