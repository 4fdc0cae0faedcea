package com.alvotia.internal;

import org.json.JSONObject;

public final class EventJsonSerializer {
   public static final String KEY_ACTIVE = Base64Codec.decode(new byte[]{});
   public static final String KEY_ROAMING = Base64Codec.decode(new byte[]{});
   public static final String KEY_SIGNAL_LEVEL = Base64Codec.decode(new byte[]{});
   public static final String KEY_CELL_ID = Base64Codec.decode(new byte[]{});
   public static final String KEY_LAC = Base64Codec.decode(new byte[]{});
   public static final String KEY_MCC = Base64Codec.decode(new byte[]{});
   public static final String KEY_ACCURACY = Base64Codec.decode(new byte[]{});
   public static final String KEY_RSSI = Base64Codec.decode(new byte[]{});
   public static final String KEY_CARRIER = Base64Codec.decode(new byte[]{});
   public static final String KEY_SIM_SLOT = Base64Codec.decode(new byte[]{});

   public static JSONObject toJson(LocationFixInfo locationFix) {
      try {
         JSONObject json = new JSONObject();
         json.put(KEY_ACTIVE, locationFix.getActive());
         json.put(KEY_ROAMING, locationFix.getRoaming());
         json.put(KEY_SIGNAL_LEVEL, locationFix.getSignalLevel());
         json.put(KEY_CELL_ID, locationFix.getCellId());
         json.put(KEY_LAC, locationFix.getLac());
         json.put(KEY_MCC, locationFix.getMcc());
         json.put(KEY_ACCURACY, locationFix.getAccuracy());
         json.put(KEY_RSSI, locationFix.getRssi());
         String carrier = locationFix.getCarrier();
         if (carrier != null) {
            json.put(KEY_CARRIER, carrier);
         }

         Integer simSlot = locationFix.getSimSlot();
         if (simSlot != null) {
            json.put(KEY_SIM_SLOT, simSlot.intValue());
         }

         return json;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
