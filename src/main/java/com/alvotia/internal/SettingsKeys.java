package com.alvotia.internal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class SettingsKeys {
   public final JsonConfig settings;
   public static final String displayKey = (String) ConfigKeys3.DISPLAY_KEY.getValue();
   public static final String secondaryDisplayKey = (String) ConfigKeys3.SECONDARY_DISPLAY_KEY.getValue();
   public static final ArrayList<String> knownKeys = CollectionsKt.arrayListOf(new String[]{(String) ConfigKeys3.KNOWN_KEY_1.getValue(),
         (String) ConfigKeys3.KNOWN_KEY_2.getValue(), (String) ConfigKeys3.KNOWN_KEY_3.getValue(),
         (String) ConfigKeys3.KNOWN_KEY_4.getValue(), (String) ConfigKeys3.KNOWN_KEY_5.getValue(),
         (String) ConfigKeys3.KNOWN_KEY_6.getValue(), (String) ConfigKeys3.KNOWN_KEY_7.getValue(),
         (String) ConfigKeys3.KNOWN_KEY_8.getValue(), (String) ConfigKeys3.KNOWN_KEY_9.getValue(),
         (String) ConfigKeys3.KNOWN_KEY_10.getValue(), (String) ConfigKeys3.KNOWN_KEY_11.getValue(),
         (String) ConfigKeys3.KNOWN_KEY_12.getValue(), (String) ConfigKeys3.KNOWN_KEY_13.getValue(),
         (String) ConfigKeys3.KNOWN_KEY_14.getValue()});

   public SettingsKeys(JsonConfig settings) {
      this.settings = settings;
   }
}
