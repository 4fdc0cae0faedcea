package com.alvotia.internal

/** WrapperCollector's value: its source's string pair. */
internal class StringPairResult(override val name: String, override val value: StringPair4) : FieldSetter<StringPair4> {
    override fun applyTo(builder: ConfigBuilder) {
        builder.stringPair = value
    }
}
