package com.meituan.banma.matrix.collect.celltower;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.ICollectTracker;
import com.meituan.banma.matrix.collect.celltower.model.CellTowerCdma;
import com.meituan.banma.matrix.collect.celltower.model.CellTowerGsm;
import com.meituan.banma.matrix.collect.celltower.model.CellTowerListCdma;
import com.meituan.banma.matrix.collect.celltower.model.CellTowerListGsm;
import com.meituan.banma.matrix.collect.celltower.model.CellTowerListLte;
import com.meituan.banma.matrix.collect.celltower.model.CellTowerLte;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.PrivacyUtils;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class CellTowerTracker implements ICollectTracker {
    private static final int DEFAULT_LOW_API = 2147483646;
    public static final int DEFAULT_NULL = Integer.MAX_VALUE;
    private static int DEFAULT_VALUE = Integer.MAX_VALUE;
    private static final String TAG = "CellTowerTracker";
    /**
     * The cap is shared by every instance, and init replaces it with the configured maxCount.
     */
    private static int MAX_SIZE_LIST = 20;
    @SceneBind
    public LocationCollectConfig mCollectConfig;
    private ScheduledFuture mCollectScheduled;
    private Context mContext;
    private CellTowerListCdma mCellsCdma = new CellTowerListCdma();
    private CellTowerListGsm mCellsGsm = new CellTowerListGsm();
    private CellTowerListLte mCellsLte = new CellTowerListLte();
    private MtTelephonyManager mMtTelephonyManager;
    private TelephonyManager mTelephonyManager;
    private boolean mInit = false;
    private AtomicBoolean mStart = new AtomicBoolean(false);

    public static class SingletonHolder {
        private static final CellTowerTracker instance = new CellTowerTracker();

        private SingletonHolder() {
        }
    }

    private class CellsCollector implements Runnable {
        private CellsCollector() {
        }

        public void run() {
            // Holds the tracker lock so a collection never overlaps a read of the cell lists.
            synchronized (CellTowerTracker.this) {
                try {
                    CellTowerTracker.this.getAllCellInfo();
                } catch (Exception e) {
                    LogUtils.e(CellTowerTracker.TAG, "getAllCellInfo Exception " + e.getMessage());
                }
            }
        }
    }

    /**
     * Builds a 10 x n matrix with one row per field and one column per cell. For example, 3 cells
     * give long[10][3], and no cells give long[10][0]. Consumers depend on the row order.
     */
    private void cacheFeature() {
        // This list is already capped at MAX_SIZE_LIST, so i never passes size.
        List<CellTowerBean> cellList = getCellTowerInfoList();
        int size = cellList.size();
        if (size > MAX_SIZE_LIST) {
            size = MAX_SIZE_LIST;
        }
        long[][] nums = (long[][]) Array.newInstance(Long.TYPE, new int[]{10, size});
        int i = 0;
        for (CellTowerBean cell : cellList) {
            nums[0][i] = cell.nci;
            nums[1][i] = (long) cell.cellType;
            nums[2][i] = (long) cell.cid;
            nums[3][i] = (long) cell.pscPci;
            nums[4][i] = (long) cell.mcc;
            nums[5][i] = (long) cell.mnc;
            nums[6][i] = (long) cell.lactac;
            nums[7][i] = (long) cell.dbm;
            nums[8][i] = (long) cell.asuLevel;
            nums[9][i] = (long) cell.level;
            i++;
        }
        FeatureManager.getInstance().cacheNewFeature("_cell_tower", nums, this.mCollectConfig.getFeatureExpireTime());
    }

    /**
     * Does nothing without location permission. It uses the same manager type, privacy-wrapped or
     * system, that init created.
     */
    private void getAllCellInfo() {
        if (hasLocationPermission()) {
            List<CellInfo> allCellInfo;
            if (Matrix.getInstance().config().privacy()) {
                allCellInfo = this.mMtTelephonyManager.getAllCellInfo();
            } else {
                allCellInfo = this.mTelephonyManager.getAllCellInfo();
            }
            // The three lists and the cached feature are updated under one lock, so readers see
            // them all from the same pass.
            synchronized (this) {
                this.mCellsCdma.updateAll(allCellInfo);
                this.mCellsGsm.updateAll(allCellInfo);
                this.mCellsLte.updateAll(allCellInfo);
                if (this.mCollectConfig.featureSwitchOn()) {
                    cacheFeature();
                }
            }
        }
    }

    public static CellTowerTracker getInstance() {
        return SingletonHolder.instance;
    }

    private int getPeriod() {
        return this.mCollectConfig.getCollectFrequency();
    }

    private boolean hasLocationPermission() {
        if (Matrix.getInstance().config().privacy()) {
            // In privacy mode the check goes through the privacy framework with the configured
            // token instead of the Android permission.
            return PrivacyUtils.isPermissionGranted(this.mContext, "Locate.once", this.mCollectConfig.getPrivacyToken());
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(this.mContext, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            return true;
        }
        return false;
    }

    public boolean collectOn() {
        // True only when "cellTower" is in the configured items. Null or empty items give false.
        if (this.mCollectConfig != null && this.mCollectConfig.getItems() != null && this.mCollectConfig.getItems().length != 0) {
            for (int i = 0; i < this.mCollectConfig.getItems().length; i++) {
                if (TextUtils.equals("cellTower", this.mCollectConfig.getItems()[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean collectSwitchOn() {
        return this.mCollectConfig != null && this.mCollectConfig.collectSwitchOn() && collectOn();
    }

    /**
     * Returns a new list in CDMA, GSM, LTE order. Once the cap is reached, later cells are
     * dropped. With a cap of 20, 15 GSM and 10 LTE cells give 15 GSM and 5 LTE.
     */
    public List<CellTowerBean> getCellTowerInfoList() {
        List<CellTowerBean> list = new ArrayList();
        synchronized (this) {
            for (CellTowerCdma cell : this.mCellsCdma.getAll()) {
                CellTowerBean tower = cell.getCellTowerBean();
                if (MAX_SIZE_LIST > list.size()) {
                    list.add(tower);
                }
            }
            for (CellTowerGsm gsmCell : this.mCellsGsm.getAll()) {
                CellTowerBean gsmTower = gsmCell.getCellTowerBean();
                if (MAX_SIZE_LIST > list.size()) {
                    list.add(gsmTower);
                }
            }
            for (CellTowerLte lteCell : this.mCellsLte.getAll()) {
                CellTowerBean lteTower = lteCell.getCellTowerBean();
                if (MAX_SIZE_LIST > list.size()) {
                    list.add(lteTower);
                }
            }
        }
        return list;
    }

    public void init(Context context) {
        // Only the first call takes effect, and later contexts are ignored. Only the telephony
        // manager matching the privacy flag is created.
        if (!this.mInit) {
            this.mContext = context;
            MAX_SIZE_LIST = this.mCollectConfig.getMaxCount();
            if (Matrix.getInstance().config().privacy()) {
                this.mMtTelephonyManager = Privacy.createTelephonyManager(this.mContext, this.mCollectConfig.getPrivacyToken());
            } else {
                this.mTelephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            }
            this.mInit = true;
        }
    }

    public void startTrack() {
        if (!this.mInit) {
            MatrixLog.e(TAG, "start track but no initialized");
        } else if (this.mStart.compareAndSet(false, true)) {
            this.mCollectScheduled = MatrixExecutorService.periodExecute(10L, getPeriod(), new CellsCollector());
        } else {
            MatrixLog.e(TAG, "has already started track");
        }
    }

    public void stopTrack() {
        // The compare-and-set clears the started flag so startTrack can schedule again.
        // cancel(false) lets a collection already running finish.
        if (this.mStart.compareAndSet(true, false) && this.mCollectScheduled != null && !this.mCollectScheduled.isCancelled()) {
            this.mCollectScheduled.cancel(false);
        }
    }

    private CellTowerTracker() {
        // Binds the @SceneBind field mCollectConfig to scene configuration.
        SceneBinding.bind(this);
    }
}
