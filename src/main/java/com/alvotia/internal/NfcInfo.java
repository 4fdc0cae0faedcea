/*
 * Wraps the device's default NFC adapter, captured once at construction, to report whether NFC is
 * on and, within a newer SDK range, the antenna layout mapped through NfcAntennaMapper.
 */
package com.alvotia.internal;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcAntennaInfo;

public final class NfcInfo {
   public final NfcAdapter adapter;

   public NfcInfo(Context context) {
      this.adapter = NfcAdapter.getDefaultAdapter(context);
   }

   public final Boolean isNfcEnabled() {
      Boolean enabled = null;
      // Returns false when the device has no adapter and null when the adapter call throws, so
      // callers see three states.
      try {
         NfcAdapter adapter = this.adapter;
         enabled = adapter != null ? adapter.isEnabled() : false;
      } catch (Throwable e) {
      }

      return enabled;
   }

   public final SignalBatch getAntennaInfo() {
      // Antenna info is read only when DeviceInfo3 reports the SDK range starting at 34; outside
      // it, or with no adapter or no antenna data, the result is null.
      boolean supported = DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 34, 0, 2);
      SignalBatch batch = null;
      if(supported) {
         NfcAdapter adapter = this.adapter;
         NfcAntennaInfo antennaInfo;
         if(adapter != null) {
            antennaInfo = adapter.getNfcAntennaInfo();
         } else {
            antennaInfo = null;
         }

         if(antennaInfo != null) {
            batch = new NfcAntennaMapper().convert(antennaInfo);
         }
      }

      return batch;
   }
}
