package com.squareup.picasso;

/**
 * Adds nothing to BaseAnimatedDrawable (the drawable target). It exists only as a distinct type.
 */
public class q extends BaseAnimatedDrawable {
}
