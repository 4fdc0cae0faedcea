/*
 * Holds notification key strings and two MatrixEvent subclasses for helmet reports. HelmetKeyEvent
 * carries a media type/value pair. Its eventKey() prefers an explicitly set key and otherwise
 * builds one from the pair. The static helmetEventKey translates type 3 button values into
 * notification key strings. HelmetStatusEvent uses its status string directly as its event key.
 */
package com.meituan.banma.smarthelmet.event;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.event.MatrixEvent;

public class HelmetEvent {
    public static final String HELMET_EVENT_CLICK_DOWN = "notification_ehelmet_rider_click_down";
    public static final String HELMET_EVENT_CLICK_UP = "notification_ehelmet_rider_click_up";
    public static final String HELMET_EVENT_DEFAULT_CLICK = "notification_ehelmet_rider_default_click_confirm";
    public static final String HELMET_EVENT_DOUBLE_CLICK = "notification_ehelmet_rider_double_click_confirm";
    public static final String HELMET_EVENT_LONG_CLICK = "notification_ehelmet_rider_long_click_confirm";
    public static final String HELMET_EVENT_SHORT_CLICK = "notification_ehelmet_rider_short_click_confirm";
    public static final String HELMET_EVENT_TRIPLE_CLICK = "notification_ehelmet_rider_triple_click_confirm";
    public static final int HELMET_MEDIA_BUTTON_SHORT_CLICK_VALUE = 1;
    public static final String HELMET_STATUS_COLLISION = "4";
    public static final int MULTI_MEDIA_BUTTON_TYPE = 3;

    public static class HelmetKeyEvent extends MatrixEvent {
        /**
         * Null unless set by the caller; a non-empty value overrides the computed "type_value"
         * key.
         */
        public String eventKey;
        public int type;
        public int value;

        public HelmetKeyEvent(int media_type, int media_value) {
            this.type = media_type;
            this.value = media_value;
        }

        public String eventKey() {
            // Example: new HelmetKeyEvent(3, 2) with no eventKey set returns "3_2".
            return !TextUtils.isEmpty(this.eventKey) ? this.eventKey : this.type + "_" + this.value;
        }

        /**
         * Only type 3 is translated. Values 1, 2, 4, 5, 6 and 7 map to short, long, double,
         * triple, down and up keys. Value 3, any other value and any other type fall through to
         * the default-click key. Example: (3, 4) gives the double-click key, while (2, 1) gives
         * the default.
         */
        public static String helmetEventKey(HelmetKeyEvent helmetKeyEvent) {
            if (helmetKeyEvent.type == MULTI_MEDIA_BUTTON_TYPE) {
                switch (helmetKeyEvent.value) {
                    case HELMET_MEDIA_BUTTON_SHORT_CLICK_VALUE:
                        return HELMET_EVENT_SHORT_CLICK;
                    case 2:
                        return HELMET_EVENT_LONG_CLICK;
                    case 4:
                        return HELMET_EVENT_DOUBLE_CLICK;
                    case 5:
                        return HELMET_EVENT_TRIPLE_CLICK;
                    case 6:
                        return HELMET_EVENT_CLICK_DOWN;
                    case 7:
                        return HELMET_EVENT_CLICK_UP;
                }
            }
            return HELMET_EVENT_DEFAULT_CLICK;
        }
    }

    public static class HelmetStatusEvent extends MatrixEvent {
        public String eventStatus;
        public long eventTime;

        public HelmetStatusEvent(String event, long time) {
            this.eventStatus = event;
            this.eventTime = time;
        }

        /**
         * Returns the status exactly as passed to the constructor, so a null status gives a null
         * key.
         */
        public String eventKey() {
            return this.eventStatus;
        }
    }
}
