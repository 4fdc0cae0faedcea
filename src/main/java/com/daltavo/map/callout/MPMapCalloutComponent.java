/*
 * Hosts callout content in a FrameLayout and registers the last appended child's view with
 * MPMapManager under the parent hash. onAppendChild must run before setParentHash, or null is
 * registered. onDestroy removes the entry by the same hash.
 */
package com.daltavo.map.callout;

import android.view.View;
import android.widget.FrameLayout;

import com.daltavo.map.MPMapManager;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPMapCalloutComponent extends MPComponent<FrameLayout> {

    private int parentHash;
    private View view;


    public MPMapCalloutComponent(MPContext mMachContext) {
        super(mMachContext);
    }

    /**
     * Only "calloutPress" is forwarded to script; other names are ignored.
     */
    public void handleEvent(String name) {
        switch (name) {
            case "calloutPress":
                dispatchEvent("calloutPress", null);
                break;
        }
    }

    @Override
    public void onAppendChild(MPComponent child, MPComponent parent) {
        super.onAppendChild(child, parent);
        LogUtils2.clearDaltavoLog(child.getView().getId() + "");
        view = child.getView();

    }

    @Override
    public void onAttachToParent() {
        super.onAttachToParent();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MPMapManager.getInstance().removeFromCallousViewMap(parentHash);
    }

    /**
     * Registers the view captured in onAppendChild under this hash.
     */
    public void setParentHash(int hash) {
        parentHash = hash;
        MPMapManager.getInstance().addToCallousViewMap(parentHash, view);
    }

    @Override
    public FrameLayout createView() {
        return new FrameLayout(mMachContext.getContext());
    }
}
