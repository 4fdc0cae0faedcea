/*
 * Holds one layout resource id as a public, non-final static int.
 */
package com.sankuai.sailor.launcher;

public final class LaunchLayoutIds {
    public static int launch_defender_layout = 2131624140;
}
