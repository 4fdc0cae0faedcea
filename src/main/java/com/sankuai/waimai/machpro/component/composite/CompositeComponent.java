/*
 * Draws the content of a ChildContentComponent child as an overlay drawable pinned to one corner
 * of this component's FrameLayout, with the corner placed from the Yoga node's size. Appending
 * such a child installs a visibility listener, draws once, and then gives a ContentChangeRelay to
 * each notifier collected for that child, so that content changes trigger a relayout and a redraw.
 * contentMode picks the corner and is mirrored horizontally whenever MonitorUtils reports the
 * network ready. Draw failures are logged and, when the context has a bundle, reported as
 * non-fatal errors.
 */
package com.sankuai.waimai.machpro.component.composite;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.monitor.MonitorUtils;
import com.facebook.yoga.YogaUnit;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.model.data.MachErrorReport;
import com.sankuai.waimai.mach.utils.MachUtils;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.ArrayList;
import java.util.Iterator;

@SupportJSThread
public class CompositeComponent extends MPComponent {
    /**
     * drawOverlay understands only the four strings "top left", "top right", "bottom left" and
     * "bottom right". Any other value gives the drawable empty bounds.
     */
    public String contentMode="top left";
    public ArrayList<ContentChangeNotifier> contentSources;
    public ChildContentComponent contentComponent;

    public CompositeComponent(MPContext context) {
        super(context);
        contentSources = new ArrayList<>();
        // When the network is ready, the default corner starts out mirrored, matching the swap
        // that updateAttribute applies to values set later.
        if (MonitorUtils.isNetworkReady()) {
            contentMode = "top right";
        }
    }

    /**
     * Does nothing until a content child exists. Otherwise any earlier binding is detached first,
     * so every notifier ends up with exactly one fresh relay.
     */
    public final void bindContentSources() {
        if (contentComponent == null) {
            return;
        }
        if (contentSources == null) {
            contentSources = new ArrayList<>();
        } else {
            unbindContentSources();
        }
        // The helper receives the content child and the now-empty list, and every notifier in the
        // list afterwards gets its own relay.
        com.airbnb.lottie.utils.b.collectCompositeComponents(contentComponent, contentSources);
        Iterator<ContentChangeNotifier> it = contentSources.iterator();
        while (it.hasNext()) {
            it.next().addContentChangeListener(new ContentChangeRelay(this));
        }
    }

