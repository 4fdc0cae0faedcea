/*
 * Lets an optional EventBatchUploader.AesDecryptor serve as a plain function; with no callback,
 * results are dropped.
 */
package com.alvotia.internal

internal class UploadCallbackAdapter(private val callback: EventBatchUploader.AesDecryptor?) : (Boolean, List<String>) -> Unit {
	override fun invoke(success: Boolean, ids: List<String>) {
		callback?.onResult(success, ids)
	}
}
