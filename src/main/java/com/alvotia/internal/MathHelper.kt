package com.alvotia.internal

/** ScanSimilarityChecker's numeric helper; the checker creates it and calls none of its members (it weighs through CollectionMath). */
internal class MathHelper
