/*
 * Extends IPage with VIEW_TYPE, a memberless marker annotation that the compiler discards because
 * its retention is SOURCE.
 */
package com.sankuai.sailor.ksi.runtime.context;

import com.meituan.msi.page.IPage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IKsiPage extends IPage {

    /**
     * 页面的 view 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VIEW_TYPE {
    }
}
