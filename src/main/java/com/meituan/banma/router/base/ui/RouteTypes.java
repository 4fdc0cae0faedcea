package com.meituan.banma.router.base.ui;

/**
 * 跳转协议type值定义
 */

public interface RouteTypes {
    /**
     * Values are not listed in numeric order. Valid codes run from 1 to 13.
     */
    int POP_NATIVE = 1; //native页面
    int POP_H5 = 2; //H5页面
    int POP_DIALOGUE = 3; //对话框
    int POP_TOAST = 4; //快速提示
    int POP_FLOAT = 5; //浮层提示
    int POP_NOTIFY = 6; //通知
    int POP_LOGIC = 7; //逻辑处理
    int POP_API = 8; //API处理
    int POP_PAGE = 12; //页面菜单
    int POP_CSI = 13; //CSI菜单
    int POP_MRN = 9; //MRN
    int POP_MMP = 11; //MMP
    int POP_Flutter = 10;//flutter
    /**
     * ProtocolParser still uses this as its upper bound.
     */
    @Deprecated()
    int POP_MAX = POP_CSI; //标识type值的最大值
}
