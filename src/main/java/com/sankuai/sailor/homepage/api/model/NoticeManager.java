package com.sankuai.sailor.homepage.api.model;

import com.sankuai.sailor.homepage.api.bean.PageExceptionTip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the page exception notices of the last foreground switch info (ForegroundSwitchManager).
 */
public final class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    private volatile List<PageExceptionTip> notices = Collections.emptyList();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void setNotices(List<PageExceptionTip> tips) {
        notices = tips == null ? Collections.<PageExceptionTip>emptyList() : new ArrayList<>(tips);
    }
}
