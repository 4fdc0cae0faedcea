package com.alvotia.internal

/**
 * Reads the SDK's settings from the app's manifest for [ConfigResolver]. The meta-data names it would read are hidden
 * strings that no line of this build gives, so it reads none.
 */
internal class ManifestReader
