/*
 * Appender placed first in CodeLog's list. Each append call passes CodeLog's current context to
 * SailorUtils.isDebuggable, and open does nothing.
 */
package com.dianping.codelog.Appender;

import com.dianping.codelog.CodeLog;
import com.dianping.codelog.Utils.SailorUtils;

public final class ContextAppender implements LogAppender {
    public static ContextAppender instance;

    /**
     * Created lazily on the first call and reused afterwards. CodeLog's static appender list makes
     * that first call when CodeLog is initialized.
     */
    public static ContextAppender getInstance() {
        if (instance == null) {
            instance = new ContextAppender();
        }

        return instance;
    }

    @Override
    public final void appendError(String level, String cls, String msg) {
        SailorUtils.isDebuggable(CodeLog.getContext());
    }

    @Override
    public final void appendNormal(String level, String cls, String msg) {
        SailorUtils.isDebuggable(CodeLog.getContext());
    }

    @Override
    public final void open() {
    }
}
