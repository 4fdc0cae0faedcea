/*
 * Stand-in for the helmet back end's calls beside the bind (HelmetBindApi's function config and firmware info,
 * HelmetNbIotApi, HelmetBusinessApi, the accident protocol query and report, BMOtaApi's update result): routes of the
 * courier back end's stand-in (CourierServerStandIn, host "Keeta.D.ProductUrl" + "/courierapi/"), each answered from
 * the helmet bound there (getHelmet), whose JSON may carry "firmwareVersion", "basicConfig" (displayName, productKey,
 * privacyPolicy ...), "funcModuleConfig" (the function list), "functionConfigs" (name to its config), "state"
 * (batteryPercentage, wearing, alertText) and "videoAuthZ". A call for no bound helmet, or naming another helmet's sn
 * (the Bluetooth sn the app derives from the qrCode), answers code 1. The helmet's pass-through and OTA commands
 * (helmet/<api> of the app's command table) answer their translation: the command, its trace id and its bytes (the
 * URL-safe Base64 "data") in hex. Accident data reports and update results are kept (nextReport: the form with
 * "path"); an update result sets the bound helmet's firmwareVersion.
 */
package com.meituan.banma.smarthelmet.request;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class HelmetServerStandIn {
    /** The helmet's command apis (HelmetWearConfig's TRANSLATE_COMMAND_API), under "helmet/". */
    private static final String[] COMMAND_APIS = {"report/helmet/offline/periodic", "report/helmet/offline/realtime",
            "report/helmet/event", "auk/config/updateDeviceRemoteConfigContent", "auk/config/getDeviceRemoteConfigContent",
            "api/iot/thing/telemetry/tracking/hits", "auk/ota/reportVersion", "auk/ota/stream/describe",
            "auk/ota/stream/get", "auk/ota/reportProgress"};

    private final CourierServerStandIn courier;
    private final LinkedBlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();

    public HelmetServerStandIn(CourierServerStandIn courier) {
        this.courier = courier;
        courier.route("helmet/iot/intelligent/helmet/app/config/getBasicAndFuncInfo", this::funcInfo);
        courier.route("helmet/iot/intelligent/helmet/app/config/getBasicAndFuncInfoV2", this::funcInfo);
        courier.route("helmet/iot/intelligent/helmet/getOtaInfo", (exchange, form, answer) -> {
            JSONObject helmet = helmet(form.get("productKey"), answer);
            if (helmet != null) {
                answer.put("code", 0).put("data", new JSONObject().put("deviceKey", form.get("productKey"))
                        .put("currentVersion", helmet.optString("firmwareVersion")).put("isInOtaProcess", 0));
            }
        });
        courier.route("helmet/iot/helmet/getLatestState", (exchange, form, answer) -> {
            JSONObject helmet = helmet(null, answer);
            if (helmet != null) {
                JSONObject state = helmet.optJSONObject("state");
                answer.put("code", 0).put("data", state == null ? new JSONObject().put("hasData", 0)
                        : new JSONObject(state.toString()).put("hasData", 1));
            }
        });
        courier.route("helmet/iot/client/getFunctionConfigByNames", (exchange, form, answer) -> {
            JSONObject helmet = helmet(null, answer);
            if (helmet != null) {
                JSONObject configs = helmet.optJSONObject("functionConfigs"), data = new JSONObject();
                for (String name : form.getOrDefault("functionNameList", "").replaceAll("[\\[\\]\" ]", "").split(",")) {
                    if (configs != null && configs.has(name)) {
                        data.put(name, configs.get(name));
                    }
                }
                answer.put("code", 0).put("data", data);
            }
        });
        courier.route("helmet/iot/intelligent/helmet/authZQuery", (exchange, form, answer) -> {
            JSONObject helmet = helmet(null, answer);
            if (helmet != null) {
                answer.put("code", 0).put("data", new JSONObject().put("videoAuthZ", helmet.optInt("videoAuthZ")));
            }
        });
        courier.route("helmet/iot/safety/strategyCenter/dataReport", (exchange, form, answer) -> {
            JSONArray events;
            try {
                events = new JSONObject(form.getOrDefault("eventData", "")).optJSONArray("data");
            } catch (JSONException e) {
                events = null;
            }
            if (helmet(null, answer) != null && events != null) {
                JSONArray results = new JSONArray();
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    results.put(new JSONObject().put("code", 0).put("event", event.optString("event"))
                            .put("eventType", event.optInt("eventType")).put("eventTime", event.optLong("eventTime"))
                            .put("eventDataId", event.optString("eventDataId")));
                }
                keep("helmet/iot/safety/strategyCenter/dataReport", form);
                answer.put("code", 0).put("data", results);
            } else if (events == null) {
                answer.put("code", 1).put("msg", "no event data");
            }
        });
        courier.route("helmet/iot/intelligent/reportUpdateFirmwareResult", (exchange, form, answer) -> {
            JSONObject helmet = helmet(form.get("snId"), answer);
            if (helmet != null) {
                helmet.put("firmwareVersion", form.get("version"));
                keep("helmet/iot/intelligent/reportUpdateFirmwareResult", form);
                answer.put("code", 0).put("data", new JSONObject());
            }
        });
        for (String api : COMMAND_APIS) {
            courier.route("helmet/" + api, (exchange, form, answer) -> {
                if (helmet(form.get("deviceKey"), answer) != null) {
                    answer.put("code", 0).put("data", translation(form));
                }
            });
        }
    }

    /** A helmet command's translation: the command, its trace id and its bytes (the URL-safe Base64 "data") in hex. */
    public static String translation(Map<String, String> form) throws JSONException {
        StringBuilder hex = new StringBuilder();
        for (byte b : Base64.getUrlDecoder().decode(form.getOrDefault("data", ""))) {
            hex.append(String.format("%02x", b));
        }
        return new JSONObject().put("cmd", Integer.parseInt(form.get("cmd"))).put("traceId", form.get("traceId"))
                .put("content", hex).toString();
    }

    /** The next accident data report or update result (its form fields and its "path"), or null after the timeout. */
    public Map<String, String> nextReport(long timeoutMillis) throws InterruptedException {
        return reports.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private void funcInfo(com.sun.net.httpserver.HttpExchange exchange, Map<String, String> form, JSONObject answer)
            throws JSONException {
        JSONObject helmet = helmet(form.get("deviceKey"), answer);
        if (helmet != null) {
            answer.put("code", 0).put("data", new JSONObject()
                    .put("basicConfig", helmet.optJSONObject("basicConfig"))
                    .put("funcModuleConfig", helmet.optJSONArray("funcModuleConfig")));
        }
    }

    private void keep(String path, Map<String, String> form) {
        form.put("path", path);
        reports.add(form);
    }

    /** The bound helmet, when sn (if given) is its Bluetooth sn; else the answer is set to the refusal and null. */
    private JSONObject helmet(String sn, JSONObject answer) throws JSONException {
        JSONObject helmet = courier.getHelmet();
        if (helmet == null || sn != null && !sn.equals(bluetoothSn(helmet.optString("qrCode")))) {
            answer.put("code", 1).put("msg", "helmet not bound");
            return null;
        }
        return helmet;
    }

    /** The Bluetooth sn of a 16-digit qrCode: each digit d as (d + 5) % 10, the first and last swapped. */
    private static String bluetoothSn(String qrCode) {
        if (!qrCode.matches("\\d{16,}")) {
            return "";
        }
        StringBuilder sn = new StringBuilder();
        for (char c : qrCode.toCharArray()) {
            sn.append((c - '0' + 5) % 10);
        }
        char first = sn.charAt(0);
        sn.setCharAt(0, sn.charAt(sn.length() - 1));
        sn.setCharAt(sn.length() - 1, first);
        return sn.toString();
    }
}
