/*
 * Delegates invoke to the wrapped no-argument action, adding no behaviour of its own.
 */
package com.sankuai.sailor.oversea.im.call.kit

class UnitActionWrapper(val action:Function0<Unit>) : Function0<Unit> by action
