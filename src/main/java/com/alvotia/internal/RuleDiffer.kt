/*
 * For each rule in CheckSpecs, merges the rule's includes alone, and its excludes together with
 * its paths, through FileStore. It records a DeviceIdentity for every rule whose two results
 * differ.
 */
package com.alvotia.internal

import java.io.IOException

class RuleDiffer(private val merger: FileStore, private val registry: CheckSpecs) {
	/**
	 * An IOException from merge ends the loop, so no partial list is returned.
	 */
	@Throws(IOException::class)
	fun computeDiffs(): ArrayList<DeviceIdentity> {
		val result = ArrayList<DeviceIdentity>()
		for (rule in registry.rules) {
			// A null list stays null and is passed to merge as null.
			val includeList = rule.includes?.toTypedArray<String>()
			val excludeList = rule.excludes?.toTypedArray<String>()
			val pathList = rule.paths?.toTypedArray<String>()
			val signalId1 = merger.merge(includeList, null)
			val signalId2 = merger.merge(excludeList, pathList)
			var diff: DeviceIdentity? = null
			// != compares with equals, so results that are equal but are distinct objects add no
			// entry.
			if (signalId1 != signalId2) {
				diff = DeviceIdentity(rule.deviceId, signalId1, signalId2)
			}
			if (diff != null) {
				result.add(diff)
			}
		}
		return result
	}
}
