/*
 * Maps small integer type codes to bit flags, protocol names, labels, indices and offsets, and
 * hosts two unrelated callbacks. Each lookup covers its own range of codes (1 to 5, 1 to 4 or 1 to
 * 3), and any other code reaches throw null, which raises NullPointerException. typeToTypeName is
 * the exception: it returns the string "null" instead. The Action1 callback logs a throwable as a
 * warning, and the config listener parses a RollbackBean and stores it in the static
 * RollbackHornUtils.config.
 */
package com.dianping.nvlbservice;

import com.meituan.passport.oversea.utils.HornConfigHelper;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.pojo.RollbackBean;
import com.sankuai.titans.base.Titans;

import java.util.HashMap;

public final class NvTypeMappings implements HornConfigHelper.ConfigChangeListener, rx.functions.Action1 {
    /**
     * Flags are distinct powers of two (1, 2, 4, 8 and 16 for types 1 to 5), so LbUtils can OR
     * them together and test entries with a bitwise AND.
     */
    public static final int typeToBitFlag(int type) {
        if (type == 1) {
            return 1;
        }
        if (type == 2) {
            return 2;
        }
        if (type == 3) {
            return 4;
        }
        if (type == 4) {
            return 8;
        }
        if (type == 5) {
            return 16;
        }
        throw null;
    }

    public static final String typeToProtocolName(int type) {
        if (type == 1) {
            return "shark";
        }
        if (type == 2) {
            return "shark-whale";
        }
        if (type == 3) {
            return "quic";
        }
        if (type == 4) {
            return "pike";
        }
        if (type == 5) {
            return "pike-ipv6";
        }
        throw null;
    }

    public static final String typeToSailorName(int type) {
        if (type == 1) {
            return "SailorB";
        }
        if (type == 2) {
            return "SailorC";
        }
        if (type == 3) {
            return "SailorD";
        }
        if (type == 4) {
            return "default";
        }
        throw null;
    }

    /**
     * Types 1 to 4 map to a permutation of 0 to 3: type 1 gives 3, type 2 gives 1, type 3 gives 2
     * and type 4 gives 0.
     */
    public static final int typeToIndex(int type) {
        if (type == 1) {
            return 3;
        }
        if (type == 2) {
            return 1;
        }
        if (type == 3) {
            return 2;
        }
        if (type == 4) {
            return 0;
        }
        throw null;
    }

    /**
     * Only types 1 to 3 are covered, giving -1, 0 and 1; types 4 and 5 throw.
     */
    public static final int typeToOffset(int type) {
        if (type == 1) {
            return -1;
        }
        if (type == 2) {
            return 0;
        }
        if (type == 3) {
            return 1;
        }
        throw null;
    }

    public static final String typeToTypeName(int type) {
        if (type == 1) {
            return "TYPE_B";
        }
        if (type == 2) {
            return "TYPE_C";
        }
        if (type == 3) {
            return "TYPE_D";
        }
        if (type == 4) {
            return "TYPE_UNKNOWN";
        }
        return "null";
    }

    public static int[] getDefaultIntArray() {
        return com.airbnb.lottie.model.content.i.kinds(5);
    }

    /**
     * If codeKey equals causeKey, the second put replaces the Integer with cause.
     */
    public static void putTypeEntries(int code, HashMap map, String codeKey, String causeKey, String cause) {
        map.put(codeKey, Integer.valueOf(code));
        map.put(causeKey, cause);
    }

    public static void reportError(String className, String message, Exception exception) {
        Titans.serviceManager().getStatisticsService().reportClassError(className, message, exception);
    }

    @Override
    public void call(Object error) {
        // A non-Throwable argument fails this cast with ClassCastException; a null argument is
        // ignored.
        Throwable throwable = (Throwable) error;
        if (throwable != null) {
            com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("Matrix", "inaccuratePositionEventObservable error: " + throwable.toString());
        }
    }

    @Override
    public void onConfigChanged(String config) {
        RollbackBean rollbackBean = (RollbackBean) HornConfigHelper.parseConfig(RollbackBean.class, config);
        // A null parse result leaves the previous RollbackHornUtils.config in place.
        if (rollbackBean != null) {
            RollbackHornUtils.config = rollbackBean;
        }
    }
}
