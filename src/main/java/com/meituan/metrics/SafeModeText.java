/*
 * Static holder for the safe-mode screen's texts, each one starting as an empty string and filled
 * by initStringFromXml from Android-style string resources. The parser walks events from its
 * current position to END_DOCUMENT. At each string start tag that has a name attribute, it steps
 * one event and stores that event's text in the field mapped to that name.
 */
package com.meituan.metrics;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

public class SafeModeText {

    public static String safeMode = "";
    public static String hasFix = "";
    public static String tryFix = "";
    public static String hasClean = "";
    public static String needUpgrade = "";
    public static String solution1 = "";
    public static String solution2 = "";
    public static String exit = "";
    public static String restart = "";
    public static String toUpgrade = "";
    public static String phone = "";
    public static String hotfixFailure = "";

    /**
     * Names without a case are ignored, and a repeated name overwrites the earlier value. An
     * exception ends the walk silently and keeps every field set so far.
     */
    public static void initStringFromXml(Context context, XmlPullParser parser) {
        try {
            int eventType;
            while ((eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("string".equals(name)) {
                        String nameAttr = parser.getAttributeValue(null, "name");
                        if (nameAttr != null) {
                            // Steps onto the element's content. For an empty element such as
                            // <string name="safe_mode_exit"/>, the next event is END_TAG, whose
                            // getText is null, so the field becomes null.
                            parser.next();
                            String text = parser.getText();

                            switch (nameAttr) {
                                case "safe_mode_has_fix":
                                    SafeModeText.hasFix = text;
                                    break;
                                case "safe_mode_customer_service_phone_number":
                                    SafeModeText.phone = text;
                                    break;
                                case "safe_mode":
                                    SafeModeText.safeMode = text;
                                    break;
                                case "safe_mode_restart_app":
                                    SafeModeText.restart = text;
                                    break;
                                case "safe_mode_to_upgrade":
                                    SafeModeText.toUpgrade = text;
                                    break;
                                case "safe_mode_exit":
                                    SafeModeText.exit = text;
                                    break;
                                case "safe_mode_solution_2":
                                    SafeModeText.solution2 = text;
                                    break;
                                case "safe_mode_solution_1":
                                    SafeModeText.solution1 = text;
                                    break;
                                case "safe_mode_need_upgrade":
                                    SafeModeText.needUpgrade = text;
                                    break;
                                case "safe_mode_hotfix_failure":
                                    SafeModeText.hotfixFailure = text;
                                    break;
                                case "safe_mode_has_clean":
                                    SafeModeText.hasClean = text;
                                    break;
                                case "safe_mode_try_fix":
                                    SafeModeText.tryFix = text;
                                    break;
                            }
                        }
                    }
                }
                // Advances after every event, including after the text event read above, so the
                // loop next sees that element's END_TAG and moves past it.
                parser.next();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
