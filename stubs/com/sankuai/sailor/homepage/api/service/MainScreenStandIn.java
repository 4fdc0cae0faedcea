/*
 * Stand-in for the courier back end's main-screen paths (CourierManageApi, HeatMapApi), answered on the courier
 * stand-in's server as its routes, from its courier's profile (courier/info) and what is given here:
 * courier/interimLicenses for the profile's courier id (another id: code 1) lists the licences given with addLicence
 * whose deadline is less than 30 days away, and asks for the popover while one does and no popover report of the
 * courier came in the last day; courier/popover/report keeps each report's form (popoverReports());
 * courier/inspection/need answers the profile's needInspection; courier/map/restrictOrderArea the areas given with
 * addRestrictArea; courier/training/courses the courses given with addCourse, passCode 1 (the courier must take them)
 * while there are any; courier/shield/info, for a courier whose profile has needSafetyShield, the shield page's data
 * (the page given with setShieldPage and the courier's id, as JSON text), else code 1.
 */
package com.sankuai.sailor.homepage.api.service;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class MainScreenStandIn {
    private static final long SOON = TimeUnit.DAYS.toMillis(30);
    private final JSONArray licences = new JSONArray();
    private final List<Map<String, String>> popoverReports = new CopyOnWriteArrayList<>();
    private volatile long lastPopoverReport;
    private final JSONArray restrictAreas = new JSONArray();
    private final JSONArray courses = new JSONArray();
    private volatile JSONObject shieldPage = new JSONObject();
    private final JSONObject courier;

    public MainScreenStandIn(CourierServerStandIn server) {
        courier = server.courier();
        server.route("courier/interimLicenses", (exchange, form, answer) -> {
            if (!String.valueOf(courier.optLong("id")).equals(form.get("courierId"))) {
                answer.put("code", 1).put("msg", "not this courier");
                return;
            }
            long now = System.currentTimeMillis();
            JSONArray expiring = new JSONArray();
            String tip = null;
            for (int i = 0; i < licences.length(); i++) {
                JSONObject licence = licences.getJSONObject(i);
                if (licence.getLong("deadline") - now < SOON) {
                    expiring.put(licence);
                    tip = tip != null ? tip : licence.getString("name") + " expires on "
                            + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(licence.getLong("deadline")));
                }
            }
            boolean reported = now - lastPopoverReport < TimeUnit.DAYS.toMillis(1);
            answer.put("code", 0).put("data", new JSONObject().put("courierId", courier.optLong("id"))
                    .put("showPopover", tip != null && !reported).put("popoverTip", tip)
                    .put("deadlineReminderList", expiring));
        });
        server.route("courier/popover/report", (exchange, form, answer) -> {
            popoverReports.add(form);
            if (String.valueOf(courier.optLong("id")).equals(form.get("popoverId"))) {
                lastPopoverReport = System.currentTimeMillis();
            }
            answer.put("code", 0).put("data", "");
        });
        server.route("courier/inspection/need", (exchange, form, answer) -> answer.put("code", 0)
                .put("data", new JSONObject().put("needInspection", courier.optBoolean("needInspection"))));
        server.route("courier/map/restrictOrderArea", (exchange, form, answer) -> {
            JSONArray polygons = new JSONArray();
            for (int i = 0; i < restrictAreas.length(); i++) {
                polygons.put(new JSONObject().put("sourceCoordinatesList", new JSONArray().put(restrictAreas.get(i))));
            }
            answer.put("code", 0).put("data", new JSONObject().put("barrierPolygonList", polygons));
        });
        server.route("courier/training/courses", (exchange, form, answer) -> answer.put("code", 0).put("data",
                new JSONObject().put("passCode", courses.length() > 0 ? 1 : 0).put("trainingInfoList", courses)));
        server.route("courier/shield/info", (exchange, form, answer) -> {
            if (!courier.optBoolean("needSafetyShield")) {
                answer.put("code", 1).put("msg", "no safety shield");
            } else {
                answer.put("code", 0).put("data",
                        new JSONObject(shieldPage.toString()).put("courierId", courier.optLong("id")).toString());
            }
        });
    }

    /** A licence of the courier: its name and deadline (ms since the epoch). */
    public void addLicence(String name, long deadline) throws JSONException {
        synchronized (courier) {
            licences.put(new JSONObject().put("name", name).put("deadline", deadline));
        }
    }

    /** The popover reports received, each its form (popoverId, actionId, actionType, source, bizId). */
    public List<Map<String, String>> popoverReports() {
        return new ArrayList<>(popoverReports);
    }

    /** A restrict-order area: its ring of points ({"lat", "lng"}). */
    public void addRestrictArea(JSONArray ring) {
        synchronized (courier) {
            restrictAreas.put(ring);
        }
    }

    /** A course the courier must take (courseId, title ...). */
    public void addCourse(JSONObject course) {
        synchronized (courier) {
            courses.put(course);
        }
    }

    /** What the shield page shows besides the courier's id (emergency contacts, tips ...). */
    public void setShieldPage(JSONObject page) {
        shieldPage = page;
    }
}
