package com.meituan.banma.monitor.report.channel.model;

import com.meituan.banma.monitor.bean.ESBean;
import com.meituan.banma.monitor.report.channel.dao.ESDao;

import java.util.List;

/**
 * Uploads the ES records cached in ESDao.
 */
public class ReportChannelES extends ReportChannel<ESBean> {
    private static final ReportChannelES INSTANCE = new ReportChannelES();

    public static ReportChannelES getInstance() {
        return INSTANCE;
    }

    @Override
    protected List<ESBean> getCachedData() {
        return ESDao.getInstance().getLimit(LIMIT);
    }

    @Override
    protected long getId(ESBean bean) {
        return bean.id;
    }

    @Override
    protected String getPath() {
        return "/es";
    }
}
