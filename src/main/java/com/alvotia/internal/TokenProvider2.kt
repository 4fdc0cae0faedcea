/*
 * Reports the device product name from DisplayInfo as a collector result. The collector's name is
 * a token read from ConfigKeys3 once, on first use.
 */
package com.alvotia.internal

class TokenProvider2(private val source: DisplayInfo) : Collector<String> {
	private val lazyToken by lazy(TokenLoader)
	override val name: String get() = lazyToken

	override fun collect(scope: ScopedQueryRunner, callback: ResultCallback2) {
		callback(
			runCatching {
				val productName = source.getDeviceProductName()
				val currentToken = name
				// The product name is used twice: once as a plain value and once wrapped in
				// StringValue inside a ValueWrapper.
				LazyResult(currentToken, productName, ValueWrapper(StringValue(productName)))
			}
		)
	}

	private object TokenLoader : () -> String {
		override fun invoke(): String {
			return ConfigKeys3.token.value
		}
	}
}
