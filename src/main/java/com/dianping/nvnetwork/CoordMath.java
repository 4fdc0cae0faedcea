package com.dianping.nvnetwork;

import java.util.ArrayList;
import java.util.List;

/** List helpers of the network stack: native library name lists and formatted header lines. */
public final class CoordMath {

    /** One-element list of a native library name, as the dynamic loader takes it. */
    public static ArrayList<String> listOf(String name) {
        ArrayList<String> list = new ArrayList<>();
        list.add(name);
        return list;
    }

    public static ArrayList<String> getSoNames(String name) {
        return listOf(name);
    }

    public static ArrayList<String> toSoFileList(String name) {
        return listOf(name);
    }

    /** The lines of a formatted header block, without empty ones. */
    public static List<String> parseStringList(String formatted) {
        List<String> lines = new ArrayList<>();
        if (formatted == null) {
            return lines;
        }
        for (String line : formatted.split("\r?\n")) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** (sin(value * factor) * scale + other) * mul / div + base: one term of the GCJ-02 offset series. */
    public static double addScaledSine(double value, double factor, double scale, double other, double mul, double div,
                                       double base) {
        return (Math.sin(value * factor) * scale + other) * mul / div + base;
    }
}
