/*
 * Stand-in for the courier back end (the app's own server behind CourierManageApi): a small HTTP server on loopback
 * only, which keeps each path's last request headers (the courier's identity). The app reaches it through its host setting: the compass platform host "Keeta.D.ProductUrl" (ServerUrls.
 * courierProductUrl) set to base(), to which CourierRetrofitCreator appends "/courierapi/". It keeps one courier's
 * profile (the JSON CourierInfo reads), answers courier/info with it, applies courier/workStatus/update to it;
 * courier/tasks/count counts the courier's tasks (addTask) neither delivered (50) nor cancelled (99); it answers the start-work inspection config it is given
 * (courierOperation/courierInspection/getStartWorkInspectionConfig, as a JSON string) and keeps the courier's bound
 * smart helmet (helmet/iot/intelligent/helmet/getBindInfo answers it, helmet/iot/intelligent/helmet/bind of a helmet
 * it was given makes it the bound one, helmet/iot/intelligent/unbind of its qrCode removes it), and keeps the helmet's safety reports (helmet/safety/v1.0/detectFallDownEvent and
 * falldownEventConfirm: their form fields with "path"); it offers the new waybills it is given (addNewTask): courier/
 * newTask/list answers them as NewTaskModel reads them (data: the JSON text of {"deliveryAssignRecordList":[...]}),
 * courier/newTask/accept of a waybill's deliveryAssignRecordId takes it off the list and makes the tasks of its
 * deliveryTaskList the courier's, accepted (status 20), courier/newTask/decline takes it off; courier/returnOrder/count answers the profile's
 * unFinishReturnMealTaskCount and courier/config/privacyPhone its privacyPhoneDegradeType (1, normal, if unset). It
 * keeps each login report (courierOperation/courierLoginReport, a POST with no body: its request headers) and answers
 * it code 0. The IoT part of the back end on the same host (delivery/..., the helmet's firmware check, with its model
 * and firmware files) is iot, an
 * IotServerStandIn sharing this server. It answers courier/tasks with the courier's delivery tasks (addTask). The other
 * parts of the back end answer their paths through route(path, Route) on the same server. Other paths answer HTTP 404. Once the courier's session
 * is ended (endSession: signed out on the back end's side), every call answers code 401, the passport's sign-in error.
 */
package com.sankuai.sailor.homepage.api;

