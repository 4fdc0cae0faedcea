package com.alvotia.internal

/**
 * Radio technology of a cell record, as CellInfoConverter maps the platform's CellInfo kinds.
 */
sealed class CellType {
    object Gsm : CellType()
    object Lte : CellType()
    object Wcdma : CellType()
}
