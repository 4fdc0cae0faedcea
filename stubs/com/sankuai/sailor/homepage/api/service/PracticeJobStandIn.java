/*
 * Stand-in for the courier back end's practice job (NewTaskApi's virtual job), routes of the courier stand-in's
 * server. courier/virtualJob/create makes a practice job for the courier: the courier's profile (which courier/info
 * answers) gets hasVirtualJob and a virtualJobEndTime JOB_MILLIS ahead, and the job's waybills are offered among the
 * courier's new waybills (courier/newTask/list): one for a single order, two for a stacked one (doubleDelivery). A
 * create while the courier's practice job runs is refused with code 1 and its msg. courier/virtualJob/status answers
 * the job's state from the profile.
 */
package com.sankuai.sailor.homepage.api.service;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONObject;

public final class PracticeJobStandIn {
    /** How long a practice job runs. */
    public static final long JOB_MILLIS = 30 * 60 * 1000L;
    private int jobs;

    public PracticeJobStandIn(CourierServerStandIn courier) {
        courier.route("courier/virtualJob/create", (exchange, form, answer) -> {
            JSONObject profile = courier.courier();
            if (running(profile)) {
                answer.put("code", 1).put("msg", "Finish your practice order before you start another.");
                return;
            }
            profile.put("hasVirtualJob", true).put("virtualJobEndTime", System.currentTimeMillis() + JOB_MILLIS);
            jobs++;
            int waybills = Boolean.parseBoolean(form.get("doubleDelivery")) ? 2 : 1;
            for (int i = 1; i <= waybills; i++) {
                courier.addNewTask(new JSONObject().put("assignRecordId", "practice-" + jobs + "-" + i).put("assignType", 1));
            }
            answer.put("code", 0).put("data", "");
        });
        courier.route("courier/virtualJob/status", (exchange, form, answer) -> {
            JSONObject profile = courier.courier();
            answer.put("code", 0).put("data", new JSONObject().put("hasVirtualJob", running(profile))
                    .put("virtualJobEndTime", profile.optLong("virtualJobEndTime")));
        });
    }

    private static boolean running(JSONObject profile) {
        return profile.optBoolean("hasVirtualJob") && profile.optLong("virtualJobEndTime") > System.currentTimeMillis();
    }
}
