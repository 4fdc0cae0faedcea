/*
 * Runnable that, when run, tells the owning list's adapter to refresh its data on the UI side.
 */
package com.meituan.android.mrn.component.list;

public final class AdapterUpdateTask implements Runnable {

    public final MListView.DataChangeHandler owner;

    public AdapterUpdateTask(MListView.DataChangeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.outer is the enclosing MListView instance
        final MListViewBaseAdapter adapterIMP = owner.outer.adapter;
        // No adapter may be attached yet, and the run then does nothing.
        if (adapterIMP != null) {
            adapterIMP.notifyDataSetChangedOnUi();
        }
    }
}
