/*
 * Turns a WifiInfo into a VersionRecord holding signal strength, link speed, network name, BSSID
 * and, within the SDK range starting at 21, the frequency.
 */
package com.alvotia.internal;

import android.net.wifi.WifiInfo;

import androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class WifiInfoMapper implements Converter {
   public static VersionRecord parseWifi(WifiInfo info) {
      int rssi = info.getRssi();
      int linkSpeed = info.getLinkSpeed();
      String ssid = info.getSSID();
      // A quoted SSID is read as plain text, while any other form goes to hex decoding.
      boolean quoted = ssid.startsWith("\"");
      String name;
      // Both quotes are needed: a value with only an opening quote falls through to hex decoding.
      if(quoted && ssid.endsWith("\"")) {
         // strip the surrounding quotes
         name = ArithmeticAndTextSteps.cutEnds(1, 1, ssid);
      } else {
         name = null;
         // unquoted SSIDs are decoded from hex; on failure the name stays null
         try {
            // The decoded bytes are read as UTF-8, so invalid sequences become replacement
            // characters rather than errors.
            byte[] bytes = HexCodec.hexToBytes(ssid);
            Charset charset = Charsets.UTF_8;
            name = new String(bytes, charset);
         } catch (Exception e) {
         }
      }

      String bssid = info.getBSSID();
      // The frequency is read only when DeviceInfo3 reports the SDK range starting at 21; outside
      // it the field is null.
      Integer frequency = DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 21, 0, 2) ? Integer.valueOf(info.getFrequency()) : null;
      return new VersionRecord(rssi, linkSpeed, name, bssid, frequency);
   }

   @Override
   public final Object convert(Object input) {
      // Any input that is not a WifiInfo throws ClassCastException at this cast.
      return parseWifi((WifiInfo)input);
   }
}
