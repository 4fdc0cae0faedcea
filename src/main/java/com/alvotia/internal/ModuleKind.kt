package com.alvotia.internal

/** When SdkController starts and stops a module: OnStart ones start with the SDK; Persistent ones are stopped with it. */
enum class ModuleKind {
    OnStart,
    Persistent
}
