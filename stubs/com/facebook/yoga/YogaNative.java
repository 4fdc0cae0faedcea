// Stand-in for yoga's native layout engine (libyoga, loaded by the served com.facebook.yoga classes through
// SoLoader, which the host JVM lacks). It takes the place of the served YogaNative class: the same static entry
// points, in plain Java. Each node is kept here under its pointer (its style, its children) and laid out as a plain
// box: sizes in points or percent, min and max, aspect ratio, measure functions, flex direction (reversed, and
// mirrored for RTL rows), flex grow and shrink, justify and align, margin, padding, border, relative and absolute
// positions, display none. No wrapping, baselines or pixel rounding. The result is handed to each Java node as the
// native engine does, in its layout array.
package com.facebook.yoga;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YogaNative {
    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3, START = 4, END = 5, HORIZONTAL = 6,
            VERTICAL = 7, ALL = 8;
    private static final int UNDEFINED = 0, POINT = 1, PERCENT = 2, AUTO = 3;
    private static final int COLUMN = 0, COLUMN_REVERSE = 1, ROW = 2, ROW_REVERSE = 3;
    private static final int ALIGN_AUTO = 0, ALIGN_START = 1, ALIGN_CENTER = 2, ALIGN_END = 3, ALIGN_STRETCH = 4;
    private static final int RTL = 2, ABSOLUTE = 2, DISPLAY_NONE = 1;
    // Indexes into Node.values (WIDTH .. FLEX_BASIS) and Node.edges (MARGIN, PADDING, POSITION).
    private static final int WIDTH = 0, HEIGHT = 1, MIN_WIDTH = 2, MIN_HEIGHT = 3, MAX_WIDTH = 4, MAX_HEIGHT = 5,
            FLEX_BASIS = 6, MARGIN = 0, PADDING = 1, POSITION = 2;
    private static final Map<Long, Node> NODES = new HashMap<>();
    private static long nextPointer = 1;

    private static final class Node implements Cloneable {
        long[] values = new long[7];
        long[][] edges = new long[3][9];
        float[] border = new float[9];
        float[] gaps = new float[3];
        int direction, flexDirection = COLUMN, justify, alignItems = ALIGN_STRETCH, alignSelf, alignContent = ALIGN_START;
        int positionType = 1, wrap, overflow, display;
        float flex = Float.NaN, flexGrow = Float.NaN, flexShrink = Float.NaN, aspectRatio = Float.NaN;
        boolean hasMeasure, referenceBaseline, dirty = true;
        List<Node> children = new ArrayList<>();
        Node owner;
        long pointer;
        // The last layout: left, top, width, height, resolved direction, then margin, padding, border (l, t, r, b).
        final float[] layout = new float[18];

        Node() {
            resetStyle();
        }

        void resetStyle() {
            for (int i = 0; i < values.length; i++) {
                values[i] = value(Float.NaN, i < 2 || i == FLEX_BASIS ? AUTO : UNDEFINED);
            }
            for (long[] edge : edges) {
                java.util.Arrays.fill(edge, value(Float.NaN, UNDEFINED));
            }
            java.util.Arrays.fill(border, Float.NaN);
            java.util.Arrays.fill(gaps, Float.NaN);
        }

        Node copy() {
            try {
                Node copy = (Node) super.clone();
                copy.values = values.clone();
                copy.edges = new long[][] {edges[0].clone(), edges[1].clone(), edges[2].clone()};
                copy.border = border.clone();
                copy.gaps = gaps.clone();
                copy.children = new ArrayList<>(children);
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        void markDirty() {
            for (Node node = this; node != null; node = node.owner) {
                node.dirty = true;
            }
        }
    }

    private static long value(float value, int unit) {
        if (Float.isNaN(value) && (unit == POINT || unit == PERCENT)) {
            unit = UNDEFINED;
        }
        return ((long) unit << 32) | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }

    private static float resolve(long value, float reference) {
        int unit = (int) (value >> 32);
        float number = Float.intBitsToFloat((int) value);
        return unit == POINT ? number : unit == PERCENT ? number * reference / 100 : Float.NaN;
    }

    private static synchronized Node node(long pointer) {
        return NODES.get(pointer);
    }

    private static synchronized long add(Node node) {
        node.pointer = nextPointer++;
        NODES.put(node.pointer, node);
        return node.pointer;
    }

    static long jni_YGNodeNewJNI() {
        return add(new Node());
    }

    static long jni_YGNodeNewWithConfigJNI(long config) {
        return jni_YGNodeNewJNI();
    }

    static synchronized void jni_YGNodeFreeJNI(long pointer) {
        NODES.remove(pointer);
    }

    static void jni_YGNodeResetJNI(long pointer) {
        Node node = node(pointer);
        node.resetStyle();
        node.children.clear();
        node.hasMeasure = false;
        node.markDirty();
    }

    static void jni_YGNodeInsertChildJNI(long pointer, long childPointer, int index) {
        Node node = node(pointer);
        Node child = node(childPointer);
        node.children.add(index, child);
        child.owner = node;
        node.markDirty();
    }

    static void jni_YGNodeSwapChildJNI(long pointer, long childPointer, int index) {
        Node node = node(pointer);
        node.children.set(index, node(childPointer)).owner = null;
        node(childPointer).owner = node;
        node.markDirty();
    }

    static void jni_YGNodeRemoveChildJNI(long pointer, long childPointer) {
        Node node = node(pointer);
        Node child = node(childPointer);
        if (node.children.remove(child)) {
            child.owner = null;
            node.markDirty();
        }
    }

    static void jni_YGNodeClearChildrenJNI(long pointer) {
        Node node = node(pointer);
        for (Node child : node.children) {
            child.owner = null;
        }
        node.children.clear();
        node.markDirty();
    }

    static long jni_YGNodeCloneJNI(long pointer) {
        Node copy = node(pointer).copy();
        copy.owner = null;
        return add(copy);
    }

    static void jni_YGNodeCopyStyleJNI(long pointer, long sourcePointer) {
        Node node = node(pointer);
        Node source = node(sourcePointer).copy();
        node.values = source.values;
        node.edges = source.edges;
        node.border = source.border;
        node.gaps = source.gaps;
        node.direction = source.direction;
        node.flexDirection = source.flexDirection;
        node.justify = source.justify;
        node.alignItems = source.alignItems;
        node.alignSelf = source.alignSelf;
        node.alignContent = source.alignContent;
        node.positionType = source.positionType;
        node.wrap = source.wrap;
        node.overflow = source.overflow;
        node.display = source.display;
        node.flex = source.flex;
        node.flexGrow = source.flexGrow;
        node.flexShrink = source.flexShrink;
        node.aspectRatio = source.aspectRatio;
        node.markDirty();
    }

    static void jni_YGNodeSetIsReferenceBaselineJNI(long pointer, boolean isReferenceBaseline) {
        node(pointer).referenceBaseline = isReferenceBaseline;
    }

    static boolean jni_YGNodeIsReferenceBaselineJNI(long pointer) {
        return node(pointer).referenceBaseline;
    }

    static void jni_YGNodeMarkDirtyJNI(long pointer) {
        node(pointer).markDirty();
    }

    static void jni_YGNodeMarkDirtyAndPropogateToDescendantsJNI(long pointer) {
        Node node = node(pointer);
        node.markDirty();
        for (Node child : node.children) {
            jni_YGNodeMarkDirtyAndPropogateToDescendantsJNI(child.pointer);
        }
    }

    static boolean jni_YGNodeIsDirtyJNI(long pointer) {
        return node(pointer).dirty;
    }

    static void jni_YGNodeSetHasMeasureFuncJNI(long pointer, boolean hasMeasure) {
        node(pointer).hasMeasure = hasMeasure;
    }

    static void jni_YGNodeSetHasBaselineFuncJNI(long pointer, boolean hasBaseline) {
    }

    static void jni_YGNodePrintJNI(long pointer) {
    }

    // Style: enums.
    static int jni_YGNodeStyleGetDirectionJNI(long p) { return node(p).direction; }
    static void jni_YGNodeStyleSetDirectionJNI(long p, int v) { node(p).direction = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetFlexDirectionJNI(long p) { return node(p).flexDirection; }
    static void jni_YGNodeStyleSetFlexDirectionJNI(long p, int v) { node(p).flexDirection = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetJustifyContentJNI(long p) { return node(p).justify; }
    static void jni_YGNodeStyleSetJustifyContentJNI(long p, int v) { node(p).justify = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetAlignItemsJNI(long p) { return node(p).alignItems; }
    static void jni_YGNodeStyleSetAlignItemsJNI(long p, int v) { node(p).alignItems = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetAlignSelfJNI(long p) { return node(p).alignSelf; }
    static void jni_YGNodeStyleSetAlignSelfJNI(long p, int v) { node(p).alignSelf = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetAlignContentJNI(long p) { return node(p).alignContent; }
    static void jni_YGNodeStyleSetAlignContentJNI(long p, int v) { node(p).alignContent = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetPositionTypeJNI(long p) { return node(p).positionType; }
    static void jni_YGNodeStyleSetPositionTypeJNI(long p, int v) { node(p).positionType = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetFlexWrapJNI(long p) { return node(p).wrap; }
    static void jni_YGNodeStyleSetFlexWrapJNI(long p, int v) { node(p).wrap = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetOverflowJNI(long p) { return node(p).overflow; }
    static void jni_YGNodeStyleSetOverflowJNI(long p, int v) { node(p).overflow = v; node(p).markDirty(); }
    static int jni_YGNodeStyleGetDisplayJNI(long p) { return node(p).display; }
    static void jni_YGNodeStyleSetDisplayJNI(long p, int v) { node(p).display = v; node(p).markDirty(); }

    // Style: flex factors (0 when unset, as yoga answers) and aspect ratio.
    static float jni_YGNodeStyleGetFlexJNI(long p) { return node(p).flex; }
    static void jni_YGNodeStyleSetFlexJNI(long p, float v) { node(p).flex = v; node(p).markDirty(); }
    static float jni_YGNodeStyleGetFlexGrowJNI(long p) { return Float.isNaN(node(p).flexGrow) ? 0 : node(p).flexGrow; }
    static void jni_YGNodeStyleSetFlexGrowJNI(long p, float v) { node(p).flexGrow = v; node(p).markDirty(); }
    static float jni_YGNodeStyleGetFlexShrinkJNI(long p) { return Float.isNaN(node(p).flexShrink) ? 0 : node(p).flexShrink; }
    static void jni_YGNodeStyleSetFlexShrinkJNI(long p, float v) { node(p).flexShrink = v; node(p).markDirty(); }
    static float jni_YGNodeStyleGetAspectRatioJNI(long p) { return node(p).aspectRatio; }
    static void jni_YGNodeStyleSetAspectRatioJNI(long p, float v) { node(p).aspectRatio = v; node(p).markDirty(); }

    // Style: values, as yoga's packed form (unit in the high word, the float's bits in the low word).
    private static void set(long p, int index, float v, int unit) { node(p).values[index] = value(v, unit); node(p).markDirty(); }
    static long jni_YGNodeStyleGetFlexBasisJNI(long p) { return node(p).values[FLEX_BASIS]; }
    static void jni_YGNodeStyleSetFlexBasisJNI(long p, float v) { set(p, FLEX_BASIS, v, POINT); }
    static void jni_YGNodeStyleSetFlexBasisPercentJNI(long p, float v) { set(p, FLEX_BASIS, v, PERCENT); }
    static void jni_YGNodeStyleSetFlexBasisAutoJNI(long p) { set(p, FLEX_BASIS, Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetWidthJNI(long p) { return node(p).values[WIDTH]; }
    static void jni_YGNodeStyleSetWidthJNI(long p, float v) { set(p, WIDTH, v, POINT); }
    static void jni_YGNodeStyleSetWidthPercentJNI(long p, float v) { set(p, WIDTH, v, PERCENT); }
    static void jni_YGNodeStyleSetWidthAutoJNI(long p) { set(p, WIDTH, Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetHeightJNI(long p) { return node(p).values[HEIGHT]; }
    static void jni_YGNodeStyleSetHeightJNI(long p, float v) { set(p, HEIGHT, v, POINT); }
    static void jni_YGNodeStyleSetHeightPercentJNI(long p, float v) { set(p, HEIGHT, v, PERCENT); }
    static void jni_YGNodeStyleSetHeightAutoJNI(long p) { set(p, HEIGHT, Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetMinWidthJNI(long p) { return node(p).values[MIN_WIDTH]; }
    static void jni_YGNodeStyleSetMinWidthJNI(long p, float v) { set(p, MIN_WIDTH, v, POINT); }
    static void jni_YGNodeStyleSetMinWidthPercentJNI(long p, float v) { set(p, MIN_WIDTH, v, PERCENT); }
    static long jni_YGNodeStyleGetMinHeightJNI(long p) { return node(p).values[MIN_HEIGHT]; }
    static void jni_YGNodeStyleSetMinHeightJNI(long p, float v) { set(p, MIN_HEIGHT, v, POINT); }
    static void jni_YGNodeStyleSetMinHeightPercentJNI(long p, float v) { set(p, MIN_HEIGHT, v, PERCENT); }
    static long jni_YGNodeStyleGetMaxWidthJNI(long p) { return node(p).values[MAX_WIDTH]; }
    static void jni_YGNodeStyleSetMaxWidthJNI(long p, float v) { set(p, MAX_WIDTH, v, POINT); }
    static void jni_YGNodeStyleSetMaxWidthPercentJNI(long p, float v) { set(p, MAX_WIDTH, v, PERCENT); }
    static long jni_YGNodeStyleGetMaxHeightJNI(long p) { return node(p).values[MAX_HEIGHT]; }
    static void jni_YGNodeStyleSetMaxHeightJNI(long p, float v) { set(p, MAX_HEIGHT, v, POINT); }
    static void jni_YGNodeStyleSetMaxHeightPercentJNI(long p, float v) { set(p, MAX_HEIGHT, v, PERCENT); }

    // Style: edges.
    private static void edge(long p, int kind, int edge, float v, int unit) { node(p).edges[kind][edge] = value(v, unit); node(p).markDirty(); }
    static long jni_YGNodeStyleGetMarginJNI(long p, int e) { return node(p).edges[MARGIN][e]; }
    static void jni_YGNodeStyleSetMarginJNI(long p, int e, float v) { edge(p, MARGIN, e, v, POINT); }
    static void jni_YGNodeStyleSetMarginPercentJNI(long p, int e, float v) { edge(p, MARGIN, e, v, PERCENT); }
    static void jni_YGNodeStyleSetMarginAutoJNI(long p, int e) { edge(p, MARGIN, e, Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetPaddingJNI(long p, int e) { return node(p).edges[PADDING][e]; }
    static void jni_YGNodeStyleSetPaddingJNI(long p, int e, float v) { edge(p, PADDING, e, v, POINT); }
    static void jni_YGNodeStyleSetPaddingPercentJNI(long p, int e, float v) { edge(p, PADDING, e, v, PERCENT); }
    static long jni_YGNodeStyleGetPositionJNI(long p, int e) { return node(p).edges[POSITION][e]; }
    static void jni_YGNodeStyleSetPositionJNI(long p, int e, float v) { edge(p, POSITION, e, v, POINT); }
    static void jni_YGNodeStyleSetPositionPercentJNI(long p, int e, float v) { edge(p, POSITION, e, v, PERCENT); }
    static float jni_YGNodeStyleGetBorderJNI(long p, int e) { return node(p).border[e]; }
    static void jni_YGNodeStyleSetBorderJNI(long p, int e, float v) { node(p).border[e] = v; node(p).markDirty(); }
    static float jni_YGNodeStyleGetGapJNI(long p, int gutter) { return node(p).gaps[gutter]; }
    static void jni_YGNodeStyleSetGapJNI(long p, int gutter, float v) { node(p).gaps[gutter] = v; node(p).markDirty(); }

    /** One side of an edge style: the side itself, its start or end for the direction, its axis, then all. */
    private static float side(long[] edge, int side, boolean rtl, float reference) {
        int logical = side == LEFT ? (rtl ? END : START) : side == RIGHT ? (rtl ? START : END) : -1;
        int axis = side == LEFT || side == RIGHT ? HORIZONTAL : VERTICAL;
        for (int index : new int[] {side, logical, axis, ALL}) {
            if (index >= 0 && (int) (edge[index] >> 32) != UNDEFINED) {
                float value = resolve(edge[index], reference);
                return Float.isNaN(value) ? 0 : value;
            }
        }
        return 0;
    }

    private static float borderSide(float[] border, int side, boolean rtl) {
        int logical = side == LEFT ? (rtl ? END : START) : side == RIGHT ? (rtl ? START : END) : -1;
        int axis = side == LEFT || side == RIGHT ? HORIZONTAL : VERTICAL;
        for (int index : new int[] {side, logical, axis, ALL}) {
            if (index >= 0 && !Float.isNaN(border[index])) {
                return border[index];
            }
        }
        return 0;
    }

    private static float clamp(float size, long min, long max, float reference) {
        float lower = resolve(min, reference);
        float upper = resolve(max, reference);
        if (!Float.isNaN(upper) && size > upper) {
            size = upper;
        }
        if (!Float.isNaN(lower) && size < lower) {
            size = lower;
        }
        return size;
    }

    private static boolean isRow(int flexDirection) {
        return flexDirection == ROW || flexDirection == ROW_REVERSE;
    }

    /** Padding and border of a side. */
    private static float inset(Node node, int side, boolean rtl, float ownerWidth) {
        return side(node.edges[PADDING], side, rtl, ownerWidth) + borderSide(node.border, side, rtl);
    }

    /**
     * The outer size (border box) of a node: fixedWidth/fixedHeight where its parent decides, else its style
     * against the owner's size, else its measure function or its children within the room it has (NaN: no bound),
     * kept within its min and max.
     */
    private static float[] size(Node node, float fixedWidth, float fixedHeight, float ownerWidth, float ownerHeight,
            float roomWidth, float roomHeight, boolean rtl, Map<Long, YogaNodeJNIBase> javaNodes) {
        float width = Float.isNaN(fixedWidth) ? resolve(node.values[WIDTH], ownerWidth) : fixedWidth;
        float height = Float.isNaN(fixedHeight) ? resolve(node.values[HEIGHT], ownerHeight) : fixedHeight;
        if (!Float.isNaN(node.aspectRatio) && node.aspectRatio > 0) {
            if (Float.isNaN(height) && !Float.isNaN(width)) {
                height = width / node.aspectRatio;
            } else if (Float.isNaN(width) && !Float.isNaN(height)) {
                width = height * node.aspectRatio;
            }
        }
        if (Float.isNaN(width) || Float.isNaN(height)) {
            roomWidth = within(roomWidth, resolve(node.values[MAX_WIDTH], ownerWidth));
            roomHeight = within(roomHeight, resolve(node.values[MAX_HEIGHT], ownerHeight));
            float insetX = inset(node, LEFT, rtl, ownerWidth) + inset(node, RIGHT, rtl, ownerWidth);
            float insetY = inset(node, TOP, rtl, ownerWidth) + inset(node, BOTTOM, rtl, ownerWidth);
            float contentWidth = 0;
            float contentHeight = 0;
            YogaNodeJNIBase javaNode = javaNodes.get(node.pointer);
            if (node.hasMeasure && node.children.isEmpty() && javaNode != null) {
                float limitWidth = Float.isNaN(width) ? roomWidth - insetX : width - insetX;
                float limitHeight = Float.isNaN(height) ? roomHeight - insetY : height - insetY;
                long measured = javaNode.measure(limitWidth, mode(width, limitWidth), limitHeight, mode(height, limitHeight));
                contentWidth = YogaMeasureOutput.getWidth(measured);
                contentHeight = YogaMeasureOutput.getHeight(measured);
            } else {
                boolean row = isRow(node.flexDirection);
                float innerWidth = Float.isNaN(width) ? roomWidth - insetX : width - insetX;
                float innerHeight = Float.isNaN(height) ? roomHeight - insetY : height - insetY;
                for (Node child : node.children) {
                    if (child.display == DISPLAY_NONE || child.positionType == ABSOLUTE) {
                        continue;
                    }
                    float marginX = side(child.edges[MARGIN], LEFT, rtl, innerWidth) + side(child.edges[MARGIN], RIGHT, rtl, innerWidth);
                    float marginY = side(child.edges[MARGIN], TOP, rtl, innerWidth) + side(child.edges[MARGIN], BOTTOM, rtl, innerWidth);
                    float[] childSize = size(child, Float.NaN, Float.NaN, innerWidth, innerHeight,
                            innerWidth - marginX, innerHeight - marginY, rtl, javaNodes);
                    float outerWidth = childSize[0] + marginX;
                    float outerHeight = childSize[1] + marginY;
                    contentWidth = row ? contentWidth + outerWidth : Math.max(contentWidth, outerWidth);
                    contentHeight = row ? Math.max(contentHeight, outerHeight) : contentHeight + outerHeight;
                }
            }
            if (Float.isNaN(width)) {
                width = contentWidth + insetX;
            }
            if (Float.isNaN(height)) {
                height = contentHeight + insetY;
            }
        }
        return new float[] {clamp(width, node.values[MIN_WIDTH], node.values[MAX_WIDTH], ownerWidth),
                clamp(height, node.values[MIN_HEIGHT], node.values[MAX_HEIGHT], ownerHeight)};
    }

    /** The room a node has, within its max. */
    private static float within(float room, float max) {
        return Float.isNaN(max) || !Float.isNaN(room) && room < max ? room : max;
    }

    private static int mode(float fixed, float limit) {
        return !Float.isNaN(fixed) ? YogaMeasureMode.EXACTLY.intValue()
                : Float.isNaN(limit) ? YogaMeasureMode.UNDEFINED.intValue() : YogaMeasureMode.AT_MOST.intValue();
    }

    /** Places the children of a node whose size is settled, and their children in turn. */
    private static void layoutChildren(Node node, float width, float height, boolean rtl, float ownerWidth,
            Map<Long, YogaNodeJNIBase> javaNodes) {
        float left = inset(node, LEFT, rtl, ownerWidth);
        float top = inset(node, TOP, rtl, ownerWidth);
        float innerWidth = width - left - inset(node, RIGHT, rtl, ownerWidth);
        float innerHeight = height - top - inset(node, BOTTOM, rtl, ownerWidth);
        int direction = node.flexDirection;
        if (rtl && direction == ROW) {
            direction = ROW_REVERSE;
        } else if (rtl && direction == ROW_REVERSE) {
            direction = ROW;
        }
        boolean row = isRow(direction);
        boolean reverse = direction == ROW_REVERSE || direction == COLUMN_REVERSE;
        float innerMain = row ? innerWidth : innerHeight;
        float innerCross = row ? innerHeight : innerWidth;
        List<Node> flow = new ArrayList<>();
        List<float[]> sizes = new ArrayList<>();
        float used = 0;
        float totalGrow = 0;
        float totalShrink = 0;
        for (Node child : node.children) {
            if (child.display == DISPLAY_NONE) {
                setLayout(child, 0, 0, 0, 0, rtl, innerWidth, javaNodes);
                continue;
            }
            float[] margin = margins(child, rtl, innerWidth);
            if (child.positionType == ABSOLUTE) {
                placeAbsolute(child, margin, node, width, height, left, top, innerWidth, innerHeight, rtl, javaNodes);
                continue;
            }
            float marginMain = row ? margin[LEFT] + margin[RIGHT] : margin[TOP] + margin[BOTTOM];
            float marginCross = row ? margin[TOP] + margin[BOTTOM] : margin[LEFT] + margin[RIGHT];
            int align = child.alignSelf == ALIGN_AUTO ? node.alignItems : child.alignSelf;
            float crossStyle = resolve(child.values[row ? HEIGHT : WIDTH], row ? innerHeight : innerWidth);
            float fixedCross = align == ALIGN_STRETCH && Float.isNaN(crossStyle) ? innerCross - marginCross : Float.NaN;
            float basis = resolve(child.values[FLEX_BASIS], innerMain);
            if (Float.isNaN(basis) && child.flex > 0 && (int) (child.values[FLEX_BASIS] >> 32) == AUTO) {
                basis = 0;
            }
            float[] size = size(child, row ? basis : fixedCross, row ? fixedCross : basis, innerWidth, innerHeight,
                    row ? innerWidth - marginMain : innerWidth - marginCross,
                    row ? innerHeight - marginCross : innerHeight - marginMain, rtl, javaNodes);
            flow.add(child);
            sizes.add(new float[] {row ? size[0] : size[1], row ? size[1] : size[0], marginMain, align});
            used += (row ? size[0] : size[1]) + marginMain;
            totalGrow += grow(child);
            totalShrink += shrink(child) * (row ? size[0] : size[1]);
        }
        float free = Float.isNaN(innerMain) ? 0 : innerMain - used;
        for (int i = 0; i < flow.size(); i++) {
            Node child = flow.get(i);
            float[] size = sizes.get(i);
            float main = size[0];
            if (free > 0 && totalGrow > 0) {
                main += free * grow(child) / totalGrow;
            } else if (free < 0 && totalShrink > 0) {
                main += free * shrink(child) * size[0] / totalShrink;
            }
            size[0] = row ? clamp(main, child.values[MIN_WIDTH], child.values[MAX_WIDTH], innerWidth)
                    : clamp(main, child.values[MIN_HEIGHT], child.values[MAX_HEIGHT], innerHeight);
        }
        float remaining = Float.isNaN(innerMain) ? 0 : innerMain;
        for (float[] size : sizes) {
            remaining -= size[0] + size[2];
        }
        remaining = Math.max(remaining, 0);
        float position = 0;
        float between = 0;
        int count = flow.size();
        if (node.justify == YogaJustify.CENTER.intValue()) {
            position = remaining / 2;
        } else if (node.justify == YogaJustify.FLEX_END.intValue()) {
            position = remaining;
        } else if (node.justify == YogaJustify.SPACE_BETWEEN.intValue() && count > 1) {
            between = remaining / (count - 1);
        } else if (node.justify == YogaJustify.SPACE_AROUND.intValue() && count > 0) {
            between = remaining / count;
            position = between / 2;
        } else if (node.justify == YogaJustify.SPACE_EVENLY.intValue() && count > 0) {
            between = remaining / (count + 1);
            position = between;
        }
        for (int i = 0; i < count; i++) {
            Node child = flow.get(i);
            float[] size = sizes.get(i);
            float[] margin = margins(child, rtl, innerWidth);
            float leadMain = row ? margin[reverse ? RIGHT : LEFT] : margin[reverse ? BOTTOM : TOP];
            float leadCross = row ? margin[TOP] : margin[LEFT];
            float trailCross = row ? margin[BOTTOM] : margin[RIGHT];
            float mainOffset = position + leadMain;
            if (reverse) {
                mainOffset = innerMain - mainOffset - size[0];
            }
            float cross = size[1];
            int align = (int) size[3];
            float crossOffset = leadCross;
            if (align == ALIGN_CENTER) {
                crossOffset = leadCross + (innerCross - cross - leadCross - trailCross) / 2;
            } else if (align == ALIGN_END) {
                crossOffset = innerCross - cross - trailCross;
            }
            float x = left + (row ? mainOffset : crossOffset);
            float y = top + (row ? crossOffset : mainOffset);
            x += relative(child, LEFT, RIGHT, rtl, innerWidth);
            y += relative(child, TOP, BOTTOM, rtl, innerHeight);
            float childWidth = row ? size[0] : cross;
            float childHeight = row ? cross : size[0];
            setLayout(child, x, y, childWidth, childHeight, rtl, innerWidth, javaNodes);
            layoutChildren(child, childWidth, childHeight, rtl, innerWidth, javaNodes);
            position += size[0] + size[2] + between;
        }
    }

    private static float grow(Node node) {
        return !Float.isNaN(node.flexGrow) ? node.flexGrow : node.flex > 0 ? node.flex : 0;
    }

    private static float shrink(Node node) {
        return !Float.isNaN(node.flexShrink) ? node.flexShrink : node.flex < 0 ? -node.flex : 0;
    }

    private static float[] margins(Node node, boolean rtl, float ownerWidth) {
        long[] margin = node.edges[MARGIN];
        return new float[] {side(margin, LEFT, rtl, ownerWidth), side(margin, TOP, rtl, ownerWidth),
                side(margin, RIGHT, rtl, ownerWidth), side(margin, BOTTOM, rtl, ownerWidth)};
    }

    /** A relative node's own offset: its left (or top) position, else less its right (or bottom). */
    private static float relative(Node node, int lead, int trail, boolean rtl, float reference) {
        long[] position = node.edges[POSITION];
        if (hasSide(position, lead, rtl)) {
            return side(position, lead, rtl, reference);
        }
        return hasSide(position, trail, rtl) ? -side(position, trail, rtl, reference) : 0;
    }

    private static boolean hasSide(long[] edge, int side, boolean rtl) {
        int logical = side == LEFT ? (rtl ? END : START) : side == RIGHT ? (rtl ? START : END) : -1;
        return (int) (edge[side] >> 32) != UNDEFINED || logical >= 0 && (int) (edge[logical] >> 32) != UNDEFINED;
    }

    /**
     * An absolute node: sized by its style, or between its insets, else by its content; its insets count from the
     * parent's border, without them it starts where the parent's content does.
     */
    private static void placeAbsolute(Node child, float[] margin, Node parent, float width, float height, float left,
            float top, float innerWidth, float innerHeight, boolean rtl, Map<Long, YogaNodeJNIBase> javaNodes) {
        long[] position = child.edges[POSITION];
        float borderLeft = borderSide(parent.border, LEFT, rtl);
        float borderTop = borderSide(parent.border, TOP, rtl);
        float boxWidth = width - borderLeft - borderSide(parent.border, RIGHT, rtl);
        float boxHeight = height - borderTop - borderSide(parent.border, BOTTOM, rtl);
        float fixedWidth = Float.NaN;
        float fixedHeight = Float.NaN;
        if (Float.isNaN(resolve(child.values[WIDTH], innerWidth)) && hasSide(position, LEFT, rtl) && hasSide(position, RIGHT, rtl)) {
            fixedWidth = boxWidth - side(position, LEFT, rtl, boxWidth) - side(position, RIGHT, rtl, boxWidth)
                    - margin[LEFT] - margin[RIGHT];
        }
        if (Float.isNaN(resolve(child.values[HEIGHT], innerHeight)) && hasSide(position, TOP, rtl) && hasSide(position, BOTTOM, rtl)) {
            fixedHeight = boxHeight - side(position, TOP, rtl, boxHeight) - side(position, BOTTOM, rtl, boxHeight)
                    - margin[TOP] - margin[BOTTOM];
        }
        float[] size = size(child, fixedWidth, fixedHeight, innerWidth, innerHeight, innerWidth, innerHeight, rtl, javaNodes);
        float x = hasSide(position, LEFT, rtl) ? borderLeft + side(position, LEFT, rtl, boxWidth) + margin[LEFT]
                : hasSide(position, RIGHT, rtl) ? borderLeft + boxWidth - side(position, RIGHT, rtl, boxWidth) - margin[RIGHT] - size[0]
                : rtl ? left + innerWidth - margin[RIGHT] - size[0] : left + margin[LEFT];
        float y = hasSide(position, TOP, rtl) ? borderTop + side(position, TOP, rtl, boxHeight) + margin[TOP]
                : hasSide(position, BOTTOM, rtl) ? borderTop + boxHeight - side(position, BOTTOM, rtl, boxHeight) - margin[BOTTOM] - size[1]
                : top + margin[TOP];
        setLayout(child, x, y, size[0], size[1], rtl, innerWidth, javaNodes);
        layoutChildren(child, size[0], size[1], rtl, innerWidth, javaNodes);
    }

    private static void setLayout(Node node, float x, float y, float width, float height, boolean rtl, float ownerWidth,
            Map<Long, YogaNodeJNIBase> javaNodes) {
        float[] layout = node.layout;
        layout[0] = x;
        layout[1] = y;
        layout[2] = width;
        layout[3] = height;
        layout[4] = rtl ? RTL : 1;
        float[] margin = margins(node, rtl, ownerWidth);
        for (int side = LEFT; side <= BOTTOM; side++) {
            layout[5 + side] = margin[side];
            layout[9 + side] = side(node.edges[PADDING], side, rtl, ownerWidth);
            layout[13 + side] = borderSide(node.border, side, rtl);
        }
        node.dirty = false;
        YogaNodeJNIBase javaNode = javaNodes.get(node.pointer);
        if (javaNode != null) {
            // The Java node's layout array: flags (margin, padding, border set; a new layout), width, height,
            // left, top, direction, then margin, padding and border, each left, top, right, bottom.
            float[] array = new float[18];
            array[0] = 1 | 2 | 4 | 16;
            array[1] = width;
            array[2] = height;
            array[3] = x;
            array[4] = y;
            array[5] = layout[4];
            System.arraycopy(layout, 5, array, 6, 12);
            try {
                LAYOUT_ARRAY.set(javaNode, array);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final Field LAYOUT_ARRAY;

    static {
        try {
            LAYOUT_ARRAY = YogaNodeJNIBase.class.getDeclaredField("arr");
            LAYOUT_ARRAY.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Lays the tree out: the root takes its style size, else the size given (NaN: its content's), and every node
     * of the tree (nodes and their Java objects, as the Java side hands them) gets its layout.
     */
    static void jni_YGNodeCalculateLayoutJNI(long pointer, float width, float height, long[] nativePointers,
            YogaNodeJNIBase[] javaNodes) {
        Map<Long, YogaNodeJNIBase> objects = new HashMap<>();
        for (int i = 0; i < nativePointers.length; i++) {
            objects.put(nativePointers[i], javaNodes[i]);
        }
        Node root = node(pointer);
        boolean rtl = root.direction == RTL;
        float[] margin = margins(root, rtl, width);
        float fixedWidth = Float.isNaN(resolve(root.values[WIDTH], width)) && !Float.isNaN(width)
                ? width - margin[LEFT] - margin[RIGHT] : Float.NaN;
        float fixedHeight = Float.isNaN(resolve(root.values[HEIGHT], height)) && !Float.isNaN(height)
                ? height - margin[TOP] - margin[BOTTOM] : Float.NaN;
        float[] size = size(root, fixedWidth, fixedHeight, width, height, width, height, rtl, objects);
        setLayout(root, margin[LEFT], margin[TOP], size[0], size[1], rtl, width, objects);
        layoutChildren(root, size[0], size[1], rtl, width, objects);
    }
}
