/*
 * Translates CSS-like style names and string values into setter calls on a Yoga layout node, and
 * undoes them. applyStyle picks a percent or point setter by a trailing "%" and sends edge
 * properties through applyPositionEdge, applyMarginEdge and applyPaddingEdge. resetStyle writes
 * Yoga defaults or NaN for the same keys. applyPercentStyle scales the parent node's declared
 * width or height. For left and right keys and the four-part margin and padding shorthands,
 * MonitorUtils.isNetworkReady() picks the physical edge on every call, and isLayoutProperty checks
 * a name set filled once at class load.
 */
package com.sankuai.waimai.daltavo.util;

import android.text.TextUtils;

import com.dianping.monitor.MonitorUtils;
import com.dianping.nvnetwork.tnold.zip.hpack.MultiCallbackHandler;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaWrap;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * YogaStyle 解析器与样式应用工具类
 */
public final class YogaStyleUtils {
    /**
     * Names that isLayoutProperty reports as layout properties. The set is public, static and
     * mutable, so any change to it alters every later lookup. It holds the full-name keys listed
     * below, but not every key applyStyle handles: start, end, margin-start, margin-end,
     * padding-start and padding-end are not in it.
     */
    public static final HashSet layoutPropertyNames = new HashSet();

    static {
        // Runs once when the class loads, before any call can reach isLayoutProperty. It passes 32
        // style names in groups of four to MultiCallbackHandler.addAllStrings, together with the
        // set.
        MultiCallbackHandler.addAllStrings(layoutPropertyNames, "width", "height", "margin", "margin-top");
        MultiCallbackHandler.addAllStrings(layoutPropertyNames, "margin-bottom", "margin-left", "margin-right", "padding");
        MultiCallbackHandler.addAllStrings(layoutPropertyNames, "padding-top", "padding-bottom", "padding-left", "padding-right");
        MultiCallbackHandler.addAllStrings(layoutPropertyNames, "flex-direction", "justify-content", "align-items", "align-content");
        MultiCallbackHandler.addAllStrings(layoutPropertyNames, "flex-grow", "flex-shrink", "max-width", "min-width");
        MultiCallbackHandler.addAllStrings(layoutPropertyNames, "max-height", "min-height", "position", "flex-wrap");
        MultiCallbackHandler.addAllStrings(layoutPropertyNames, "flex-basis", "align-self", "aspect-ratio", "top");
        MultiCallbackHandler.addAllStrings(layoutPropertyNames, "bottom", "left", "right", "flex");
    }

