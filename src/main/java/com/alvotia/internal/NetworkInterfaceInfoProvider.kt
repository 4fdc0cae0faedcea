/*
 * Reports the device's network interfaces as a ListAttribute, with each interface mapped by
 * NetworkInterfaceMapper.
 */
package com.alvotia.internal

import java.net.NetworkInterface

internal class NetworkInterfaceInfoProvider(
    private val source: ContextHolder,
) : Collector<List<NamedList>> {

    override val name: String by lazy(NetworkNameSupplier)

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        callback(runCatching {
            ListAttribute(
                name,
                runCatching {
                    NetworkInterface.getNetworkInterfaces()?.iterator()?.asSequence()
                        ?.map(NetworkInterfaceMapper)
                        ?.toList()
                }.getOrNull()
            )
        })
    }

    object NetworkNameSupplier : () -> String {
        override operator fun invoke(): String = ConfigKeys3.networkInterfacesName()
    }
}