import com.meituan.banma.matrix.IotServerStandIn;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class CourierServerStandIn implements HttpHandler {

    private final HttpServer server;
    private final JSONObject courier;
    private volatile JSONObject inspectionConfig;
    private final Map<String, Headers> lastHeaders = new ConcurrentHashMap<>();
    private JSONObject helmet;
    private final Map<String, JSONObject> knownHelmets = new HashMap<>();
    private final LinkedBlockingQueue<Map<String, String>> helmetReports = new LinkedBlockingQueue<>();
    private volatile boolean sessionEnded;
    private final JSONArray newTasks = new JSONArray();
    private final java.util.List<Headers> loginReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final JSONArray tasks = new JSONArray();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The IoT back end on this host: scene configs, data reports, offline features, models. */
    public final IotServerStandIn iot;

    /** courier: the profile as courier/info answers it (id, region, workStatus, unFinishedTasksCount ...). */
    public CourierServerStandIn(JSONObject courier) throws IOException {
        this.courier = courier;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/courierapi/", this);
        iot = new IotServerStandIn(server);
        server.start();
    }

    /** The host to set for "Keeta.D.ProductUrl", e.g. http://127.0.0.1:40123. */
    public String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The start-work inspection config to answer (its guide texts, tips and hint images). */
    public void setInspectionConfig(JSONObject config) {
        inspectionConfig = config;
    }

    /** A header of the last request to the path, e.g. the courier's "userId" or the "Cookie" with the token; or null. */
    public String lastHeader(String path, String name) {
        Headers headers = lastHeaders.get(path);
        return headers == null ? null : headers.getFirst(name);
    }

    /** The helmet bound to the courier (qrCode, bluetoothName, bluetoothMac ...). */
    public synchronized void setHelmet(JSONObject helmet) {
        this.helmet = helmet;
    }

    /** A helmet that a bind of its qrCode may take (qrCode, bluetoothName, bluetoothMac). */
    public synchronized void addKnownHelmet(JSONObject helmet) {
        knownHelmets.put(helmet.optString("qrCode"), helmet);
    }

    /** A new waybill offered to the courier, as the list carries it (assignRecordId, assignType ...). */
    public void addNewTask(JSONObject waybill) {
        synchronized (courier) {
            newTasks.put(waybill);
        }
    }

    /** A delivery task of the courier, as courier/tasks lists it (id, waybillId, status, needConfirmAutoAccept ...). */
    public void addTask(JSONObject task) {
        synchronized (courier) {
            tasks.put(task);
        }
    }

    /** The courier's profile as courier/info answers it; a route changes it under its lock. */
    public JSONObject courier() {
        return courier;
    }

    /** A path of another part of the back end: the route fills the answer, under the profile's lock. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A handler of another part of the back end at a path of this host outside /courierapi/. */
    public void context(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Answers one path: form holds the request's form or query fields. */
    public interface Route {
        void answer(HttpExchange exchange, Map<String, String> form, JSONObject answer) throws JSONException, IOException;
    }

    public synchronized JSONObject getHelmet() {
        return helmet;
    }

    /** The next helmet safety report (its form fields and its "path"), or null after the timeout. */
    public Map<String, String> nextHelmetReport(long timeoutMillis) throws InterruptedException {
        return helmetReports.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** The login reports received, each its request headers (the courier's "userId", the "Cookie" with the token). */
    public java.util.List<Headers> loginReports() {
        return new java.util.ArrayList<>(loginReports);
    }

    /** Ends the courier's session: the back end no longer takes the courier's calls. */
    public void endSession() {
        sessionEnded = true;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        String query = exchange.getRequestURI().getRawQuery();
        form.putAll(parseForm(query == null ? "" : query));
        String path = exchange.getRequestURI().getPath().substring("/courierapi/".length());
        lastHeaders.put(path, exchange.getRequestHeaders());
        JSONObject answer = new JSONObject();
        try {
            synchronized (courier) {
                switch (sessionEnded ? "session ended" : path) {
                    case "session ended":
                        answer.put("code", 401).put("msg", "not signed in");
                        break;
                    case "courier/info":
                        answer.put("code", 0).put("data", new JSONObject(courier.toString()));
                        break;
                    case "courier/workStatus/update":
                        String status = form.get("workStatus");
                        if (!"0".equals(status) && !"1".equals(status)) {
                            answer.put("code", 1).put("msg", "workStatus must be 0 or 1");
                        } else {
                            courier.put("workStatus", Integer.parseInt(status));
                            answer.put("code", 0).put("data", new JSONObject());
                        }
                        break;
                    case "courier/tasks/count":
                        answer.put("code", 0).put("data", new JSONObject().put("unFinishedTasksCount", unfinishedTasks()));
                        break;
                    case "courier/tasks":
                        answer.put("code", 0).put("data", new JSONObject().put("deliveryTaskList", tasks)
                                .put("shopRestPopupVOList", new JSONArray()));
                        break;
                    case "courier/returnOrder/count":
                        answer.put("code", 0).put("data", new JSONObject()
                                .put("unFinishReturnMealTaskCount", courier.optInt("unFinishReturnMealTaskCount")));
                        break;
                    case "courier/config/privacyPhone":
                        answer.put("code", 0).put("data", new JSONObject()
                                .put("privacyPhoneDegradeType", courier.optInt("privacyPhoneDegradeType", 1)));
                        break;
                    case "courier/newTask/list":
                        answer.put("code", 0).put("data", new JSONObject().put("deliveryAssignRecordList", newTasks).toString());
                        break;
                    case "courier/newTask/accept":
                    case "courier/newTask/decline":
                        int index = newTaskIndex(form.get("deliveryAssignRecordId"));
                        if (index < 0) {
                            answer.put("code", 1).put("msg", "waybill not offered");
                        } else {
                            JSONArray waybillTasks = ((JSONObject) newTasks.remove(index)).optJSONArray("deliveryTaskList");
                            for (int i = 0; path.endsWith("accept") && waybillTasks != null && i < waybillTasks.length(); i++) {
                                tasks.put(new JSONObject(waybillTasks.getJSONObject(i).toString()).put("status", 20));
                            }
                            answer.put("code", 0).put("data", "");
                        }
                        break;
                    case "courierOperation/courierInspection/getStartWorkInspectionConfig":
                        JSONObject config = inspectionConfig;
                        if (config == null) {
                            answer.put("code", 1).put("msg", "no inspection config");
                        } else {
                            answer.put("code", 0).put("data", config.toString());
                        }
                        break;
                    case "helmet/iot/intelligent/helmet/getBindInfo":
                        JSONObject bound = getHelmet();
                        answer.put("code", 0).put("data", bound != null
                                ? new JSONObject(bound.toString()).put("isBound", 1) : new JSONObject().put("isBound", 2));
                        break;
                    case "helmet/iot/intelligent/helmet/bind":
                        synchronized (this) {
                            JSONObject known = knownHelmets.get(form.get("qrCode"));
                            if (known == null) {
                                answer.put("code", 1).put("msg", "helmet not found");
                            } else {
                                helmet = new JSONObject(known.toString())
                                        .put("isConfirmProtocol", Integer.parseInt(form.get("isConfirmProtocol")));
                                answer.put("code", 0).put("data", new JSONObject(known.toString()).put("otherBound", false));
                            }
                        }
                        break;
                    case "helmet/iot/intelligent/unbind":
                        synchronized (this) {
                            if (helmet == null || !helmet.optString("qrCode").equals(form.get("qrCode"))) {
                                answer.put("code", 1).put("msg", "helmet not bound");
                            } else {
                                answer.put("code", 0).put("data", new JSONObject()
                                        .put("isConfirmProtocol", helmet.optInt("isConfirmProtocol")));
                                helmet = null;
                            }
                        }
                        break;
                    case "courierOperation/courierLoginReport":
                        loginReports.add(exchange.getRequestHeaders());
                        answer.put("code", 0).put("data", "");
                        break;
                    case "helmet/safety/v1.0/detectFallDownEvent":
                    case "helmet/safety/v1.0/falldownEventConfirm":
                        form.put("path", path);
                        helmetReports.add(form);
                        answer.put("code", 0).put("data", "");
                        break;
                    default:
                        Route route = routes.get(path);
                        if (route == null) {
                            exchange.sendResponseHeaders(404, -1);
                            exchange.close();
                            return;
                        }
                        route.answer(exchange, form, answer);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        sendJson(exchange, answer);
    }

    /** The courier's tasks neither delivered (status 50) nor cancelled (99). */
    private int unfinishedTasks() {
        int count = 0;
        for (int i = 0; i < tasks.length(); i++) {
            int status = tasks.optJSONObject(i).optInt("status");
            count += status != 50 && status != 99 ? 1 : 0;
        }
        return count;
    }

    private int newTaskIndex(String recordId) {
        for (int i = 0; i < newTasks.length(); i++) {
            if (newTasks.optJSONObject(i).optString("assignRecordId").equals(recordId)) {
                return i;
            }
        }
        return -1;
    }

    /** Answers 200 with this JSON object or array (also for the other stand-ins). */
    public static void sendJson(HttpExchange exchange, Object answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request body as text (also read by the message center's stand-in). */
    public static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    public static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
