package com.sankuai.xm.integration.mediaeditor;

import android.content.Intent;

import com.sankuai.xm.base.service.IIntegrable;

/**
 * 图片编辑器接口，用于编辑图片
 */

public interface IMediaEditor extends IIntegrable {

    /**
     * 创建 Intent
     *
     * @return 用于打图片编辑界面的intent
     */
    Intent createIntent();
}
