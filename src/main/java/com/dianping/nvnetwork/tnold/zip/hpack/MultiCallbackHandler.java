/*
 * Bundles several unrelated callbacks in one stateless class. On a config change it replaces
 * RefreshTokenConfigHornUtil.config when parsing yields a bean. On a result it passes its flag to
 * CrashReportManager.flushIfRequested. As an rx Action1 it forwards each MatrixReportEvent to the
 * shared InaccuratePositionManager instance. Two static helpers map a time style code and fill a
 * HashSet.
 */
package com.dianping.nvnetwork.tnold.zip.hpack;

import com.alvotia.internal.CrashReportManager;
import com.alvotia.internal.JsonAction;
import com.alvotia.internal.ScanRequestSender;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.passport.oversea.utils.HornConfigHelper;
import com.meituan.passport.oversea.utils.RefreshTokenConfigHornUtil;
import com.meituan.passport.pojo.RefreshTokenConfigBean;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.manager.InaccuratePositionManager;

import java.util.HashSet;

public final class MultiCallbackHandler implements JsonAction, ScanRequestSender.ResultListener, HornConfigHelper.ConfigChangeListener, rx.functions.Action1 {
    public static int parseTimeStyle(int timeStyleType) {
        // Scans the values from kinds(3), maps 1 to -1, 2 to 1 and 3 to 2, and returns the first
        // value whose mapped code equals timeStyleType; e.g. an argument of 1 returns 2.
        for (int timeStyleEnum : com.airbnb.lottie.model.content.i.kinds(3)) {
            if ((timeStyleEnum != 1 ? timeStyleEnum != 2 ? timeStyleEnum != 3 ? null : 2 : 1 : -1) == timeStyleType) {
                return timeStyleEnum;
            }
        }
        // When no value matches, a warning is logged and 1 is returned as the fallback.
        com.bumptech.glide.load.model.a_2.logFormatterWarning("No TimeStyleEnum");
        return 1;
    }

    /**
     * Adds all four strings; arguments that repeat each other or are already present leave a
     * single copy in the set.
     */
    public static void addAllStrings(HashSet hashSet, String first, String second, String third, String fourth) {
        hashSet.add(first);
        hashSet.add(second);
        hashSet.add(third);
        hashSet.add(fourth);
    }

    @Override
    public void onConfigChanged(String config) {
        RefreshTokenConfigBean refreshTokenConfigBean = (RefreshTokenConfigBean) HornConfigHelper.parseConfig(RefreshTokenConfigBean.class, config);
        // A null parse result leaves the previous config in place rather than clearing it.
        if (refreshTokenConfigBean != null) {
            RefreshTokenConfigHornUtil.config = refreshTokenConfigBean;
        }
    }

    /** After a queued error batch is sent (CrashReportManager), flushes the fallback reporter when asked to. */
    @Override
    public void onResult(boolean flag) {
        CrashReportManager.flushIfRequested(flag);
    }

    @Override
    public void call(Object param) {
        MatrixReportEvent matrixReportEvent = (MatrixReportEvent) param;
        // Null events are ignored, and any other object that is not a MatrixReportEvent would fail
        // at the cast above.
        if (matrixReportEvent != null) {
            InaccuratePositionManager.getInstance().receiveEvent(matrixReportEvent);
        }
    }

    /**
     * The alvotia step this handler also ran (SdkController posts it once the SDK has failed): its target, HFr.O, is
     * an obfuscated name with no file.
     */
    @Override
    public void run() {
        throw new UnsupportedOperationException("HFr.O");
    }
}
