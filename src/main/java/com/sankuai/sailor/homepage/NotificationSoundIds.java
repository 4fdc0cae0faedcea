/*
 * Integer ids for notification sounds: an income ring, an inspection push, new-order pushes and a
 * reassign-cancel push.
 */
package com.sankuai.sailor.homepage;

public final class NotificationSoundIds {
    public static int income_ring = 2131886083;
    public static int push_inspection = 2131886114;
    public static int push_new_order_many = 2131886115;
    public static int push_new_order_single_hk = 2131886116;
    public static int push_new_order_single_sa = 2131886117;
    public static int push_reassign_cancel_order = 2131886118;
}
