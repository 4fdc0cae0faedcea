/*
 * Turns a settlement push into either a high-priority notification or an in-app income dialog.
 * openSettlePage parses pushExtra.sailorSettle into a map and picks a target page from bizSource,
 * then from bizType or type. It builds that page's URL and passes title, text, URL, sound flag and
 * channel to NotificationHelper. showIncomeDialog runs only while CourierMainActivity is on top:
 * it wraps the same sailorSettle data in JSON, builds a Mach alert URI and posts a ShowDialogTask
 * to the singleton's handler to run 2000 ms later. The handler is the only instance state;
 * openSettlePage is static and uses none of it.
 */
package com.sankuai.sailor.shell.push.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.airbnb.lottie.model.content.i;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.shell.push.ConcretePushMessageReceiver;
import com.sankuai.sailor.shell.push.NotificationHelper;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class IncomePushUtil {
    /**
     * Created lazily by getInstance; volatile so a thread that skips the lock still sees a fully
     * constructed object.
     */
    public static volatile IncomePushUtil instance;
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, and throws if
     * that thread has none; delayed dialog tasks run on that thread.
     */
    public final Handler handler = new Handler();

    public static IncomePushUtil getInstance() {
        if (instance == null) {
            synchronized (IncomePushUtil.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new IncomePushUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Sends nothing when sailorSettle is null, when it parses to a null or empty map, or when
     * bizSource is 10600 and bizType is not 2, 3, 4, 5, 8, 9 or 10. pushExtra must be non-null,
     * since its field is read at once.
     */
    public static void openSettlePage(final Context context, final String bigTitle, final String bigContent, final PushExtra pushExtra, final boolean playSound, final String channelId) {
        Object sailorSettle = pushExtra.sailorSettle;
        if (sailorSettle == null) {
            return;
        }
        // String.valueOf runs first, so the parser receives whatever text the stored object's
        // toString gives.
        Map<String, Object> map = GsonUtils.fromJsonToMap(String.valueOf(sailorSettle));
        if (map != null && !map.isEmpty()) {
            // Stays 0 when bizSource is absent or unparsable, which sends the push to the default
            // branch. A number is truncated, so 10600.0 becomes 10600; the text "10600" parses to
            // the same value; "abc" leaves 0.
            int bizSource = 0;
            Object object = map.get("bizSource");
            if (object instanceof Number) {
                bizSource = ((Number) object).intValue();
            } else if (object instanceof String) {
                try {
                    bizSource = Integer.parseInt((String) object);
                } catch (NumberFormatException ignore) {
                }
            }
            Object o = map.get("type");
            // A whole number such as 2.0 becomes "2" so it can match the text comparison below;
            // 2.5 stays "2.5", a string is used as is, and a missing key gives an empty string.
            String type = o instanceof Number && ((Number) o).doubleValue() == ((Number) o).intValue()
                    ? String.valueOf(((Number) o).intValue()) : (o != null ? String.valueOf(o) : "");
            NotificationHelper notificationHelper;
            switch (bizSource) {
                case 10600:
                    Map<String, Object> tempMap = new HashMap<>(map);
                    // A missing key read through String.valueOf gives the text "null", so a push
                    // without promotionId still builds a URL with promotionId=null.
                    String promotionId = String.valueOf(tempMap.get("promotionId"));

                    Object t = tempMap.get("bizType");
                    // Parsed like bizSource: numbers are truncated, numeric strings parsed,
                    // anything else stays 0, which matches no branch below, so nothing is sent.
                    int bizType = 0;
                    if (t instanceof Number) {
                        bizType = ((Number) t).intValue();
                    } else if (t instanceof String) {
                        try {
                            bizType = Integer.parseInt((String) t);
                        } catch (NumberFormatException ignore) {
                        }
                    }

                    if (bizType == 9) {
                        // promotionId is appended to the Mach URL without encoding.
                        StringBuilder urlBuilder = new StringBuilder(AppUrls.machUrl);
                        urlBuilder.append("?mach_bundle_name=").append("mach_pro_sailor_d_reserve_order_promotion")
                                .append("&promotionId=")
                                .append(promotionId);
                        NotificationHelper notificationHelper1 = NotificationHelper.getInstance();
                        notificationHelper1.notifyHighPriorityUri(context, bigTitle, bigContent, urlBuilder.toString(), playSound, channelId);
                    } else if (bizType == 8) {
                        // 收入保障
                        String url = String.format(ServerUrls.courierProductUrl.second + "/web/promotion/incomeGuarantee?promotionId=%s&courierId=%d", promotionId, CourierManageModel.getInstance().getCourier().id);
                        // The preceding format reads getCourier().id directly, so a courier must
                        // be present. The whole inner address is encoded before the browser prefix
                        // is added, so its own ? and & become part of one value, and the trailing
                        // notitlebar and future parameters belong to the outer URL. If encoding
                        // throws, url keeps the raw inner address without the prefix.
                        try {
                            url = URLEncoder.encode(url, "UTF-8");
                            url = AppUrls.browserUrlWithInnerParam + url + "&notitlebar=1&future=2";
                        } catch (UnsupportedEncodingException exception) {
                            // ignore
                        }
                        NotificationHelper notificationHelper1 = NotificationHelper.getInstance();
                        notificationHelper1.notifyHighPriorityUri(context, bigTitle, bigContent, url, playSound, channelId);

                    } else if (bizType == 10) {
                        // 收入保障
                        // 查找结果未被使用
                        for (int value : i.kinds(10)) {
                            if (value == bizType) {
                                break;
                            }
                        }
                        // The same incomeGuarantee page as bizType 8, with promotionType added; it
                        // is always 10 here, because this branch runs only for bizType 10.
                        String url = String.format(ServerUrls.courierProductUrl.second + "/web/promotion/incomeGuarantee?promotionId=%s&promotionType=%d&courierId=%d", promotionId, bizType,
                                CourierManageModel.getInstance().getCourier().id);
                        try {
                            url = URLEncoder.encode(url, "UTF-8");
                            url = AppUrls.browserUrlWithInnerParam + url + "&notitlebar=1&future=2";
                        } catch (UnsupportedEncodingException exception) {
                            // ignore
                        }
                        NotificationHelper notificationHelper1 = NotificationHelper.getInstance();
                        notificationHelper1.notifyHighPriorityUri(context, bigTitle, bigContent, url, playSound, channelId);
                    } else if (bizType == 4 ||
                            bizType == 2 ||
                            bizType == 3 ||
                            bizType == 5) {
                        // 日常营销
                        // 查找与 bizType 对应的类型，找不到时取 2
                        int wageType = 2;
                        // wageType becomes bizType only when bizType is among the values
                        // i.kinds(10) returns; otherwise it keeps 2.
                        for (int value : i.kinds(10)) {
                            if (value == bizType) {
                                wageType = value;
                                break;
                            }
                        }
                        // 得到目标页面路由
                        String route = "/pages/referralRewards";
                        // Any i.ordinal result other than 1 to 4 leaves route at
                        // /pages/referralRewards, the same page as case 1.
                        switch (i.ordinal(wageType)) {
                            case 1:
                                route = "/pages/referralRewards";
                                break;
                            case 2:
                                route = "/pages/orderAward";
                                break;
                            case 3:
                                route = "/pages/chaseOrdersAward";
                                break;
                            case 4:
                                route = "/pages/checkInReward";
                                break;
                            default:
                                break;
                        }

                        // The route goes after #, so it becomes the page fragment; courierId,
                        // promotionType and promotionId fill the query in that order.
                        String classUrl = ServerUrls.courierProductUrl.second + "/web/marketing?courierId=%d&promotionType=%d&promotionId=%s#%s";
                        String url = String.format(classUrl, CourierManageModel.getInstance().getCourier().id, bizType, promotionId, route);
                        try {
                            url = URLEncoder.encode(url, "UTF-8");
                            // Unlike the incomeGuarantee branches, only notitlebar is appended
                            // here, without future=2.
                            url = AppUrls.browserUrlWithInnerParam + url + "&notitlebar=1";
                        } catch (UnsupportedEncodingException exception) {
                            // ignore
                        }
                        NotificationHelper notificationHelper1 = NotificationHelper.getInstance();
                        notificationHelper1.notifyHighPriorityUri(context, bigTitle, bigContent, url, playSound, channelId);
                    }
                    // bizSource 10600 never reaches the default page logic, even when no bizType
                    // branch matched.
                    break;
                default:
                    // Matches only when type is the whole number 2 or the text "2". Any other
                    // value falls through to the waybill page.
                    if ("2".equals(type)) { //退货单结算
                        Map<String, Object> returnMap = new HashMap<>(map);
                        String returnOrderId = String.valueOf(returnMap.get("returnOrderId"));
                        StringBuilder urlBuilder = new StringBuilder(AppUrls.machUrl);
                        urlBuilder.append("?mach_bundle_name=").append("mach_pro_sailor_d_return_order_detail")
                                .append("&returnMealTaskId=").append(returnOrderId);
                        notificationHelper = NotificationHelper.getInstance();
                        notificationHelper.notifyHighPriorityUri(context, bigTitle, bigContent, urlBuilder.toString(), playSound, channelId);
                        // Returns so the waybill notification below is not also sent.
                        return;
                    }
                    Map<String, Object> pushMap = new HashMap<>(map);
                    // deliveryTaskId and groupId become "null" when absent; scrollToBtm=true is
                    // always added for the waybill page.
                    String deliveryTaskId = String.valueOf(pushMap.get("deliveryTaskId"));
                    String groupId = String.valueOf(pushMap.get("groupId"));
                    StringBuilder urlBuilder = new StringBuilder(AppUrls.machUrl);
                    urlBuilder.append("?mach_bundle_name=").append("mach_pro_sailor_d_waybill_waybillDetail")
                            .append("&scrollToBtm=true")
                            .append("&deliveryTaskId=").append(deliveryTaskId)
                            .append("&groupId=").append(groupId);
                    notificationHelper = NotificationHelper.getInstance();
                    notificationHelper.notifyHighPriorityUri(context, bigTitle, bigContent, urlBuilder.toString(), playSound, channelId);
                    break;
            }
        }
    }

    /**
     * 展示收入弹窗
     */
    public void showIncomeDialog(final PushExtra pushExtra) {
        if (pushExtra == null) {
            return;
        }
        // The current activity comes from MyActivityManager; any other foreground screen, or none,
        // skips the dialog and only writes a log line.
        Activity topActivity = MyActivityManager.INSTANCE.getCurrentActivity();
        //只有在CourierMainActivity中显示收入弹窗
        if (!(topActivity instanceof CourierMainActivity)) {
            SailorUtils.log("IncomePushUtil", "topActivity is not CourierMainActivity");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("isPush", true);
            // sailorSettle is added only when present, so the dialog may receive isPush alone.
            if (pushExtra.sailorSettle != null) {
                data.put("sailorSettle", pushExtra.sailorSettle);
            }
            String dataStr = data.toString();
            // Checked after the JSON is built but before scheduling; the activity is not checked
            // again when the task runs.
            if (topActivity.isFinishing()) {
                return;
            }
            Uri.Builder builder = new Uri.Builder();
            String scheme = AppUrls.scheme;
            // appendQueryParameter percent-encodes the JSON text, so it travels as a single data
            // parameter.
            builder.scheme("sailord")
                    .authority("app.example")
                    .path("machproalert")
                    .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_income_dialog")
                    .appendQueryParameter("data", dataStr);

            ShowDialogTask runnable = new ShowDialogTask(builder);
            // Runs on the handler's thread after 2000 ms; the Uri is built from this builder only
            // at that point.
            handler.postDelayed(runnable, 2000);
        } catch (Exception e) {
            // A JSONException from put, or any other failure, is reported against
            // ConcretePushMessageReceiver, and no dialog is scheduled.
            ExceptionReporter.reportException(ConcretePushMessageReceiver.class, e);
        }
    }
}
