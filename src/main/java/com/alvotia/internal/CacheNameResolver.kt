/*
 * Returns a file's name without the configured suffix when it has the configured prefix and suffix
 * and the stripped name also exists in the cache directory; otherwise it returns null.
 */
package com.alvotia.internal

import java.io.File

class CacheNameResolver : (File) -> String? {
	override fun invoke(file: File): String? {
		val name = file.name
		if (name.startsWith(ConfigKeys3.filePrefix) && name.endsWith(ConfigKeys3.fileSuffix)) {
			val stripped = name.removeSuffix(ConfigKeys3.fileSuffix)
			// The stripped name is appended to cacheDir as is, with no separator added.
			val target = File("${ConfigKeys3.cacheDir}$stripped")
			if (target.exists()) {
				return stripped
			}
		}
		return null
	}
}