    /**
     * 将样式key、value应用于 Yoga Node
     *
     * @param cNode YogaNode 节点
     * @param key   样式名
     * @param value 样式值
     */
    public static void applyStyle(com.facebook.yoga.YogaNode cNode, String key, String value) {
        // A null node, a null or empty key, or a null value leaves the node untouched. An empty
        // value string still passes. Because value is non-null past this point, the edge helpers
        // and the nested value switches below can call methods on it without their own null
        // checks.
        if (cNode == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // Keys that match no case fall through the switch, so unknown names change nothing and
        // raise no error. Matching is exact and case-sensitive: "Width" does nothing.
        switch (key) {
            // The shorthand sets three values at once: grow from the parsed number, shrink fixed
            // at 1 and basis auto. Order matters. Applying "flex" after "flex-shrink" or
            // "flex-basis" overwrites those values, and applying them after "flex" overrides the
            // shorthand's parts.
            case "flex":
                cNode.setFlexGrow(ConvertUtils.parseFloat(value));
                cNode.setFlexShrink(1.0f);
                cNode.setFlexBasisAuto();
                break;
            case "flex-grow":
                cNode.setFlexGrow(ConvertUtils.parseFloat(value));
                break;
            case "flex-shrink":
                cNode.setFlexShrink(ConvertUtils.parseFloat(value));
                break;
            case "flex-basis":
                // The "%" test looks only at the last character. "50%" takes the percent setter
                // through parsePercent, while "50", "50px" or "50% " (with a trailing space) take
                // the dimension setter through parseDimension. The same test decides every sized
                // property below.
                if (value.endsWith("%")) {
                    cNode.setFlexBasisPercent(ConvertUtils.parsePercent(value));
                } else {
                    cNode.setFlexBasis(ConvertUtils.parseDimension(value));
                }
                break;
            case "position":
                // Only the exact strings "absolute" and "relative" change the position type. Any
                // other value leaves the previous type in place. The enum-valued keys further down
                // behave differently: they fall back to a default on an unknown value.
                if ("absolute".equals(value)) {
                    cNode.setPositionType(YogaPositionType.ABSOLUTE);
                } else if ("relative".equals(value)) {
                    cNode.setPositionType(YogaPositionType.RELATIVE);
                }
                break;
            case "width":
                // Width, height and the four min/max bounds all follow one pattern. A trailing "%"
                // calls the Percent setter with parsePercent, and anything else calls the point
                // setter with parseDimension. Each key writes only its own property.
                if (value.endsWith("%")) {
                    cNode.setWidthPercent(ConvertUtils.parsePercent(value));
                } else {
                    cNode.setWidth(ConvertUtils.parseDimension(value));
                }
                break;
            case "height":
                if (value.endsWith("%")) {
                    cNode.setHeightPercent(ConvertUtils.parsePercent(value));
                } else {
                    cNode.setHeight(ConvertUtils.parseDimension(value));
                }
                break;
            case "max-width":
                if (value.endsWith("%")) {
                    cNode.setMaxWidthPercent(ConvertUtils.parsePercent(value));
                } else {
                    cNode.setMaxWidth(ConvertUtils.parseDimension(value));
                }
                break;
            case "min-width":
                if (value.endsWith("%")) {
                    cNode.setMinWidthPercent(ConvertUtils.parsePercent(value));
                } else {
                    cNode.setMinWidth(ConvertUtils.parseDimension(value));
                }
                break;
            case "max-height":
                if (value.endsWith("%")) {
                    cNode.setMaxHeightPercent(ConvertUtils.parsePercent(value));
                } else {
                    cNode.setMaxHeight(ConvertUtils.parseDimension(value));
                }
                break;
            case "min-height":
                if (value.endsWith("%")) {
                    cNode.setMinHeightPercent(ConvertUtils.parsePercent(value));
                } else {
                    cNode.setMinHeight(ConvertUtils.parseDimension(value));
                }
                break;
            case "aspect-ratio":
                // The ratio is applied only when the value is not "auto" and parses to a number
                // above zero. "auto", "0" or a negative number leave any ratio set earlier
                // unchanged; only resetStyle clears it. parseFloat runs twice here, once for the
                // test and once for the setter.
                if (!"auto".equals(value) && ConvertUtils.parseFloat(value) > 0.0f) {
                    cNode.setAspectRatio(ConvertUtils.parseFloat(value));
                }
                break;
            case "align-self":
                switch (value) {
                    case "flex-start":
                        cNode.setAlignSelf(YogaAlign.FLEX_START);
                        break;
                    case "flex-end":
                        cNode.setAlignSelf(YogaAlign.FLEX_END);
                        break;
                    case "center":
                        cNode.setAlignSelf(YogaAlign.CENTER);
                        break;
                    case "baseline":
                        cNode.setAlignSelf(YogaAlign.BASELINE);
                        break;
                    case "auto":
                        cNode.setAlignSelf(YogaAlign.AUTO);
                        break;
                    default:
                        // Every other value, including "stretch", maps to STRETCH. "auto" maps to
                        // AUTO, the same value resetStyle restores.
                        cNode.setAlignSelf(YogaAlign.STRETCH);
                        break;
                }
                break;
            case "flex-direction":
                // For each enum-valued key, flex-direction, flex-wrap, justify-content,
                // align-items and align-content, the default arm writes the same value resetStyle
                // writes for that key. An unrecognised value such as "rows" therefore acts as a
                // reset.
                switch (value) {
                    case "row":
                        cNode.setFlexDirection(YogaFlexDirection.ROW);
                        break;
                    case "row-reverse":
                        cNode.setFlexDirection(YogaFlexDirection.ROW_REVERSE);
                        break;
                    case "column":
                        cNode.setFlexDirection(YogaFlexDirection.COLUMN);
                        break;
                    case "column-reverse":
                        cNode.setFlexDirection(YogaFlexDirection.COLUMN_REVERSE);
                        break;
                    default:
                        cNode.setFlexDirection(YogaFlexDirection.ROW);
                        break;
                }
                break;
            case "flex-wrap":
                switch (value) {
                    case "nowrap":
                        cNode.setWrap(YogaWrap.NO_WRAP);
                        break;
                    case "wrap":
                        cNode.setWrap(YogaWrap.WRAP);
                        break;
                    case "wrap-reverse":
                        cNode.setWrap(YogaWrap.WRAP_REVERSE);
                        break;
                    default:
                        cNode.setWrap(YogaWrap.NO_WRAP);
                        break;
                }
                break;
            case "justify-content":
                switch (value) {
                    case "flex-start":
                        cNode.setJustifyContent(YogaJustify.FLEX_START);
                        break;
                    case "flex-end":
                        cNode.setJustifyContent(YogaJustify.FLEX_END);
                        break;
                    case "center":
                        cNode.setJustifyContent(YogaJustify.CENTER);
                        break;
                    case "space-between":
                        cNode.setJustifyContent(YogaJustify.SPACE_BETWEEN);
                        break;
                    case "space-around":
                        cNode.setJustifyContent(YogaJustify.SPACE_AROUND);
                        break;
                    case "space-evenly":
                        cNode.setJustifyContent(YogaJustify.SPACE_EVENLY);
                        break;
                    default:
                        cNode.setJustifyContent(YogaJustify.FLEX_START);
                        break;
                }
                break;
            case "align-items":
                // align-items accepts the space-between and space-around forms as well as the
                // usual alignments. Any other string, "baseline" aside, lands on STRETCH.
                switch (value) {
                    case "stretch":
                        cNode.setAlignItems(YogaAlign.STRETCH);
                        break;
                    case "flex-start":
                        cNode.setAlignItems(YogaAlign.FLEX_START);
                        break;
                    case "flex-end":
                        cNode.setAlignItems(YogaAlign.FLEX_END);
                        break;
                    case "center":
                        cNode.setAlignItems(YogaAlign.CENTER);
                        break;
                    case "baseline":
                        cNode.setAlignItems(YogaAlign.BASELINE);
                        break;
                    case "auto":
                        cNode.setAlignItems(YogaAlign.AUTO);
                        break;
                    case "space-between":
                        cNode.setAlignItems(YogaAlign.SPACE_BETWEEN);
                        break;
                    case "space-around":
                        cNode.setAlignItems(YogaAlign.SPACE_AROUND);
                        break;
                    default:
                        cNode.setAlignItems(YogaAlign.STRETCH);
                        break;
                }
                break;
            case "align-content":
                // align-content has no "baseline" case, so "baseline" and any other unlisted value
                // land on FLEX_START.
                switch (value) {
                    case "stretch":
                        cNode.setAlignContent(YogaAlign.STRETCH);
                        break;
                    case "flex-start":
                        cNode.setAlignContent(YogaAlign.FLEX_START);
                        break;
                    case "flex-end":
                        cNode.setAlignContent(YogaAlign.FLEX_END);
                        break;
                    case "center":
                        cNode.setAlignContent(YogaAlign.CENTER);
                        break;
                    case "auto":
                        cNode.setAlignContent(YogaAlign.AUTO);
                        break;
                    case "space-between":
                        cNode.setAlignContent(YogaAlign.SPACE_BETWEEN);
                        break;
                    case "space-around":
                        cNode.setAlignContent(YogaAlign.SPACE_AROUND);
                        break;
                    default:
                        cNode.setAlignContent(YogaAlign.FLEX_START);
                        break;
                }
                break;
            case "left":
                // When MonitorUtils.isNetworkReady() returns true, a "left" value goes to the
                // RIGHT edge and "right" below goes to LEFT. Otherwise each goes to its own edge.
                // The check runs on every call, so if its result changes, two calls for the same
                // key can target different edges.
                if (MonitorUtils.isNetworkReady()) {
                    applyPositionEdge(cNode, YogaEdge.RIGHT, value);
                    break;
                } else {
                    applyPositionEdge(cNode, YogaEdge.LEFT, value);
                    break;
                }
            case "right":
                if (MonitorUtils.isNetworkReady()) {
                    applyPositionEdge(cNode, YogaEdge.LEFT, value);
                    break;
                } else {
                    applyPositionEdge(cNode, YogaEdge.RIGHT, value);
                    break;
                }
            case "top":
                // top and bottom are never swapped. start and end write Yoga's START and END edges
                // directly, with no MonitorUtils check.
                applyPositionEdge(cNode, YogaEdge.TOP, value);
                break;
            case "bottom":
                applyPositionEdge(cNode, YogaEdge.BOTTOM, value);
                break;
            case "start":
                applyPositionEdge(cNode, YogaEdge.START, value);
                break;
            case "end":
                applyPositionEdge(cNode, YogaEdge.END, value);
                break;
            case "padding":
                // The shorthand is split by ConvertUtils.splitValues and handled by part count.
                // For parts a, b, c: one part sets ALL to a; two parts set top and bottom to a,
                // and left and right to b; three parts set top to a, left and right to b, and
                // bottom to c. The two branches differ only with four parts a, b, c, d: when
                // isNetworkReady() is true, LEFT gets b and RIGHT gets d, otherwise RIGHT gets b
                // and LEFT gets d. Zero parts, or more than four, write nothing.
                if (MonitorUtils.isNetworkReady()) {
                    ArrayList<String> paddingStrings = ConvertUtils.splitValues(value);
                    if(paddingStrings.size() == 1) {
                        // A single part writes only the ALL edge. Values put on TOP, LEFT and the
                        // other single edges by earlier calls are not cleared here.
                        applyPaddingEdge(cNode, YogaEdge.ALL, paddingStrings.get(0));
                    } else if(paddingStrings.size() == 2) {
                        applyPaddingEdge(cNode, YogaEdge.TOP, paddingStrings.get(0));
                        applyPaddingEdge(cNode, YogaEdge.BOTTOM, paddingStrings.get(0));
                        applyPaddingEdge(cNode, YogaEdge.RIGHT, paddingStrings.get(1));
                        applyPaddingEdge(cNode, YogaEdge.LEFT, paddingStrings.get(1));
                    } else if(paddingStrings.size() == 3) {
                        applyPaddingEdge(cNode, YogaEdge.TOP, paddingStrings.get(0));
                        applyPaddingEdge(cNode, YogaEdge.RIGHT, paddingStrings.get(1));
                        applyPaddingEdge(cNode, YogaEdge.LEFT, paddingStrings.get(1));
                        applyPaddingEdge(cNode, YogaEdge.BOTTOM, paddingStrings.get(2));
                    } else if(paddingStrings.size() == 4) {
                        applyPaddingEdge(cNode, YogaEdge.TOP, paddingStrings.get(0));
                        applyPaddingEdge(cNode, YogaEdge.LEFT, paddingStrings.get(1));
                        applyPaddingEdge(cNode, YogaEdge.BOTTOM, paddingStrings.get(2));
                        applyPaddingEdge(cNode, YogaEdge.RIGHT, paddingStrings.get(3));
                    }
                } else {
                    ArrayList<String> paddingStrings = ConvertUtils.splitValues(value);
                    if(paddingStrings.size() == 1) {
                        applyPaddingEdge(cNode, YogaEdge.ALL, paddingStrings.get(0));
                    } else if(paddingStrings.size() == 2) {
                        applyPaddingEdge(cNode, YogaEdge.TOP, paddingStrings.get(0));
                        applyPaddingEdge(cNode, YogaEdge.BOTTOM, paddingStrings.get(0));
                        applyPaddingEdge(cNode, YogaEdge.LEFT, paddingStrings.get(1));
                        applyPaddingEdge(cNode, YogaEdge.RIGHT, paddingStrings.get(1));
                    } else if(paddingStrings.size() == 3) {
                        applyPaddingEdge(cNode, YogaEdge.TOP, paddingStrings.get(0));
                        applyPaddingEdge(cNode, YogaEdge.LEFT, paddingStrings.get(1));
                        applyPaddingEdge(cNode, YogaEdge.RIGHT, paddingStrings.get(1));
                        applyPaddingEdge(cNode, YogaEdge.BOTTOM, paddingStrings.get(2));
                    } else if(paddingStrings.size() == 4) {
                        applyPaddingEdge(cNode, YogaEdge.TOP, paddingStrings.get(0));
                        applyPaddingEdge(cNode, YogaEdge.RIGHT, paddingStrings.get(1));
                        applyPaddingEdge(cNode, YogaEdge.BOTTOM, paddingStrings.get(2));
                        applyPaddingEdge(cNode, YogaEdge.LEFT, paddingStrings.get(3));
                    }
                }
                break;
            case "margin":
                // The margin shorthand uses the same part-count rules and the same four-part edge
                // swap as padding above, writing through applyMarginEdge. A five-part value such
                // as "1 2 3 4 5" leaves every margin as it was.
                if (MonitorUtils.isNetworkReady()) {
                    ArrayList<String> marginStrings = ConvertUtils.splitValues(value);
                    if(marginStrings.size() == 1) {
                        applyMarginEdge(cNode, YogaEdge.ALL, marginStrings.get(0));
                    } else if(marginStrings.size() == 2) {
                        applyMarginEdge(cNode, YogaEdge.TOP, marginStrings.get(0));
                        applyMarginEdge(cNode, YogaEdge.BOTTOM, marginStrings.get(0));
                        applyMarginEdge(cNode, YogaEdge.RIGHT, marginStrings.get(1));
                        applyMarginEdge(cNode, YogaEdge.LEFT, marginStrings.get(1));
                    } else if(marginStrings.size() == 3) {
                        applyMarginEdge(cNode, YogaEdge.TOP, marginStrings.get(0));
                        applyMarginEdge(cNode, YogaEdge.RIGHT, marginStrings.get(1));
                        applyMarginEdge(cNode, YogaEdge.LEFT, marginStrings.get(1));
                        applyMarginEdge(cNode, YogaEdge.BOTTOM, marginStrings.get(2));
                    } else if(marginStrings.size() == 4) {
                        applyMarginEdge(cNode, YogaEdge.TOP, marginStrings.get(0));
                        applyMarginEdge(cNode, YogaEdge.LEFT, marginStrings.get(1));
                        applyMarginEdge(cNode, YogaEdge.BOTTOM, marginStrings.get(2));
                        applyMarginEdge(cNode, YogaEdge.RIGHT, marginStrings.get(3));
                    }
                } else {
                    ArrayList<String> marginStrings = ConvertUtils.splitValues(value);
                    if(marginStrings.size() == 1) {
                        applyMarginEdge(cNode, YogaEdge.ALL, marginStrings.get(0));
                    } else if(marginStrings.size() == 2) {
                        applyMarginEdge(cNode, YogaEdge.TOP, marginStrings.get(0));
                        applyMarginEdge(cNode, YogaEdge.BOTTOM, marginStrings.get(0));
                        applyMarginEdge(cNode, YogaEdge.LEFT, marginStrings.get(1));
                        applyMarginEdge(cNode, YogaEdge.RIGHT, marginStrings.get(1));
                    } else if(marginStrings.size() == 3) {
                        applyMarginEdge(cNode, YogaEdge.TOP, marginStrings.get(0));
                        applyMarginEdge(cNode, YogaEdge.LEFT, marginStrings.get(1));
                        applyMarginEdge(cNode, YogaEdge.RIGHT, marginStrings.get(1));
                        applyMarginEdge(cNode, YogaEdge.BOTTOM, marginStrings.get(2));
                    } else if(marginStrings.size() == 4) {
                        applyMarginEdge(cNode, YogaEdge.TOP, marginStrings.get(0));
                        applyMarginEdge(cNode, YogaEdge.RIGHT, marginStrings.get(1));
                        applyMarginEdge(cNode, YogaEdge.BOTTOM, marginStrings.get(2));
                        applyMarginEdge(cNode, YogaEdge.LEFT, marginStrings.get(3));
                    }
                }
                break;
            case "margin-left":
                // margin-left and margin-right swap edges under the same
                // MonitorUtils.isNetworkReady() check as left and right, so with a true result
                // "margin-left: 8" sets the RIGHT margin.
                if (MonitorUtils.isNetworkReady()) {
                    applyMarginEdge(cNode, YogaEdge.RIGHT, value);
                    break;
                } else {
                    applyMarginEdge(cNode, YogaEdge.LEFT, value);
                    break;
                }
            case "margin-right":
                if (MonitorUtils.isNetworkReady()) {
                    applyMarginEdge(cNode, YogaEdge.LEFT, value);
                    break;
                } else {
                    applyMarginEdge(cNode, YogaEdge.RIGHT, value);
                    break;
                }
            case "margin-top":
                applyMarginEdge(cNode, YogaEdge.TOP, value);
                break;
            case "margin-bottom":
                applyMarginEdge(cNode, YogaEdge.BOTTOM, value);
                break;
            // margin-start and margin-end write Yoga's START and END edges directly, with no swap
            // check.
            case "margin-start":
                applyMarginEdge(cNode, YogaEdge.START, value);
                break;
            case "margin-end":
                applyMarginEdge(cNode, YogaEdge.END, value);
                break;
            case "padding-left":
                // padding-left and padding-right follow the same edge swap as the margin keys,
                // using the padding helper.
                if (MonitorUtils.isNetworkReady()) {
                    applyPaddingEdge(cNode, YogaEdge.RIGHT, value);
                    break;
                } else {
                    applyPaddingEdge(cNode, YogaEdge.LEFT, value);
                    break;
                }
            case "padding-right":
                if (MonitorUtils.isNetworkReady()) {
                    applyPaddingEdge(cNode, YogaEdge.LEFT, value);
                    break;
                } else {
                    applyPaddingEdge(cNode, YogaEdge.RIGHT, value);
                    break;
                }
            case "padding-top":
                applyPaddingEdge(cNode, YogaEdge.TOP, value);
                break;
            case "padding-bottom":
                applyPaddingEdge(cNode, YogaEdge.BOTTOM, value);
                break;
            // padding-start and padding-end write START and END directly.
            case "padding-start":
                applyPaddingEdge(cNode, YogaEdge.START, value);
                break;
            case "padding-end":
                applyPaddingEdge(cNode, YogaEdge.END, value);
                break;
        }
    }

    /**
     * 是否是Layout属性
     *
     * @param key 样式名
     */
    public static boolean isLayoutProperty(String key) {
        // A null or empty key returns false before the set lookup. Any other key must match one of
        // the stored names exactly. "margin-start" returns false even though applyStyle handles
        // it.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return layoutPropertyNames.contains(key);
    }

    /**
     * 将样式key、value 从 YogaNode 中移除
     *
     * @param cNode YogaNode 节点
     * @param key   样式名
     */
    public static void resetStyle(com.facebook.yoga.YogaNode cNode, String key) {
        // Needs only the key, since every case writes a fixed value. A null node or an empty key
        // leaves the node untouched, and keys with no case below change nothing.
        if (cNode == null || TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            // Resetting "flex" restores grow 0, shrink 1 and basis auto. This differs from
            // applyStyle("flex") only in the grow value. It also undoes any separate flex-grow,
            // flex-shrink or flex-basis setting.
            case "flex":
                cNode.setFlexGrow(0);
                cNode.setFlexShrink(1);
                cNode.setFlexBasisAuto();
                break;
            case "flex-grow":
                cNode.setFlexGrow(0);
                break;
            case "flex-shrink":
                cNode.setFlexShrink(1);
                break;
            case "flex-basis":
                cNode.setFlexBasisAuto();
                break;
            case "position":
                // Clears an "absolute" position by setting RELATIVE, whichever value was applied
                // before.
                cNode.setPositionType(YogaPositionType.RELATIVE);
                break;
            case "width":
                // Width and height go back to auto, while the min/max bounds and aspect ratio
                // below are set to NaN, Yoga's undefined value, which removes the bound.
                cNode.setWidthAuto();
                break;
            case "height":
                cNode.setHeightAuto();
                break;
            case "max-width":
                cNode.setMaxWidth(Float.NaN);
                break;
            case "min-width":
                cNode.setMinWidth(Float.NaN);
                break;
            case "max-height":
                cNode.setMaxHeight(Float.NaN);
                break;
            case "min-height":
                cNode.setMinHeight(Float.NaN);
                break;
            case "aspect-ratio":
                // NaN removes any ratio applied earlier, the only way to clear it, since
                // applyStyle skips "auto" and non-positive values.
                cNode.setAspectRatio(Float.NaN);
                break;
            case "align-self":
                // AUTO here matches applyStyle for the value "auto".
                cNode.setAlignSelf(YogaAlign.AUTO);
                break;
            case "flex-direction":
                cNode.setFlexDirection(YogaFlexDirection.ROW);
                break;
            case "flex-wrap":
                cNode.setWrap(YogaWrap.NO_WRAP);
                break;
            case "justify-content":
                cNode.setJustifyContent(YogaJustify.FLEX_START);
                break;
            case "align-items":
                cNode.setAlignItems(YogaAlign.STRETCH);
                break;
            case "align-content":
                cNode.setAlignContent(YogaAlign.FLEX_START);
                break;
            case "left":
                // Resets for left and right use the same swap as applyStyle. They clear the edge
                // applyStyle wrote as long as MonitorUtils.isNetworkReady() gives the same result
                // at both calls; otherwise the opposite edge is cleared and the applied value
                // stays.
                if (MonitorUtils.isNetworkReady()) {
                    cNode.setPosition(YogaEdge.RIGHT, Float.NaN);
                    break;
                } else {
                    cNode.setPosition(YogaEdge.LEFT, Float.NaN);
                    break;
                }
            case "right":
                if (MonitorUtils.isNetworkReady()) {
                    cNode.setPosition(YogaEdge.LEFT, Float.NaN);
                    break;
                } else {
                    cNode.setPosition(YogaEdge.RIGHT, Float.NaN);
                    break;
                }
            case "top":
                // top and bottom are cleared with NaN on their own edges, with no swap check.
                cNode.setPosition(YogaEdge.TOP, Float.NaN);
                break;
            case "bottom":
                cNode.setPosition(YogaEdge.BOTTOM, Float.NaN);
                break;
            case "padding":
                // The ALL edge and the four edges set by the 2-to-4 part shorthand are cleared,
                // which also clears values from keys such as padding-top.
                cNode.setPadding(YogaEdge.ALL, Float.NaN);
                cNode.setPadding(YogaEdge.TOP, Float.NaN);
                cNode.setPadding(YogaEdge.BOTTOM, Float.NaN);
                cNode.setPadding(YogaEdge.LEFT, Float.NaN);
                cNode.setPadding(YogaEdge.RIGHT, Float.NaN);
                break;
            case "margin":
                // As with padding, the ALL edge and the four shorthand edges are cleared,
                // including values from margin-top and similar keys.
                cNode.setMargin(YogaEdge.ALL, Float.NaN);
                cNode.setMargin(YogaEdge.TOP, Float.NaN);
                cNode.setMargin(YogaEdge.BOTTOM, Float.NaN);
                cNode.setMargin(YogaEdge.LEFT, Float.NaN);
                cNode.setMargin(YogaEdge.RIGHT, Float.NaN);
                break;
            case "margin-left":
                // Mirrors the margin-left edge choice in applyStyle. A true result from
                // MonitorUtils.isNetworkReady() clears the RIGHT margin for "margin-left", and the
                // LEFT one for "margin-right".
                if (MonitorUtils.isNetworkReady()) {
                    cNode.setMargin(YogaEdge.RIGHT, Float.NaN);
                    break;
                } else {
                    cNode.setMargin(YogaEdge.LEFT, Float.NaN);
                    break;
                }
            case "margin-right":
                if (MonitorUtils.isNetworkReady()) {
                    cNode.setMargin(YogaEdge.LEFT, Float.NaN);
                    break;
                } else {
                    cNode.setMargin(YogaEdge.RIGHT, Float.NaN);
                    break;
                }
            case "margin-top":
                // Clears only the TOP or BOTTOM edge. An ALL value set by a one-part "margin"
                // shorthand stays until "margin" itself is reset.
                cNode.setMargin(YogaEdge.TOP, Float.NaN);
                break;
            case "margin-bottom":
                cNode.setMargin(YogaEdge.BOTTOM, Float.NaN);
                break;
            case "padding-left":
                // Same edge swap as the margin resets above, applied to padding.
                if (MonitorUtils.isNetworkReady()) {
                    cNode.setPadding(YogaEdge.RIGHT, Float.NaN);
                    break;
                } else {
                    cNode.setPadding(YogaEdge.LEFT, Float.NaN);
                    break;
                }
            case "padding-right":
                if (MonitorUtils.isNetworkReady()) {
                    cNode.setPadding(YogaEdge.LEFT, Float.NaN);
                    break;
                } else {
                    cNode.setPadding(YogaEdge.RIGHT, Float.NaN);
                    break;
                }
            case "padding-top":
                // Clears only the named edge. A one-part "padding" shorthand's ALL value stays
                // until "padding" is reset.
                cNode.setPadding(YogaEdge.TOP, Float.NaN);
                break;
            case "padding-bottom":
                cNode.setPadding(YogaEdge.BOTTOM, Float.NaN);
                break;
        }
    }

    /* 按 percent/100 缩放节点当前的宽、高值并写回对应样式 */
    public static void applyPercentStyle(com.facebook.yoga.YogaNode cNode, float percent, String key) {
        // Returns when the node or its parent is null. key is not checked: a null key throws
        // NullPointerException from the String switch, and unknown keys write nothing.
        if (cNode == null || cNode.getParent() == null) {
            return;
        }
        // The source values come from the parent's declared width and height, not from this node
        // or from computed layout results. The parent is read afresh in every case, so the call
        // must come after the parent's own width or height style is set.
        com.facebook.yoga.YogaNode currentNode = cNode.getParent();
        // Each case reads the parent's unit and number, scales the number by
        // percent/100, and writes it back with the same unit. A 200 POINT value at percent 50
        // gives 100 points; an 80 PERCENT value at percent 50 gives 40 percent. Units other than
        // PERCENT and POINT write nothing.
        switch (key) {
            case "width":
                if (currentNode.getWidth().unit == YogaUnit.PERCENT) {
                    cNode.setWidthPercent(currentNode.getWidth().value * percent / 100);
                } else if (currentNode.getWidth().unit == YogaUnit.POINT) {
                    cNode.setWidth(currentNode.getWidth().value * percent / 100);
                }
                break;
            case "height":
                if (currentNode.getHeight().unit == YogaUnit.PERCENT) {
                    cNode.setHeightPercent(currentNode.getHeight().value * percent / 100);
                } else if (currentNode.getHeight().unit == YogaUnit.POINT) {
                    cNode.setHeight(currentNode.getHeight().value * percent / 100);
                }
                break;
            // Vertical keys, margin-top, margin-bottom, top and bottom, scale the parent's height.
            // For a parent height of 400 points, percent 25 and key "margin-top", the TOP margin
            // becomes 400 * 25 / 100 = 100 points.
            case "margin-top":
                if (currentNode.getHeight().unit == YogaUnit.PERCENT) {
                    cNode.setMarginPercent(YogaEdge.TOP, currentNode.getHeight().value * percent / 100);
                } else if (currentNode.getHeight().unit == YogaUnit.POINT) {
                    cNode.setMargin(YogaEdge.TOP, currentNode.getHeight().value * percent / 100);
                }
                break;
            case "margin-bottom":
                if (currentNode.getHeight().unit == YogaUnit.PERCENT) {
                    cNode.setMarginPercent(YogaEdge.BOTTOM, currentNode.getHeight().value * percent / 100);
                } else if (currentNode.getHeight().unit == YogaUnit.POINT) {
                    cNode.setMargin(YogaEdge.BOTTOM, currentNode.getHeight().value * percent / 100);
                }
                break;
            // Horizontal keys, margin-left, margin-right, left and right, scale the parent's
            // width, and the edge swap matches applyStyle. With a parent width of 300 points and
            // percent 10, "margin-left" sets a 30 point margin on LEFT, or on RIGHT when
            // MonitorUtils.isNetworkReady() returns true.
            case "margin-left":
                if (currentNode.getWidth().unit == YogaUnit.PERCENT) {
                    if (MonitorUtils.isNetworkReady()) {
                        cNode.setMarginPercent(YogaEdge.RIGHT, currentNode.getWidth().value * percent / 100);
                    } else {
                        cNode.setMarginPercent(YogaEdge.LEFT, currentNode.getWidth().value * percent / 100);
                    }
                } else if (currentNode.getWidth().unit == YogaUnit.POINT) {
                    if (MonitorUtils.isNetworkReady()) {
                        cNode.setMargin(YogaEdge.RIGHT, currentNode.getWidth().value * percent / 100);
                    } else {
                        cNode.setMargin(YogaEdge.LEFT, currentNode.getWidth().value * percent / 100);
                    }
                }
                break;
            case "margin-right":
                if (currentNode.getWidth().unit == YogaUnit.PERCENT) {
                    if (MonitorUtils.isNetworkReady()) {
                        cNode.setMarginPercent(YogaEdge.LEFT, currentNode.getWidth().value * percent / 100);
                    } else {
                        cNode.setMarginPercent(YogaEdge.RIGHT, currentNode.getWidth().value * percent / 100);
                    }
                } else if (currentNode.getWidth().unit == YogaUnit.POINT) {
                    if (MonitorUtils.isNetworkReady()) {
                        cNode.setMargin(YogaEdge.LEFT, currentNode.getWidth().value * percent / 100);
                    } else {
                        cNode.setMargin(YogaEdge.RIGHT, currentNode.getWidth().value * percent / 100);
                    }
                }
                break;
            case "top":
                // Same scaling as the margin cases, written through the position setters. A parent
                // height of 50 percent at percent 20 gives a TOP position of 10 percent.
                if (currentNode.getHeight().unit == YogaUnit.PERCENT) {
                    cNode.setPositionPercent(YogaEdge.TOP, currentNode.getHeight().value * percent / 100);
                } else if (currentNode.getHeight().unit == YogaUnit.POINT) {
                    cNode.setPosition(YogaEdge.TOP, currentNode.getHeight().value * percent / 100);
                }
                break;
            case "bottom":
                if (currentNode.getHeight().unit == YogaUnit.PERCENT) {
                    cNode.setPositionPercent(YogaEdge.BOTTOM, currentNode.getHeight().value * percent / 100);
                } else if (currentNode.getHeight().unit == YogaUnit.POINT) {
                    cNode.setPosition(YogaEdge.BOTTOM, currentNode.getHeight().value * percent / 100);
                }
                break;
            case "left":
                // left and right positions take the parent's width and the same edge swap as the
                // margin-left and margin-right cases above.
                if (currentNode.getWidth().unit == YogaUnit.PERCENT) {
                    if (MonitorUtils.isNetworkReady()) {
                        cNode.setPositionPercent(YogaEdge.RIGHT, currentNode.getWidth().value * percent / 100);
                    } else {
                        cNode.setPositionPercent(YogaEdge.LEFT, currentNode.getWidth().value * percent / 100);
                    }
                } else if (currentNode.getWidth().unit == YogaUnit.POINT) {
                    if (MonitorUtils.isNetworkReady()) {
                        cNode.setPosition(YogaEdge.RIGHT, currentNode.getWidth().value * percent / 100);
                    } else {
                        cNode.setPosition(YogaEdge.LEFT, currentNode.getWidth().value * percent / 100);
                    }
                }
                break;
            case "right":
                if (currentNode.getWidth().unit == YogaUnit.PERCENT) {
                    if (MonitorUtils.isNetworkReady()) {
                        cNode.setPositionPercent(YogaEdge.LEFT, currentNode.getWidth().value * percent / 100);
                    } else {
                        cNode.setPositionPercent(YogaEdge.RIGHT, currentNode.getWidth().value * percent / 100);
                    }
                } else if (currentNode.getWidth().unit == YogaUnit.POINT) {
                    if (MonitorUtils.isNetworkReady()) {
                        cNode.setPosition(YogaEdge.LEFT, currentNode.getWidth().value * percent / 100);
                    } else {
                        cNode.setPosition(YogaEdge.RIGHT, currentNode.getWidth().value * percent / 100);
                    }
                }
                break;
        }
    }

    /* YogaNode 节点设置top、left、right 位置*/
    public static void applyPositionEdge(com.facebook.yoga.YogaNode cNode, YogaEdge edge, String value) {
        // Has no null checks, so cNode and value must be non-null or the call throws
        // NullPointerException. applyStyle's guard ensures both for its own calls, but direct
        // callers must check themselves. A trailing "%" writes a percent offset and anything else
        // a point offset, on the edge given.
        if (value.endsWith("%")) {
            cNode.setPositionPercent(edge, ConvertUtils.parsePercent(value));
        } else {
            cNode.setPosition(edge, ConvertUtils.parseDimension(value));
        }
    }

    /* YogaNode 节点设置margin*/
    public static void applyMarginEdge(com.facebook.yoga.YogaNode cNode, YogaEdge edge, String value) {
        // Same percent-or-point choice as applyPositionEdge, writing a margin. The edge may be
        // ALL, which the one-part shorthand in applyStyle uses. The same non-null precondition on
        // cNode and value applies.
        if (value.endsWith("%")) {
            cNode.setMarginPercent(edge, ConvertUtils.parsePercent(value));
        } else {
            cNode.setMargin(edge, ConvertUtils.parseDimension(value));
        }
    }

    /* YogaNode 节点设置padding*/
    public static void applyPaddingEdge(com.facebook.yoga.YogaNode cNode, YogaEdge edge, String value) {
        // Padding counterpart of the two helpers above, with the same trailing "%" test and the
        // same need for a non-null node and value.
        if (value.endsWith("%")) {
            cNode.setPaddingPercent(edge, ConvertUtils.parsePercent(value));
        } else {
            cNode.setPadding(edge, ConvertUtils.parseDimension(value));
        }
    }
}
