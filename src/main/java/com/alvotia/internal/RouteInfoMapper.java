/*
 * Converts an Android RouteInfo into a StringTriple of destination address, gateway address and
 * interface name.
 */
package com.alvotia.internal;

import android.net.RouteInfo;

import java.net.InetAddress;

public final class RouteInfoMapper implements Converter {
   @Override
   public final Object convert(Object input) {
      RouteInfo route = (RouteInfo)input;
      // Takes only the address of the destination prefix as text, dropping the prefix length.
      String destination = route.getDestination().getAddress().getHostAddress();
      InetAddress gateway = route.getGateway();
      String gatewayAddress;
      // A route without a gateway yields a null gateway address instead of failing.
      if(gateway != null) {
         gatewayAddress = gateway.getHostAddress();
      } else {
         gatewayAddress = null;
      }

      String interfaceName = route.getInterface();
      return new StringTriple(destination, gatewayAddress, interfaceName);
   }
}
