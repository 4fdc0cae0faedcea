/*
 * Common contract for location sources that start and stop continuous locating and report each fix
 * as a LocationInfo through the nested listener.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;

public interface LocationProvider2 {

  interface OnLocationChangedListener {

    void onLocationChanged(LocationInfo info);

  }

  void startLocating(long timeInterval, long distanceInterval);
  void stopLocating();
}
