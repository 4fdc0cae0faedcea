package com.alvotia.internal

import java.net.NetworkInterface

/**
 * Maps an interface to its name and all of its addresses, in enumeration order.
 */
object NetworkInterfaceMapper : (NetworkInterface) -> NamedList {
    override fun invoke(intf: NetworkInterface): NamedList = NamedList(
        intf.name,
        intf.inetAddresses.iterator()
            .asSequence()
            .mapNotNull(HostAddressMapper)
            .toList()
    )
}
