package com.sankuai.waimai.mach;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.component.base.MachBaseComponent;

/**
 * 自定义组件，与Tag一一对应即可
 **/
public interface ITagProcessor {
    /**
     * Component Tag 名称
     **/
    @NonNull
    String getTagName();

    /**
     * 创建 MachBaseComponent 对象
     **/
    @NonNull
    MachBaseComponent createComponent();
}
