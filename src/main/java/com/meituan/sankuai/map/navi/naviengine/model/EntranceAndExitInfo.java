/*
 * Four coordinate indexes around a junction: entrance, exit, the end of the previous part and the
 * start of the next. The no-arg constructor sets all of them to 0. preEndCoordIndex and
 * nextStartCoordIndex have no setters.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class EntranceAndExitInfo {
    private int entranceCoordIndex;
    private int exitCoordIndex;
    private int preEndCoordIndex;
    private int nextStartCoordIndex;

    public EntranceAndExitInfo() {
    }

    public EntranceAndExitInfo(int entranceCoordIndex, int exitCoordIndex, int preEndCoordIndex, int nextStartCoordIndex) {
        this.entranceCoordIndex = entranceCoordIndex;
        this.exitCoordIndex = exitCoordIndex;
        this.preEndCoordIndex = preEndCoordIndex;
        this.nextStartCoordIndex = nextStartCoordIndex;
    }

    /**
     * True when either the entrance or the exit index is -1. The other two indexes are not
     * checked. Example: (5, -1, 3, 8) gives true, while a no-arg instance gives false because its
     * indexes are 0, not -1.
     */
    public boolean IsNull() {
        return this.entranceCoordIndex == -1 || this.exitCoordIndex == -1;
    }

    public int getEntranceCoordIndex() {
        return this.entranceCoordIndex;
    }

    public int getExitCoordIndex() {
        return this.exitCoordIndex;
    }

    public int getNextStartCoordIndex() {
        return this.nextStartCoordIndex;
    }

    public int getPreEndCoordIndex() {
        return this.preEndCoordIndex;
    }

    public void setEntranceCoordIndex(int entranceCoordIndex) {
        this.entranceCoordIndex = entranceCoordIndex;
    }

    public void setExitCoordIndex(int exitCoordIndex) {
        this.exitCoordIndex = exitCoordIndex;
    }

}
