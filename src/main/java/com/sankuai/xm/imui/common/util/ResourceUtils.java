/*
 * Helpers for looking up and checking Android resources, plus an XML parser that turns an
 * emotion-list resource into a list of Emotion objects. parseEmotionList walks the XML with a pull
 * parser, may call itself for a parent list, and uses getResourceEntryName to fill each emotion's
 * entryName. The checking helpers report failure as a return value (0, null or the given default)
 * instead of throwing.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import com.bumptech.glide.AppHelpers;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.common.entity.Emotion;
import com.sankuai.xm.monitor.statistics.Statistics2;

import java.util.ArrayList;

public final class ResourceUtils {

    public static int getLayoutIdOrDefault(Context context, int layoutId, int defaultId) {
        if (layoutId == 0) {
            return defaultId;
        }
        try {
            // Only checks that the layout can be opened; the parser it returns is closed at once.
            context.getResources().getLayout(layoutId).close();
            return layoutId;
        } catch (Exception unused) {
            return defaultId;
        }
    }

    /** The file a resource is read from, such as "res/drawable/x.gif" (null when it has none). */
    public static String getResourcePath(int resId, Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        context.getResources().getValue(resId, value, true);
        return value.string == null ? null : value.string.toString();
    }

    /**
     * Returns the text after the last '.' of the resource's file path, for example "gif" for
     * "res/drawable/x.gif"; a path with no dot, a trailing dot, or a lookup that failed and left
     * the value empty all give null.
     */
    public static String getResourceEntryName(int resId, Context context) {
        String fullName;
        TypedValue typedValue = new TypedValue();
        try {
            context.getResources().getValue(resId, typedValue, true);
        } catch (Exception e) {
            LogUtils2.logThrowable(e);
        }
        CharSequence charSequence = typedValue.string;
        if (charSequence == null) {
            fullName = null;
        } else {
            fullName = charSequence.toString();
        }
        if (fullName != null) {
            int lastIndexOf = fullName.lastIndexOf(46);
            if (lastIndexOf > -1 && (lastIndexOf = lastIndexOf + 1) < fullName.length()) {
                return fullName.substring(lastIndexOf);
            }
            return null;
        }
        return null;
    }

    /**
     * Gives 0 when the lookup throws, the same value getIdentifier itself returns for a name that
     * is not found.
     */
    public static int getResourceId(Context context, String defType, String name) {
        try {
            return context.getResources().getIdentifier(name, defType, context.getPackageName());
        } catch (Throwable unused) {
            return 0;
        }
    }

    /**
     * Gives back resId when that XML resource can be opened, otherwise 0.
     */
    public static int checkXmlResource(int resId, Context context) {
        try {
            context.getResources().getXml(resId).close();
            return resId;
        } catch (Exception unused) {
            return 0;
        }
    }

    public static boolean isColorAttribute(TypedArray typedArray, int index) {
        int type = typedArray.getType(index);
        // True only for the inclusive type range 28 to 31; for example, type 29 passes and type 3
        // does not.
        return type >= 28 && type <= 31;
    }

    /**
     * Returns null for a zero id or null context; on a parse error it reports the exception and
     * returns whatever entries were gathered up to that point.
     */
    public static ArrayList parseEmotionList(int xmlResId, Context context) {
        String emotionName;
        ArrayList arrayList = null;
        if (xmlResId == 0 || context == null) {
            return null;
        }
        XmlResourceParser xmlResourceParser = null;
        try {
            xmlResourceParser = context.getResources().getXml(xmlResId);
            Emotion emotion = null;
            // Each event's tag name is read before the switch, and the loop runs until the parser
            // signals the end of the document.
            for (int eventType = xmlResourceParser.getEventType(); eventType != 1; eventType = xmlResourceParser.next()) {
                String name = xmlResourceParser.getName();
                switch (eventType) {
                    case 0:
                        AppHelpers.debug("ResourceUtils", "Start document");
                        break;
                    case 2:
                        if ("list".equalsIgnoreCase(name)) {
                            // Each "list" tag starts a new list, so entries gathered under an
                            // earlier list tag are dropped; the parent's entries are placed first.
                            arrayList = new ArrayList();
                            int attributeResourceValue = xmlResourceParser.getAttributeResourceValue(null, "parent", 0);
                            if (attributeResourceValue != 0) {
                                ArrayList parentList = parseEmotionList(attributeResourceValue, context);
                                if (!CollectionUtils2.isEmpty(parentList)) {
                                    arrayList.addAll(parentList);
                                }
                            }
                        } else if ("emotion".equalsIgnoreCase(name)) {
                            // an emotion outside a list stops parsing
                            if (arrayList == null) {
                                return arrayList;
                            }
                            emotion = new Emotion();
                            emotion.icon = xmlResourceParser.getAttributeResourceValue(null, "icon", 0);
                            emotion.type = xmlResourceParser.getAttributeIntValue(null, "type", 0);
                            emotion.showName = xmlResourceParser.getAttributeBooleanValue(null, "show_name", false);
                            int attributeResourceValue2 = xmlResourceParser.getAttributeResourceValue(null, "name", 0);
                            if (attributeResourceValue2 != 0) {
                                // A string resource for the name takes priority over a literal
                                // "name" attribute.
                                emotionName = context.getString(attributeResourceValue2);
                            } else {
                                emotionName = xmlResourceParser.getAttributeValue(null, "name");
                            }
                            emotion.name = emotionName;
                            emotion.entryName = getResourceEntryName(emotion.icon, context);
                            arrayList.add(emotion);
                        } else if ("item".equalsIgnoreCase(name)) {
                            // an item outside an emotion stops parsing
                            if (emotion == null) {
                                return arrayList;
                            }
                            Emotion.EmotionItem emotionItem = new Emotion.EmotionItem();
                            emotion.items.add(emotionItem);
                            emotionItem.icon = xmlResourceParser.getAttributeResourceValue(null, "icon", 0);
                            // nextText() also consumes the item's closing tag, so the end-tag case
                            // below does not see it and the emotion stays current for the next
                            // item.
                            emotionItem.text = xmlResourceParser.nextText();
                        }
                        break;
                    case 3:
                        // Any other closing tag, including the emotion's own, clears the current
                        // emotion, so later items are not attached to it.
                        emotion = null;
                        break;
                }
            }
            return arrayList;
        } catch (Exception e) {
            Statistics2.reportException("imui", "ResourcesUtils::parserEmotion", e);
            LogUtils2.logThrowable(e);
            return arrayList;
        } finally {
            if (xmlResourceParser != null) {
                // Closing here covers the normal, early-return and exception paths alike.
                xmlResourceParser.close();
            }
        }
    }
}
