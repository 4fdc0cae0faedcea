/*
 * Declares the order (waybill) capabilities offered over the CSI channel. Each @CsiMethod takes
 * named @CsiParam arguments for one action: opening or refreshing pages and lists, grabbing,
 * fetching, delivering, cancelling, confirming or refusing an order, arriving at the store, or
 * querying order data and counts. The int constants grouped under source-retention @IntDef
 * annotations limit what the int parameters should carry. The string constants at the end name the
 * success events sent on the CSI event channel. sInstance is resolved once, when the interface is
 * first initialized, through ServiceUtils.getService.
 */
package com.meituan.banma.csi.service.business;

import androidx.annotation.IntDef;

import com.meituan.banma.bizcommon.waybill.WaybillBean;
import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 订单相关能力
public interface IWaybill extends ICsi {
    /**
     * TAG is also the key passed to ServiceUtils.getService for sInstance, so changing it changes
     * which registered implementation is found.
     */
    String TAG = "IWaybill";

    /**
     * -1 keeps the generic CSI source apart from the page-based sources, which start at 0.
     */
    int FROM_CSI_COMMON = -1; //CSI通用事件
    int FROM_LIST = 0; //在列表界面操作，如列表、地图。
    int FROM_TASK_MAP = 1; //在任务页地图操作
    int FROM_DETAIL = 2; //在订单详情页操作，如订单详情页。
    int FROM_ROUTE_MAP = 3; //在路程页地图操作

    @IntDef({FROM_CSI_COMMON, FROM_LIST, FROM_TASK_MAP, FROM_DETAIL, FROM_ROUTE_MAP})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionFrom {
    }

    /**
     * ListType values select which task list refreshWaybillListByType refreshes, with 0 meaning
     * all of them.
     */
    int ALL = 0; //我的任务全部
    int LIST_NEW = 1; //新的
    int LIST_FETCH = 2; //待取
    int LIST_DELIVER = 3; //待送

    @IntDef({ALL, LIST_NEW, LIST_FETCH, LIST_DELIVER})
    @Retention(RetentionPolicy.SOURCE)
    @interface ListType {
    }

    /**
     * Expand values are the expand argument of openWaybillDetailPage.
     */
    int EXPAND_HALF = 0;   // 半展开
    int EXPAND_FULL = 1;   // 全展开
    int COLLAPSED = 2;   // 折叠

    @IntDef({EXPAND_HALF, EXPAND_FULL, COLLAPSED})
    @Retention(RetentionPolicy.SOURCE)
    @interface Expand {
    }

    int LIST = 1; //在任务列表获取任务
    int DETAIL = 2; //在任务详情页获取任务

    @IntDef({LIST, DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Source {
    }

    /**
     * Resolved at interface initialization. If nothing is registered under TAG, getService throws
     * in debug mode and returns null otherwise, so callers of sInstance must handle null.
     */
    IWaybill sInstance = (IWaybill) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * 打开订单详情页
     *
     * @param waybillId
     * @param clearTop  打开订单详情时，是否需要先关掉其他页面
     */
    @CsiMethod
    void openWaybillDetailPage(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "clearTop") boolean clearTop, @CsiParam(name = "expand") @Expand int expand) throws CsiError;

    /**
     * 刷新订单列表
     *
     * @param type
     */
    @CsiMethod
    void refreshWaybillListByType(@CsiParam(name = "type") @ListType int type) throws CsiError;

    /**
     * 按waybillId刷新订单卡片
     *
     * @param waybillId
     */
    @CsiMethod
    void refreshWaybillListById(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * 按waybillId刷新订单详情
     *
     * @param waybillId
     */
    @CsiMethod
    void refreshWaybillDetail(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * 订单接单
     *
     * @param waybillId
     * @param from      操作入口
     */
    @CsiMethod
    void grabWaybill(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "from") @ActionFrom int from) throws CsiError;

    /**
     * 订单取单
     *
     * @param waybillId
     */
    @CsiMethod
    void fetchWaybill(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * 订单送单
     *
     * @param waybillId
     * @param receiptCodeAction 配送码操作（扫商家手机屏幕）
     */
    @CsiMethod
    void deliverWaybill(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "receiptCodeAction") int receiptCodeAction) throws CsiError;

    /**
     * 订单取消
     *
     * @param waybillId
     * @param cancelCode
     * @param cancelMessage
     * @param imageKeys
     */
    @CsiMethod
    void cancelWaybill(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "cancelCode") int cancelCode, @CsiParam(name = "cancelMessage") String cancelMessage, @CsiParam(name = "imageKeys") String imageKeys) throws CsiError;

    /**
     * 订单撤销拒单
     *
     * @param waybillId
     */
    @CsiMethod
    void confirmWaybill(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "from") @ActionFrom int from) throws CsiError;

    /**
     * 订单拒单
     *
     * @param waybillId
     */
    @CsiMethod
    void refuseWaybill(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * 到店
     *
     * @param waybillId
     */
    @CsiMethod
    void arrivePoi(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    /**
     * 获取进行中的订单数
     *
     * @return int
     */
    @CsiMethod
    int getUnFinishedWaybillNum();

    /**
     * 新人任务拍照结束
     *
     * @param waybillList          拍照前所有单、不含自己
     * @param extensionWaybillId   自己
     * @param workStepStatus       任务状态步骤
     * @param takePhotoResultClass
     */
    @CsiMethod
    void takePhotoExtensionFinish(@CsiParam(name = "waybillList") String waybillList, @CsiParam(name = "extensionWaybillId") String extensionWaybillId,
                                  @CsiParam(name = "workStepStatus") int workStepStatus, @CsiCallBack Callback<Object> takePhotoResultClass) throws CsiError;

    /**
     * 校验推单
     */
    @CsiMethod
    boolean checkCallEvent(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "eventType") int eventType) throws CsiError;

    /**
     * 记录推单
     */
    @CsiMethod
    void recordCallEvent(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "eventType") int eventType, @CsiParam(name = "privacyPhone") String privacyPhone) throws CsiError;

    /**
     * 获取订单信息
     *
     * @param waybillId
     * @param source    查询来源   LIST：1；DETAIL：2
     * @return
     */
    @CsiMethod
    WaybillBean getWaybillData(@CsiParam(name = "waybillId") String waybillId, @CsiParam(name = "source", defaultValue = "0") @Source int source) throws CsiError;

    // 订单操作成功事件定义，通过csi事件通道传递
    String EVENT_GRAB_WAYBILL_SUCCESS = "grabWaybillSuccess";
    /**
     * Receivers match these event names as exact strings, so renaming one means every listener
     * that uses the old literal has to change too.
     */
    String EVENT_REFUSE_WAYBILL_SUCCESS = "refuseWaybillSuccess";
    String EVENT_CANCEL_WAYBILL_SUCCESS = "cancelWaybillSuccess";
    String EVENT_CONFIRM_WAYBILL_SUCCESS = "confirmWaybillSuccess";
    String EVENT_FETCH_WAYBILL_SUCCESS = "fetchWaybillSuccess";
    String EVENT_DELIVER_WAYBILL_SUCCESS = "deliverWaybillSuccess";
    String EVENT_ARRIVE_POI_SUCCESS = "arrivePoiSuccess";
}
