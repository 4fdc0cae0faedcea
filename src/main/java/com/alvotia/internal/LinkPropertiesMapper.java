/*
 * Converts Android LinkProperties into a SessionConfig2 snapshot. DNS servers, domains, HTTP
 * proxy, interface name, link addresses and routes are read on every SDK level. Private DNS, MTU,
 * DHCP server, NAT64 prefix and wake-on-LAN are read only when DeviceInfo3 reports the matching
 * API level. Inet addresses are stored as host strings.
 */
package com.alvotia.internal;

import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.ProxyInfo;
import android.net.RouteInfo;
import android.net.Uri;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class LinkPropertiesMapper implements Converter<LinkProperties, SessionConfig2> {

    public final AddressMapper2 addressMapper = new AddressMapper2();
    public final RouteInfoMapper routeMapper = new RouteInfoMapper();

    @Override
    public SessionConfig2 convert(LinkProperties source) {
        String privateDnsServerName = null;
        Boolean isPrivateDnsActive = null;
        // These private DNS getters exist from API 28. When the check fails, both fields stay
        // null, so the record reports them as unknown rather than false.
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 28, 0, 2)) {
            privateDnsServerName = source.getPrivateDnsServerName();
            isPrivateDnsActive = source.isPrivateDnsActive();
        }

        Integer mtu = null;
        // getMtu exists from API 29. On older levels mtu stays null instead of 0.
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 29, 0, 2)) {
            mtu = source.getMtu();
        }

        Inet4Address dhcpServerAddress = null;
        InetAddress nat64Prefix = null;
        Boolean isWakeOnLanSupported = null;
        // The DHCP server, NAT64 prefix and wake-on-LAN getters exist from API 30. All three stay
        // null below it.
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 30, 0, 2)) {
            dhcpServerAddress = source.getDhcpServerAddress();

            IpPrefix ipPrefix = source.getNat64Prefix();
            // getNat64Prefix returns null when the link has no prefix. Only the prefix's address
            // is kept and its length is dropped.
            if (ipPrefix != null) {
                nat64Prefix = ipPrefix.getAddress();
            }

            isWakeOnLanSupported = source.isWakeOnLanSupported();
        }

        String dhcpServer = dhcpServerAddress != null ? dhcpServerAddress.getHostAddress() : null;
        List<String> dnsServers = new ArrayList<>();
        List<InetAddress> sourceDnsServers = source.getDnsServers();
        for (InetAddress dnsServer : sourceDnsServers) {
            String server = dnsServer.getHostAddress();
            // Addresses whose host string is null are skipped, and the rest keep the order of the
            // source list.
            if (server != null) {
                dnsServers.add(server);
            }
        }

        String domains = source.getDomains();
        ProxyInfo proxyInfo = source.getHttpProxy();
        TagsRecord httpProxy = null;
        if (proxyInfo != null) {
            final String[] exclusionList = proxyInfo.getExclusionList();
            // A missing exclusion list stays null rather than becoming an empty list.
            final List<String> exclusionListConverted = exclusionList != null
                    ? kotlin.collections.ArraysKt.toList(exclusionList)
                    : null;

            final Uri pacFileUrl = proxyInfo.getPacFileUrl();
            // Only the host of the PAC URL is kept, so its scheme, port and path are dropped.
            final String pacFileUrlConverted = pacFileUrl != null ? pacFileUrl.getHost() : null;

            httpProxy = new TagsRecord(exclusionListConverted, proxyInfo.getHost(),
                    pacFileUrlConverted, proxyInfo.getPort());
        }

        String interfaceName = source.getInterfaceName();
        List<String> linkAddresses = new ArrayList<>();
        List<LinkAddress> sourceLinkAddresses = source.getLinkAddresses();

        for (LinkAddress linkAddress : sourceLinkAddresses) {
            final String address = linkAddress.getAddress().getHostAddress();
            if (address != null) {
                linkAddresses.add(address);
            }
        }

        String nat64PrefixHost = nat64Prefix != null ? nat64Prefix.getHostAddress() : null;
        List<StringTriple> routes = new ArrayList<>();
        List<RouteInfo> sourceRoutes = source.getRoutes();
        for (RouteInfo routeInfo : sourceRoutes) {
            final String destination = routeInfo.getDestination().getAddress().getHostAddress();
            final InetAddress gateway = routeInfo.getGateway();
            routes.add(new StringTriple(destination,
                    gateway != null ? gateway.getHostAddress() : null, routeInfo.getInterface()));
        }

        // Several parameters share a type, such as String and List<String>. A swapped argument
        // here would still compile, so the order must match the SessionConfig2 constructor.
        return new SessionConfig2(dhcpServer, dnsServers, domains, httpProxy,
                interfaceName, linkAddresses, mtu, nat64PrefixHost,
                privateDnsServerName, routes, isPrivateDnsActive,
                isWakeOnLanSupported);
    }
}
