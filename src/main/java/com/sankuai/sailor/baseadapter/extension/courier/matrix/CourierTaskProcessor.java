/*
 * Picks out courier task list responses by URL and parses the JSON body into CourierTasksData on a
 * background thread. The result then goes three ways: MatrixWaybillManager is notified first, the
 * session callback gets a main-thread TasksDispatchRunnable if one is set, and the tasks are saved
 * to the IM order info provider. A response whose code is not 0, or that has no data, is dropped.
 * Exceptions are logged, not thrown.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import com.bumptech.glide.load.model.p;
import com.dianping.codelog.Utils.SLLogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierSession.CourierCallback;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierSession;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.CourierTasksData;
import com.sankuai.sailor.infra.commons.im.IMOrderInfoProvider;
import com.sankuai.sailor.infra.commons.im.IMOrderInfoRegistry;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

import java.util.HashMap;

public final class CourierTaskProcessor {
    public static void processTaskListResponse(Request2 request, String response) {
        String url = request.url();
        // Only responses whose URL contains the task list path are processed; a null URL also
        // returns early.
        if (url == null || !url.contains("delivery/deliveryTask/courierTaskList")) {
            return;
        }

        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonElement jsonElement = new JsonParser().parse(response);
                    if (!jsonElement.isJsonObject()) {
                        return;
                    }
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject == null
                            || !jsonObject.has("code")
                            || !jsonObject.get("code").isJsonPrimitive()
                            || jsonObject.getAsJsonPrimitive("code").getAsInt() != 0
                            || !jsonObject.has("data")) {
                        return;
                    }
                    JsonElement dataElement = jsonObject.get("data");
                    if (dataElement == null) {
                        return;
                    }
                    // A JSON null "data" value deserializes to null with Gson, which the next
                    // check catches.
                    CourierTasksData tasksData = new Gson().fromJson(dataElement, CourierTasksData.class);
                    if (tasksData == null) {
                        return;
                    }

                    MatrixWaybillManager.notifyWaybillLists(tasksData);

                    CourierCallback listener = CourierSession.InstanceHolder.instance.getLogic();
                    if (listener != null) {
                        // Posted rather than run inline, so the callback may run after
                        // sendTasksToIm below has finished.
                        ThreadUtils2.runOnMainThread(new TasksDispatchRunnable(listener, tasksData));
                    }

                    sendTasksToIm(tasksData);
                } catch (Exception e) {
                    SLLogger.warn("Matrix", e.toString());
                }
            }
        });
    }

    public static void sendTasksToIm(CourierTasksData tasksData) {
        try {
            // Null data or a null list saves nothing; an empty list saves an empty map if a
            // provider exists.
            if (tasksData == null || tasksData.deliveryTaskList == null) {
                return;
            }
            HashMap<String, String> orderInfoMap = new HashMap<>();
            for (CourierTasksData.DeliveryTaskVO vo : tasksData.deliveryTaskList) {
                if (vo == null) {
                    continue;
                }
                String platformOrderId = vo.platformOrderId;
                String orderInfo = p.gson().toJson(vo);
                // Keyed by platform order id, so a later task with the same id overwrites an
                // earlier one in the map.
                orderInfoMap.put(platformOrderId, orderInfo);
            }
            IMOrderInfoProvider imService = IMOrderInfoRegistry.Holder.INSTANCE.get();
            if (imService != null) {
                imService.saveOrderInfo(orderInfoMap);
            }
        } catch (Exception e) {
            SLLogger.warn("CourierTaskListResponseProcessor", "IMProcessCourierTasksData", e);
        }
    }
}
