/*
 * Converts a ScanResult2 to its JSON form by delegating to RequestJson.toJson.
 */
package com.alvotia.internal

object ScanResultMapper2 : (ScanResult2) -> Any?
{
    override fun invoke(o: ScanResult2): Any? = RequestJson.toJson(o)
}
