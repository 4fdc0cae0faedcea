package com.alvotia.internal;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadParser {
   public static final String nameKey = ByteDecoder.decode(new byte[0]);
   public static final String valueKey = ByteDecoder.decode(new byte[0]);
   public static final String optionalKey = ByteDecoder.decode(new byte[0]);
   public static final String extraKey = ByteDecoder.decode(new byte[0]);

   public static ConfigEntry fromJson(JSONObject jsonObject) throws JSONException {
      if (jsonObject.isNull(nameKey)) {
         throw new IllegalArgumentException("Non-nullable field missing in JSON.");
      } else {
         String name = jsonObject.getString(nameKey);
         if (jsonObject.isNull(valueKey)) {
            throw new IllegalArgumentException("Non-nullable field missing in JSON.");
         } else {
            String value = jsonObject.getString(valueKey);
            String optional;
            if (!jsonObject.isNull(optionalKey)) {
               optional = jsonObject.getString(optionalKey);
            } else {
               optional = null;
            }

            String extra;
            if (!jsonObject.isNull(extraKey)) {
               extra = jsonObject.getString(extraKey);
            } else {
               extra = null;
            }

            return new ConfigEntry(name, value, optional, extra);
         }
      }
   }
}
