/*
 * Static helpers that turn an assign record from a DeliveryAssignResponse into values for the
 * waybill overlay. formatDistance builds the distance label and findItemCode looks up an income
 * amount. The other three relate route points to the record's delivery tasks by task ID:
 * filterMatchedTasks picks the points to show, and findAddressText and countMatchedAddresses give
 * each point its address and its matched-task count. None of them modifies the record.
 */
package com.sankuai.sailor.overlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.StringBuildingSteps;

import com.sankuai.sailor.overlay.model.DeliveryAssignResponse;
import com.rallavik.android.i18n.util.RTLUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class OverlayUtils {
    /**
     * Formats a distance value for display, in kilometers from 1000 m on.
     * Meters are rounded to nearest integer using Math.round.
     */
    public static String formatDistance(double distance) {
        String text;
        // The branch is chosen on the raw value, so 999.6 takes the meter branch and, after
        // rounding, gives 1000 rather than a kilometer value; negative values also land here.
        if (distance >= 1000.0) {
            text = StringBuildingSteps.appendFormatted(new DecimalFormat("0.0"), distance / 1000.0, new StringBuilder(), " km");
        } else {
            text = androidx.core.content.ScopeAndTextSteps.concat((int) Math.round(distance), " m");
        }
        return RTLUtil.wrapLtr(text);
    }

    /**
     * Finds the address text for a given route point and assign record.
     */
    @Nullable
    public static String findAddressText(@Nullable DeliveryAssignResponse.RoutePoint routePoint, @NonNull DeliveryAssignResponse.AssignRecord assignRecord) {
        // A null point, a point with no task IDs, or a record with no tasks gives null without
        // searching.
        if (routePoint == null || routePoint.deliveryTaskIds == null || assignRecord.deliveryTaskList == null || assignRecord.deliveryTaskList.isEmpty()) {
            return null;
        }

        // Tasks are scanned in record order, and the first task listed on this point decides the
        // result; a point whose type is neither 1 nor -1 scans every task and falls through to
        // null.
        for (DeliveryAssignResponse.DeliveryTask task : assignRecord.deliveryTaskList) {
            if (!routePoint.deliveryTaskIds.contains(task.taskId)) {
                continue;
            }

            // Customer point (destination)
            if (routePoint.pointType == 1) {
                // When the detail object exists, its brief text is returned even if that text is
                // null; recipientAddress is used only when the detail object itself is null.
                return task.recipientAddressDetail != null
                        ? task.recipientAddressDetail.combinedAddressBrief
                        : task.recipientAddress;
            }

            // Sender point (pickup)
            if (routePoint.pointType == -1) {
                return task.senderAddress;
            }
        }
        return null;
    }

    /**
     * Finds the value for a specific income summary code.
     */
    public static String findItemCode(@Nullable DeliveryAssignResponse.AssignRecord assignRecord, int type) {
        if (assignRecord != null) {
            // A non-null record must carry totalIncomeVO and butieStrList, because neither is
            // checked; the first item whose type matches wins, and no match returns "0".
            for (DeliveryAssignResponse.IncomeItem incomeItem : assignRecord.totalIncomeVO.butieStrList) {
                if (incomeItem.type == type) {
                    return incomeItem.money.amount;
                }
            }
        }
        return "0";
    }

    /**
     * Counts the route point's task IDs that belong to the assign record's tasks.
     */
    public static int countMatchedAddresses(@Nullable DeliveryAssignResponse.RoutePoint routePoint, @NonNull DeliveryAssignResponse.AssignRecord assignRecord) {
        int count = 0;
        if (routePoint != null && routePoint.deliveryTaskIds != null && assignRecord.deliveryTaskList != null) {
            // Null task IDs are left out, and the set gives constant-time lookups for the loop
            // below.
            Set<String> taskIds = new HashSet<>();
            for (DeliveryAssignResponse.DeliveryTask task : assignRecord.deliveryTaskList) {
                String taskId = task.taskId;
                if (taskId != null) {
                    taskIds.add(taskId);
                }
            }
            // Each entry of the point's list is counted, so duplicates count twice: tasks {A, B}
            // and point IDs [A, A, C] give 2.
            for (String taskId : routePoint.deliveryTaskIds) {
                if (taskIds.contains(taskId)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Filters the route points based on the delivery task IDs.
     */
    @Nullable
    public static ArrayList filterMatchedTasks(@NonNull DeliveryAssignResponse.AssignRecord assignRecord) {
        if (assignRecord.routePointVOList != null && assignRecord.deliveryTaskList != null) {
            // Returns null unless both lists exist; the IDs go into a list, so each lookup below
            // is a linear scan.
            ArrayList<String> taskIds = new ArrayList<>();
            for (DeliveryAssignResponse.DeliveryTask deliveryTask : assignRecord.deliveryTaskList) {
                String value = deliveryTask.taskId;
                if (value != null) {
                    taskIds.add(value);
                }
            }
            ArrayList<DeliveryAssignResponse.RoutePoint> matchedPoints = new ArrayList<>();
            for (DeliveryAssignResponse.RoutePoint routePoint : assignRecord.routePointVOList) {
                List<String> list = routePoint.deliveryTaskIds;
                // Points with no IDs are skipped, and when the record has no usable task IDs the
                // result is an empty list rather than null.
                if (list != null && !list.isEmpty() && !taskIds.isEmpty()) {
                    for (String taskId : list) {
                        if (taskIds.contains(taskId)) {
                            // Appending at size() keeps route-point order, and the break adds each
                            // point only once even when several of its IDs match.
                            matchedPoints.add(matchedPoints.size(), routePoint);
                            break;
                        }
                    }
                }
            }
            return matchedPoints;
        }
        return null;
    }
}
