/*
 * Empty final class with no members besides the implicit constructor.
 */
package com.alvotia.internal;

public final class ReservedSlot5 {
}
