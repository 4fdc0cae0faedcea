package com.alvotia.internal

/**
 * Function object that hands each record to Converter.convert, for use where a lambda is expected.
 */
internal object ResultMapper2 : (SourceRecord) -> Any? {
    override fun invoke(record: SourceRecord): Any? = Converter.convert(record)
}
