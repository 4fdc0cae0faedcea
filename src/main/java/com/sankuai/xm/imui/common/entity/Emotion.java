package com.sankuai.xm.imui.common.entity;

import java.util.ArrayList;

/**
 * One emotion package of the chat panel, as its XML describes it: its icon, type (1: not a big
 * emotion), name (the category a big-emotion message names), the icon's resource entry name, whether
 * the name shows, and its items (each an icon and the text that stands for it).
 */
public class Emotion {
    public int icon;
    public int type;
    public boolean showName;
    public String name;
    public String entryName;
    public final ArrayList<EmotionItem> items = new ArrayList<>();

    public static class EmotionItem {
        public int icon;
        public String text;
    }
}
