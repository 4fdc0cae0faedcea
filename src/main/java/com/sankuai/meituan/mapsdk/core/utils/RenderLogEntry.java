/*
 * Collects render counts for tiles, labels, lines, points, polygons, icons and texts, plus error
 * and status codes, and formats them into one compact log line. The dirty flag couples reset and
 * toString. reset only clears the counters when dirty is false, and toString sets it false after
 * producing a line. Values therefore survive until they have been logged once.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.mapcore.utils.BitmapUtils;

public final class RenderLogEntry {
    public int tileCount;
    public int labelCount;
    public int lineCount;
    public int pointCount;
    public int polygonCount;
    public int iconCount;
    public int textCount;
    public int errorCode;
    public int code;
    public String codeMessage;
    /**
     * True after a reset until toString produces a line; volatile so the latest value is seen
     * across threads.
     */
    public volatile boolean dirty = false;

    public RenderLogEntry() {
        reset();
    }

    public void reset() {
        if (dirty) {
            return;
        }
        dirty = true;
        tileCount = 0;
        labelCount = 0;
        lineCount = 0;
        pointCount = 0;
        polygonCount = 0;
        iconCount = 0;
        textCount = 0;
        errorCode = 0;
        code = 0;
        codeMessage = null;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setCode(int code, String codeMessage) {
        this.code = code;
        this.codeMessage = codeMessage;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setTileCount(int tileCount) {
        this.tileCount = tileCount;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setPolygonCount(int polygonCount) {
        this.polygonCount = polygonCount;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    public void setIconCount(int iconCount) {
        this.iconCount = iconCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    @Nullable
    @Override
    public String toString() {
        // tileCount and labelCount are left out of this test, so an entry holding only those
        // yields null.
        if (lineCount + pointCount + polygonCount + iconCount + textCount + errorCode + code == 0) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            // Example: tileCount 3, lineCount 5 and labelCount 2 build "{3[5,", then the comma is
            // trimmed, "]2," is added and trimmed again, giving the prefix plus "{3[5]2}".
            sb.append(BitmapUtils.getLogPrefix()).append("{");
            if (code != 0) {
                sb.append(code).append("(").append(codeMessage).append(")").append(",");
            }
            if (tileCount != 0) {
                sb.append(tileCount).append("[");
            }
            if (lineCount != 0) {
                sb.append(lineCount).append(",");
            }
            if (pointCount != 0) {
                sb.append(pointCount).append(",");
            }
            if (polygonCount != 0) {
                sb.append(polygonCount).append(",");
            }
            if (iconCount != 0) {
                sb.append(iconCount).append(",");
            }
            if (textCount != 0) {
                sb.append(textCount).append(",");
            }
            if (labelCount != 0) {
                // Drops the comma before the closing bracket so the bracketed list ends without a
                // separator.
                if (sb.charAt(sb.length() - 1) == ',') {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.append("]").append(labelCount).append(",");
            }
            if (errorCode != 0) {
                sb.append(errorCode);
            }
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("}");
            // Clearing dirty here is what lets the next reset zero the counters.
            dirty = false;
            return sb.toString();
        } catch (Exception ignore) {
            return null;
        }
    }
}
