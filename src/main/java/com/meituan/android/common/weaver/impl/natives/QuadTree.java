/*
 * Indexes views by their global visible rectangle in a quadtree so that views of the same class
 * lying near a given rectangle can be found quickly. insert drops an entry into the child quadrant
 * that wholly contains it, or keeps it at the current node. Once a node holds more than maxObjects
 * entries and is below level 10, it splits into four children and pushes down every entry that
 * fits one. retrieve follows the path a query rectangle would take and gathers the same-class
 * views stored along it, and retrieveClosest scores those by center distance and size difference;
 * clear empties the tree for reuse.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import com.meituan.android.common.weaver.impl.RemoteConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuadTree {

    /**
     * Split threshold; the constructor replaces the default of 4 with the remote config value when
     * that value is positive, reading it again for every node created.
     */
    private int maxObjects = 4;
    private static final int MAX_LEVELS = 10;

    private final int level;
    /**
     * Entries kept at this node, grouped by exact runtime class so a lookup reads one inner map;
     * after a split, entries that fit wholly inside a child quadrant are moved out of here.
     */
    private final Map<Class<? extends View>, Map<View, CLSChecker.Coordinate>> objects;
    /**
     * Entries held at this node alone, not counting children; it decides when to split.
     */
    private int currentSaveCount;
    private final Rect bounds;
    /**
     * Children in getIndex order: 0 top-right, 1 top-left, 2 bottom-left, 3 bottom-right. All stay
     * null until split, and a non-null nodes[0] is the test for a split node.
     */
    private final QuadTree[] nodes;

    public QuadTree(int level, Rect bounds) {
        int quadTreeMaxObject = RemoteConfig.sConfig.quadTreeMaxObject;
        if (quadTreeMaxObject > 0) {
            maxObjects = quadTreeMaxObject;
        }
        this.level = level;
        objects = new HashMap<>();
        currentSaveCount = 0;
        this.bounds = bounds;
        this.nodes = new QuadTree[4];
    }

    /**
     * Returns the child quadrant that wholly contains the rectangle, or -1 when it touches or
     * crosses a midpoint, which keeps it at this node. Midpoints use integer halves: for bounds
     * (0,0,100,200) they are x=50 and y=100, so (10,10,40,90) gives 1, (60,110,90,150) gives 3 and
     * (40,10,60,20) gives -1.
     */
    private int getIndex(CLSChecker.Coordinate coordinate) {
        int index = -1;

        double verticalMidpoint = bounds.left
                + bounds.width() / 2;
        double horizontalMidpoint = bounds.top
                + bounds.height() / 2;

        // Object can completely fit within the top quadrants
        Rect visibleRect = coordinate.globalVisibleRect;
        boolean topQuadrant = visibleRect.top < horizontalMidpoint &&
                visibleRect.bottom < horizontalMidpoint;
        // Object can completely fit within the bottom quadrants
        boolean bottomQuadrant = visibleRect.top > horizontalMidpoint;

        // Object can completely fit within the left quadrants
        if (visibleRect.left < verticalMidpoint &&
                visibleRect.right < verticalMidpoint) {
            if (topQuadrant) {
                index = 1;
            } else if (bottomQuadrant) {
                index = 2;
            }
        }
        // Object can completely fit within the right quadrants
        else if (visibleRect.left > verticalMidpoint) {
            if (topQuadrant) {
                index = 0;
            } else if (bottomQuadrant) {
                index = 3;
            }
        }

        return index;
    }

    /**
     * Files the entry under its view's runtime class, creating that class's inner map on first
     * use, and counts it toward the split threshold.
     */
    private void objectsPutValue(View view, CLSChecker.Coordinate coordinate) {
        Class<? extends View> viewClass = view.getClass();
        Map<View, CLSChecker.Coordinate> map = objects.get(viewClass);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(view, coordinate);
        objects.put(viewClass, map);
        currentSaveCount++;
    }

    /**
     * Builds four children one level deeper, each half this node's width and height, laid out in
     * the same index order getIndex returns.
     */
    private void split() {
        int subWidth = (bounds.width() / 2);
        int subHeight = (bounds.height() / 2);
        int x = bounds.left;
        int y = bounds.top;

        nodes[0] = new QuadTree(level + 1,
                new Rect(x + subWidth, y, x + subWidth * 2, y + subHeight));
        nodes[1] = new QuadTree(level + 1,
                new Rect(x, y, x + subWidth, y + subHeight));
        nodes[2] = new QuadTree(level + 1,
                new Rect(x, y + subHeight, x + subWidth, y + subHeight * 2));
        nodes[3] = new QuadTree(level + 1,
                new Rect(x + subWidth, y + subHeight, x + subWidth * 2, y + subHeight * 2));
    }

    /**
     * Empties this node and each child recursively, then drops the children so the next insert
     * starts from an unsplit node.
     */
    public void clear() {
        objects.clear();
        currentSaveCount = 0;
        for (int i = 0; i < nodes.length; i++) {
            if (null != nodes[i]) {
                nodes[i].clear();
                nodes[i] = null;
            }
        }
    }

    public void insert(View view, CLSChecker.Coordinate coordinate) {
        // 如果有子节点, 就直接往子节点分配即可
        if (null != nodes[0]) {
            int index = getIndex(coordinate);
            if (index != -1) {
                nodes[index].insert(view, coordinate);
                return;
            }
        }
        // 此时说明要么是没有子节点, 要么是有子节点但是没被子节点包含下
        objectsPutValue(view, coordinate);
        // 当前的对象数组满了且未到最大层级时, 需要 split()
        if (currentSaveCount > maxObjects && level < MAX_LEVELS) {
            // A node splits only once; later overflows just rescan its entries, and entries that
            // straddle a midpoint stay here, so the count can remain above maxObjects.
            if (null == nodes[0]) {
                split();
            }
            // 有子节点, 现在要做的就是, 把当前结点下的数据按位置往子节点排
            // 能放进子节点的, 从当前结点移除
            for (Map.Entry<Class<? extends View>, Map<View, CLSChecker.Coordinate>> classMapEntry : objects.entrySet()) {
                Iterator<Map.Entry<View, CLSChecker.Coordinate>> iterator = classMapEntry.getValue().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<View, CLSChecker.Coordinate> entry = iterator.next();
                    int index = getIndex(entry.getValue());
                    if (index != -1) {
                        // Pushing an entry down can make the child overflow and split in turn;
                        // removing through the iterator keeps the ongoing scan valid.
                        nodes[index].insert(entry.getKey(), entry.getValue());
                        iterator.remove();
                        currentSaveCount--;
                    }
                }
            }
        }
    }

    /**
     * Fills containerIn with entries of the query view's exact class, from the child path first
     * and then this node, and always returns null. The descent stops at the first node where the
     * query rectangle crosses a midpoint, so entries in that node's children are not gathered.
     */
    public List<CLSChecker.Coordinate> retrieve(View view, Map<View, CLSChecker.Coordinate> containerIn, CLSChecker.Coordinate coordinate) {
        int index = getIndex(coordinate);
        if (index != -1 && nodes[0] != null) {
            nodes[index].retrieve(view, containerIn, coordinate);
        }
        Map<View, CLSChecker.Coordinate> container = objects.get(view.getClass());
        if (container != null && container.size() > 0) {
            containerIn.putAll(container);
        }
        return null;
    }

    // 按中心点距离加宽高差的一半找最接近的同类视图
    public Pair<View, CLSChecker.Coordinate> retrieveClosest(View view, CLSChecker.Coordinate coordinate) {
        Map<View, CLSChecker.Coordinate> container = new HashMap<>();
        retrieve(view, container, coordinate);
        // Only a strictly smaller score replaces the best, so ties keep the first candidate seen;
        // with no candidates both halves of the returned pair are null.
        double minL = Double.MAX_VALUE;
        Iterator<Map.Entry<View, CLSChecker.Coordinate>> iterator = container.entrySet().iterator();
        Map.Entry<View, CLSChecker.Coordinate> temp;
        View minView = null;
        CLSChecker.Coordinate minCoord = null;
        while (iterator.hasNext()) {
            temp = iterator.next();
            View view1 = temp.getKey();
            CLSChecker.Coordinate coordinate1 = temp.getValue();

            int p1x = coordinate.globalVisibleRect.left + coordinate.globalVisibleRect.width() / 2;
            int p1y = coordinate.globalVisibleRect.top + coordinate.globalVisibleRect.height() / 2;
            int p2x = coordinate1.globalVisibleRect.left + coordinate1.globalVisibleRect.width() / 2;
            int p2y = coordinate1.globalVisibleRect.top + coordinate1.globalVisibleRect.height() / 2;
            // Example: query (0,0,100,50) has center (50,25) and candidate (30,0,130,40) has
            // center (80,20), a distance of sqrt(900+25), about 30.4; the height difference of 10
            // then adds 5, for a score of about 35.4.
            double value = Math.sqrt(Math.pow(p1x - p2x, 2) + Math.pow(p1y - p2y, 2));
            int WidthDiff = Math.abs(coordinate.globalVisibleRect.width() - coordinate1.globalVisibleRect.width());
            int HeightWidth = Math.abs(coordinate.globalVisibleRect.height() - coordinate1.globalVisibleRect.height());
            double carry = 0.5;
            value += (WidthDiff + HeightWidth) * carry;
            if (value < minL) {
                minView = view1;
                minCoord = coordinate1;
                minL = value;
            }
        }
        return new Pair<>(minView, minCoord);
    }

    /**
     * Counts only this node's own entries, not those held by its children.
     */
    public int size() {
        return currentSaveCount;
    }

}
