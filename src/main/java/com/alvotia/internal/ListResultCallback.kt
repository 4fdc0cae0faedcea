/*
 * Turns a received list of long ids into a successful Result holding the provider's name, the ids
 * and a setter that writes them.
 */
package com.alvotia.internal

internal class ListResultCallback(private val callback: (Result<FieldSetter<List<Long>>>) -> Unit, private val idProvider: LongListFetcher) : (List<Long>) -> Unit {
	override fun invoke(ids: List<Long>) {
		val name = idProvider.getName()
		val setter = LongListSetter(ids)
		callback.invoke(Result.success(LazyResult(name, ids, CallbackForwarder(setter))))
	}
}
