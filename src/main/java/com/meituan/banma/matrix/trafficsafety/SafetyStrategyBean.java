/*
 * Builds the JSON form body for the strategy-center data report and models the server's reply. A
 * report bean holds a list of per-event maps, each produced by RequestItem.toMap, and toString
 * wraps that list under a "data" key. The response bean holds a list of ResultItem entries and
 * looks up the verdict for one event name.
 */
package com.meituan.banma.matrix.trafficsafety;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafetyStrategyBean {

    public static class SafetyStrategyReportBean extends BaseBean {

        public static class RequestItem {
            public String event;
            public int eventType;
            public String eventDataId;
            public String sessionId;
            public long eventTime;
            public Map content;
            public Map ext;

            public RequestItem(String event, int eventType, String eventDataId, String sessionId, long eventTime, Map content, Map ext) {
                this.event = event;
                this.eventType = eventType;
                this.eventDataId = eventDataId;
                this.sessionId = sessionId;
                this.eventTime = eventTime;
                this.content = content;
                this.ext = ext;
            }

            /**
             * Copies field values into a fresh map at call time, so later changes to this item's
             * fields do not reach a map already appended; content and ext go in by reference.
             */
            public Map toMap() {
                Map map = new HashMap();
                map.put("event", event);
                map.put("eventDataId", eventDataId);
                map.put("eventType", eventType);
                map.put("sessionId", sessionId);
                map.put("eventTime", eventTime);
                map.put("content", content);
                map.put("ext", ext);

                return map;
            }
        }

        /**
         * One map per reported event, in append order; both constructors create it before adding
         * the first item.
         */
        List<Map> requestData;

        public SafetyStrategyReportBean(String event, int eventType, String eventDataId, String sessionId, long eventTime, Map content, Map ext) {
            requestData = new ArrayList<>();
            appendRequestItem(new RequestItem(event, eventType, eventDataId, sessionId, eventTime, content, ext));
        }

        /**
         * Starts the list with the given item; appendRequestItem adds further events to the same
         * report.
         */
        public SafetyStrategyReportBean(RequestItem item) {
            requestData = new ArrayList<>();
            requestData.add(item.toMap());
        }

        public void appendRequestItem(RequestItem item) {
            requestData.add(item.toMap());
        }

        /**
         * Serializes as {"data":[{...item map...}, ...]}; a single item still gives a one-element
         * array, which SafetyStrategyReport sends as the eventData form field.
         */
        @Override
        public String toString() {
            Map map = new HashMap();
            map.put("data", requestData);
            return IotJson.toJson(map);
        }
    }

    public static class SafetyStrategyResponseBean extends BaseBean {

        @Keep
        public static class ResultItem {
            public int code;
            public String msg;
            public String sessionId;
            public String event;
            public String eventDataId;
            public int eventType;
            public long eventTime;
            public String content;
            public Strategy strategy;
        }

        @Keep
        public static class Strategy {
            public int hit;
            public int resultCode;
            public String resultMsg;
            public String strategyId;
        }

        public List<ResultItem> result;

        /**
         * Returns the strategy of the first item whose event equals eventName and whose strategy
         * is set; matching items with a null strategy are skipped, so a later match can win.
         * TextUtils.equals treats two nulls as equal, so a null eventName matches items with a
         * null event.
         */
        public Strategy strategy(String eventName) {
            if (result != null && result.size() != 0) {
                for (ResultItem item : result) {
                    if (item == null || !TextUtils.equals(eventName, item.event) || item.strategy == null) {
                        continue;
                    }
                    return item.strategy;
                }
            }
            return null;
        }

        /**
         * Same lookup as strategy(); true only when the found strategy's hit is 1, so hit 0 or 2,
         * or no match at all, gives false.
         */
        public boolean strategyHit(String eventName) {
            if (result != null && result.size() != 0) {
                for (ResultItem item : result) {
                    if (item == null || !TextUtils.equals(eventName, item.event) || item.strategy == null) {
                        continue;
                    }
                    return item.strategy.hit == 1;
                }
            }
            return false;
        }
    }
}
