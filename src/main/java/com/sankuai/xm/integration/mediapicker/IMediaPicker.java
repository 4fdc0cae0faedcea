package com.sankuai.xm.integration.mediapicker;

import android.content.Context;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.IIntegrable;

import java.util.List;

/**
 * 照片或视频选择器，统一外部的 app 的接口
 */
public interface IMediaPicker extends IIntegrable {

    /**
     * 调用外部拍视频或照片的应用
     *
     * @param context 上下文环境
     * @param options 媒体文件选择器参数
     * @param result  拍摄结果回调
     */
    void pickMedia(Context context, PickerOptions options, Callback<List<MediaResult>> result);
}
