/*
 * Wraps a callback so that an App Set ID result reaches it as an IndexedName built from the
 * result's scope and id.
 */
package com.alvotia.internal

import com.google.android.gms.appset.AppSetIdInfo

internal class AppSetIdCallback(private val callback: Function1<IndexedName, Unit>) : Function1<AppSetIdInfo, Unit> {

    override fun invoke(info: AppSetIdInfo) {
        val id = info.id
        val scope = info.scope
        callback(IndexedName(scope, id))
    }
}
