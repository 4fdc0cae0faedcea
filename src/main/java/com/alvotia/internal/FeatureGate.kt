package com.alvotia.internal

data class FeatureGate(val groups: List<CollectionResult>, val flags: Map<IntentFlag, Boolean>) {

  // Bitmask union of every IntentFlag key in 'flags', whatever its value.
  fun combinedMask(): Int = flags.keys.fold(0) { acc, mask -> acc or mask.flags }

  /**
   * Returns true if the given 'flag' should be allowed through the gate.
   *
   * The gate is not strictly per-flag. That's why we perform a two-step check:
   *
   * 1. Mask check:
   *    First, we ensure that the bitmask for 'flag' is a subset of the combined 'combinedMask()'.
   *    If this fails, it means the flag cannot be allowed in any configuration given the current flags.
   *
   * 2. Subset check:
   *    Then, we search over all subsets of the full set of masks. A subset qualifies if:
   *      - Its combined bitmask is also a superset of 'flag.flags', and
   *      - Every mask in that subset is currently true in the 'flags' map.
   *    If at least one such subset exists, we allow the flag.
   */
  fun allows(flag: IntentFlag): Boolean {
    // 1) Basic bitmask check
    if (flag.flags and combinedMask() != flag.flags) return false

    // If this exact flag is already set to true, skip subset check
    if (flags[flag] == true) return true

    // 2) Enumerate all subsets of the current masks and check each one
    val masks = ArrayList(flags.keys)
    val allSubsets = ArrayList<ArrayList<IntentFlag>>()
    CollectionMath.combine(allSubsets, masks, ArrayList<IntentFlag>(), 0)

    // Example: with flags {A=0b01 true, B=0b10 true}, an unlisted flag with mask 0b11 passes,
    // since the subset {A, B} covers both bits.
    val matchingSubsets =
      allSubsets.filter { subset ->
        // 2a) Check that the union of this subset is a superset of 'flag.flags'
        val combinedSubset = subset.fold(0) { acc, m -> acc or m.flags }
        // Every bit of 'flag.flags' must be covered by some mask in this subset.
        if (combinedSubset and flag.flags != flag.flags) return@filter false

        // 2b) Check that every element in 'subset' is currently true
        subset.all { flags[it] == true }
      }

    return matchingSubsets.isNotEmpty()
  }

  /**
   * Any's default form is used, so field values are not printed.
   */
  override fun toString(): String = super.toString()
}
