package com.alvotia.internal

import java.net.InetAddress

internal object HostAddressMapper : (InetAddress) -> String? {
    /**
     * Gives the address as literal IP text; no host name lookup happens.
     */
    override fun invoke(address: InetAddress): String? = address.hostAddress
}