    public final void drawOverlay() {
        int bottom;
        int left;
        int top;
        if (contentComponent == null) {
            return;
        }
        View contentView = contentComponent.contentView;
        // The right edge comes from the node width, so drawing waits until that width is resolved
        // in points. Without a content view or its own view there is nothing to draw.
        if (contentView == null || this.getView() == null || this.getYogaNode().getWidth().unit != YogaUnit.POINT) {
            return;
        }
        try {
            ((FrameLayout) this.getView()).getOverlay().clear();
            Drawable createDrawable = OverlayDrawableFactory.createDrawable(contentView);
            if (createDrawable != null) {
                // Sizes are rounded up, so a width of 99.2 gives a right edge of 100.
                int right = (int) Math.ceil(this.getYogaNode().getWidth().value);
                int height = (int) Math.ceil(this.getYogaNode().getHeight().value);
                String str = this.contentMode;
                // 65535 matches no case below, so an unknown mode falls through to the default
                // branch.
                char c = 65535;
                switch (str) {
                    case "bottom right":
                        c = 0;
                        break;
                    case "bottom left":
                        c = 1;
                        break;
                    case "top right":
                        c = 2;
                        break;
                    case "top left":
                        c = 3;
                        break;
                }
                // Example with a 100x40 node and a 30x20 drawable: bottom right gives bounds
                // (70,20,100,40), bottom left (0,20,30,40), top right (70,0,100,20) and top left
                // (0,0,30,20).
                switch (c) {
                    case 0:
                        top = height - createDrawable.getIntrinsicHeight();
                        bottom = height;
                        left = right - createDrawable.getIntrinsicWidth();
                        break;
                    case 1:
                        int intrinsicHeight = height - createDrawable.getIntrinsicHeight();
                        left = 0;
                        top = intrinsicHeight;
                        right = createDrawable.getIntrinsicWidth() + 0;
                        bottom = createDrawable.getIntrinsicHeight() + intrinsicHeight;
                        break;
                    case 2:
                        left = right - createDrawable.getIntrinsicWidth();
                        top = 0;
                        bottom = createDrawable.getIntrinsicHeight();
                        break;
                    case 3:
                        left = 0;
                        top = 0;
                        right = createDrawable.getIntrinsicWidth() + 0;
                        bottom = createDrawable.getIntrinsicHeight() + 0;
                        break;
                    // With zero-size bounds at the origin, the drawable is still added but shows
                    // nothing.
                    default:
                        bottom = 0;
                        left = 0;
                        top = 0;
                        right = 0;
                        break;
                }
                createDrawable.setBounds(left, top, right, bottom);
                ((FrameLayout) this.getView()).getOverlay().add(createDrawable);
            }
        } catch (Throwable th) {
            // The failure is swallowed after logging and is reported only when a bundle is
            // available to identify the source.
            LogUtils2.logDaltavoSdk("MPCompositeComponent addOverlay error" + th.getMessage());
            MPBundle bundle = this.mMachContext.getBundle();
            if (bundle == null) {
                return;
            }
            MachErrorReport report = new MachErrorReport();
            report.instanceId = this.mMachContext.getInstance().getInstanceId();
            report.bundleName = bundle.getBundleName();
            report.bundleVersion = bundle.getBundleVersion();
            report.errorMessage = th.getMessage();
            report.extra = null;
            // The error is flagged for reporting but as non-fatal. The raptor project is copied
            // only when the bundle has meta info.
            report.needReport = true;
            report.isFatal = false;
            if (bundle.getMetaInfo() != null) {
                report.raptorProject = bundle.getMetaInfo().raptorProject;
            }
            MachUtils.reportError(report);
        }
    }

    /**
     * Detaches each notifier by passing it null, skipping null entries, and then empties the list.
     */
    public final void unbindContentSources() {
        if (contentSources == null) {
            return;
        }
        Iterator<ContentChangeNotifier> it = contentSources.iterator();
        while (it.hasNext()) {
            ContentChangeNotifier next = it.next();
            if (next != null) {
                next.addContentChangeListener(null);
            }
        }
        contentSources.clear();
    }

    @Override
    public final View createView() {
        return new FrameLayout(this.mMachContext.getContext());
    }

    @Override
    public final void onAppendChild(MPComponent child, MPComponent anchor) {
        super.onAppendChild(child, anchor);
        // Only a ChildContentComponent becomes the content, and a later one replaces the earlier
        // one. The listener is attached before the first draw and the binding, so later visibility
        // changes reach this component.
        if (child instanceof ChildContentComponent) {
            contentComponent = (ChildContentComponent) child;
            contentComponent.setVisibilityListener(new ContentVisibilityListener(this));
            drawOverlay();
            bindContentSources();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unbindContentSources();
        ChildContentComponent childContentComponent = contentComponent;
        if (childContentComponent != null) {
            childContentComponent.setVisibilityListener(null);
        }
    }

    @Override
    public final void updateAttribute(String key, Object value) {
        // The value is stored as its string form, so null becomes "null", which matches no corner.
        if ("contentMode".equals(key)) {
            this.contentMode = String.valueOf(value);
            // Uses the same network-ready condition as the constructor, and unknown strings stay
            // as given. The overlay is redrawn with the new corner in either case.
            if (MonitorUtils.isNetworkReady()) {
                String str = this.contentMode;
                // mirror the horizontal side
                switch (str) {
                    case "top right":
                        this.contentMode = "top left";
                        break;
                    case "top left":
                        this.contentMode = "top right";
                        break;
                    case "bottom left":
                        this.contentMode = "bottom right";
                        break;
                    case "bottom right":
                        this.contentMode = "bottom left";
                        break;
                    default:
                        break;
                }
            }
            drawOverlay();
            return;
        }
        super.updateAttribute(key, value);
    }

}
