package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellInfoCdma;

/**
 * The CDMA cells of the latest scan.
 */
public class CellTowerListCdma extends CellTowerList<CellInfoCdma, CellTowerCdma> {
    public CellTowerListCdma() {
        super(CellInfoCdma.class);
    }

    @Override
    CellTowerCdma wrap(CellInfoCdma info) {
        return new CellTowerCdma(info);
    }
}
