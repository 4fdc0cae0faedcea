package com.meituan.banma.monitor.report.channel.model;

import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.report.channel.dao.DaBaiDao;

import java.util.List;

/**
 * Uploads the DaBai metrics cached in DaBaiDao.
 */
public class ReportChannelDaBai extends ReportChannel<DaBaiBean> {
    private static final ReportChannelDaBai INSTANCE = new ReportChannelDaBai();

    public static ReportChannelDaBai getInstance() {
        return INSTANCE;
    }

    @Override
    protected List<DaBaiBean> getCachedData() {
        return DaBaiDao.getInstance().getLimit(LIMIT);
    }

    @Override
    protected long getId(DaBaiBean bean) {
        return bean.id;
    }

    @Override
    protected String getPath() {
        return "/dabai";
    }
}
