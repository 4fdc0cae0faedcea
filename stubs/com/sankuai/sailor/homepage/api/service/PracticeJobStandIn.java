/*
 * Stand-in for the courier back end's practice job (NewTaskApi's virtual job), routes of the courier stand-in's
 * server. courier/virtualJob/create makes a practice job for the courier: the courier's profile (which courier/info
 * answers) gets hasVirtualJob and a virtualJobEndTime JOB_MILLIS ahead, and the job's waybills are offered among the
 * courier's new waybills (courier/newTask/list): one for a single order, two for a stacked one (doubleDelivery). Each
 * waybill is an assignment as the new-waybill card and its Accept read a real one: one task of the profile's city,
 * the n-th waybill's picked up n times PICKUP_METRES north of the courier's position (the courier's last coordinate
 * upload, which the IoT part of the back end keeps) and dropped off DROP_OFF_METRES east of its pickup, each address
 * being its coordinates, the route (pickup, then drop-off) with their distance, an income of 0 (totalIncomeVO with no
 * income items, and absoluteTotalIncome), and the offer open until the job ends; the courier stand-in's
 * courier/newTask/accept makes its task the courier's. A create while the
 * courier's practice job runs, or before the courier's position is known, is refused with code 1 and its msg.
 * courier/virtualJob/status answers the job's state from the profile.
 */
package com.sankuai.sailor.homepage.api.service;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public final class PracticeJobStandIn {
    /** How long a practice job runs. */
    public static final long JOB_MILLIS = 30 * 60 * 1000L;
    /** How far north of the courier a job's first pickup lies (the next as far again), and east of a pickup its drop-off. */
    public static final double PICKUP_METRES = 300, DROP_OFF_METRES = 1200;
    private static final double EARTH_METRES = 6371000;
    private int jobs;

    public PracticeJobStandIn(CourierServerStandIn courier) {
        courier.route("courier/virtualJob/create", (exchange, form, answer) -> {
            JSONObject profile = courier.courier();
            double[] position = courier.iot.position();
            if (running(profile)) {
                answer.put("code", 1).put("msg", "Finish your practice order before you start another.");
                return;
            }
            if (position == null) {
                answer.put("code", 1).put("msg", "Your location is not known yet.");
                return;
            }
            profile.put("hasVirtualJob", true).put("virtualJobEndTime", System.currentTimeMillis() + JOB_MILLIS);
            jobs++;
            int waybills = Boolean.parseBoolean(form.get("doubleDelivery")) ? 2 : 1;
            for (int i = 1; i <= waybills; i++) {
                courier.addNewTask(waybill(profile, "practice-" + jobs + "-" + i, position[0], position[1], i * PICKUP_METRES));
            }
            answer.put("code", 0).put("data", "");
        });
        courier.route("courier/virtualJob/status", (exchange, form, answer) -> {
            JSONObject profile = courier.courier();
            answer.put("code", 0).put("data", new JSONObject().put("hasVirtualJob", running(profile))
                    .put("virtualJobEndTime", profile.optLong("virtualJobEndTime")));
        });
    }

    /** A practice assignment (DeliveryAssignResponse.AssignRecord's form), picked up north metres from lat, lng. */
    private static JSONObject waybill(JSONObject profile, String id, double lat, double lng, double north) throws JSONException {
        double pickupLat = lat + Math.toDegrees(north / EARTH_METRES), pickupLng = lng;
        double dropLat = pickupLat, dropLng = lng + Math.toDegrees(DROP_OFF_METRES / (EARTH_METRES * Math.cos(Math.toRadians(lat))));
        int distance = (int) Math.round(metres(pickupLat, pickupLng, dropLat, dropLng));
        JSONArray taskIds = new JSONArray().put(id);
        JSONObject task = new JSONObject().put("id", id).put("waybillId", id).put("cityId", profile.optLong("cityId"))
                .put("senderAddress", address(pickupLat, pickupLng)).put("senderLat", pickupLat).put("senderLng", pickupLng)
                .put("recipientAddress", address(dropLat, dropLng)).put("recipientLat", dropLat).put("recipientLng", dropLng)
                .put("deliveryDistance", distance);
        JSONObject income = new JSONObject().put("amount", "0").put("displayAmount", "0").put("displayText", "0");
        return new JSONObject().put("assignRecordId", id).put("assignType", 1).put("cityId", profile.optLong("cityId"))
                .put("assignedTime", System.currentTimeMillis()).put("expireTime", profile.optLong("virtualJobEndTime"))
                .put("absoluteTotalIncome", income).put("totalIncomeVO", new JSONObject().put("code", 0)
                        .put("totalIncome", income).put("butieStrList", new JSONArray()))
                .put("totalDistance", distance).put("deliveryTaskList", new JSONArray().put(task))
                .put("routePointVOList", new JSONArray()
                        .put(new JSONObject().put("latitude", pickupLat).put("longitude", pickupLng).put("pointType", -1)
                                .put("deliveryTaskIds", taskIds))
                        .put(new JSONObject().put("latitude", dropLat).put("longitude", dropLng).put("pointType", 1)
                                .put("deliveryTaskIds", taskIds).put("distance", distance)));
    }

    private static String address(double lat, double lng) {
        return String.format(Locale.ROOT, "%.5f, %.5f", lat, lng);
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_METRES * Math.asin(Math.sqrt(a));
    }

    private static boolean running(JSONObject profile) {
        return profile.optBoolean("hasVirtualJob") && profile.optLong("virtualJobEndTime") > System.currentTimeMillis();
    }
}
