package com.dianping.nvlbservice;

import com.meituan.passport.oversea.utils.HornConfigHelper;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.pojo.RollbackBean;
import com.sankuai.titans.base.Titans;

import java.util.HashMap;

public final class NvTypeMappings implements HornConfigHelper.ConfigChangeListener, rx.functions.Action1 {
    /**
     * Type n maps to 1 << (n - 1), so 1..5 give 1, 2, 4, 8 and 16. Any other value throws
     * NullPointerException, as in the other lookups below except typeToTypeName.
     */
    public static final int typeToBitFlag(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 4;
        }
        if (i == 4) {
            return 8;
        }
        if (i == 5) {
            return 16;
        }
        throw null;
    }

    /**
     * Accepts 1..5.
     */
    public static final String typeToProtocolName(int i) {
        if (i == 1) {
            return "shark";
        }
        if (i == 2) {
            return "shark-whale";
        }
        if (i == 3) {
            return "quic";
        }
        if (i == 4) {
            return "pike";
        }
        if (i == 5) {
            return "pike-ipv6";
        }
        throw null;
    }

    /**
     * Accepts only 1..4, so type 5 throws here.
     */
    public static final String typeToSailorName(int i) {
        if (i == 1) {
            return "SailorB";
        }
        if (i == 2) {
            return "SailorC";
        }
        if (i == 3) {
            return "SailorD";
        }
        if (i == 4) {
            return "default";
        }
        throw null;
    }

    /**
     * The order differs from type order: 4 gives 0 and 1 gives 3.
     */
    public static final int typeToIndex(int i) {
        if (i == 1) {
            return 3;
        }
        if (i == 2) {
            return 1;
        }
        if (i == 3) {
            return 2;
        }
        if (i == 4) {
            return 0;
        }
        throw null;
    }

    /**
     * Equals the type minus 2 for 1..3. Types 4 and 5 throw.
     */
    public static final int typeToOffset(int i) {
        if (i == 1) {
            return -1;
        }
        if (i == 2) {
            return 0;
        }
        if (i == 3) {
            return 1;
        }
        throw null;
    }

    /**
     * Never throws. Unknown values give the four-character string "null", not a null reference.
     */
    public static final String typeToTypeName(int i) {
        if (i == 1) {
            return "TYPE_B";
        }
        if (i == 2) {
            return "TYPE_C";
        }
        if (i == 3) {
            return "TYPE_D";
        }
        if (i == 4) {
            return "TYPE_UNKNOWN";
        }
        return "null";
    }

    public static int[] getDefaultIntArray() {
        return com.airbnb.lottie.model.content.i.kinds(5);
    }

    /**
     * If str equals str2, the second put replaces the Integer with str3.
     */
    public static void putTypeEntries(int i, HashMap hashMap, String str, String str2, String str3) {
        hashMap.put(str, Integer.valueOf(i));
        hashMap.put(str2, str3);
    }

    public static void reportError(String str, String str2, Exception exc) {
        Titans.serviceManager().getStatisticsService().reportClassError(str, str2, exc);
    }

    @Override
    public void call(Object th) {
        Throwable th2 = (Throwable) th;
        // A null error is ignored.
        if (th2 != null) {
            com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("Matrix", "inaccuratePositionEventObservable error: " + th2.toString());
        }
    }

    @Override
    public void onConfigChanged(String str) {
        RollbackBean rollbackBean = (RollbackBean) HornConfigHelper.parseConfig(RollbackBean.class, str);
        // A null parse result keeps the previous config.
        if (rollbackBean != null) {
            RollbackHornUtils.config = rollbackBean;
        }
    }
}
