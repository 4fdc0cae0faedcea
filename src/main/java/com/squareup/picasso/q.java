package com.squareup.picasso;

/**
 * Adds nothing to r. It exists only as a distinct type.
 */
public class q extends r {
}
