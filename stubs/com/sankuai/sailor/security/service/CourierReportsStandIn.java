/*
 * Stand-in for the courier back end's report intake: each report the app sends to the courier host is kept with its
 * fields and its "path" and answered code 0. courierOperation/govern/intervene/courierAbnormalStayReport
 * (MatrixRequestApi, a form: deliveryTaskIdListStr, reportType, metric) is a route of the courier back end's
 * stand-in; the reports with a JSON body, govern/d/safety/mapSdk/mapSafetyInfoReport (SecurityApi: mapSafety, the
 * safety event groups) and feedback/ticket (FeedbackApi: the ticket's fields and the query's reporter; answered with
 * data true, the ticket filed), are contexts of their own on that stand-in's server, since a route gets form fields only.
 */
package com.sankuai.sailor.security.service;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CourierReportsStandIn {
    private static final String ABNORMAL_STAY = "courierOperation/govern/intervene/courierAbnormalStayReport";
    private static final String[] JSON_REPORTS = {"govern/d/safety/mapSdk/mapSafetyInfoReport", "feedback/ticket"};

    /** The reports received, in order: each its fields and "path". */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    public CourierReportsStandIn(CourierServerStandIn courier) {
        courier.route(ABNORMAL_STAY, (exchange, form, answer) -> {
            reports.add(new JSONObject(form).put("path", ABNORMAL_STAY));
            answer.put("code", 0).put("data", "");
        });
        for (String path : JSON_REPORTS) {
            courier.context("/courierapi/" + path, exchange -> keep(path, exchange));
        }
    }

    /** The last report to the path, or null. */
    public JSONObject last(String path) {
        for (int i = reports.size() - 1; i >= 0; i--) {
            if (reports.get(i).optString("path").equals(path)) {
                return reports.get(i);
            }
        }
        return null;
    }

    private void keep(String path, HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        try {
            JSONObject report = new JSONObject(CourierServerStandIn.readBody(exchange.getRequestBody()));
            for (Map.Entry<String, String> field : CourierServerStandIn.parseForm(query == null ? "" : query).entrySet()) {
                report.put(field.getKey(), field.getValue());
            }
            reports.add(report.put("path", path));
            CourierServerStandIn.sendJson(exchange, new JSONObject().put("code", 0)
                    .put("data", path.equals("feedback/ticket") ? (Object) true : ""));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
