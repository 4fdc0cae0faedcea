/*
 * Widens the touch area of chosen views in a host ViewGroup beyond their bounds. The delegate
 * registers itself on the host, so the host's touch handling hands it each event. addArea records
 * a view, held weakly, with extra padding on each side. On a down event checkAroundInfos maps each
 * recorded view into host coordinates, grows it by its padding and picks the first entry that
 * contains the touch. That entry is kept in pressedInfo and also receives the gesture's up, cancel
 * or pointer-up. Forwarded events are rewritten into the target view's coordinates, and are pulled
 * just inside its edges when the raw touch falls outside it.
 */
package com.sankuai.waimai.daltavo.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class TouchExpandDelegate extends TouchDelegate {
    public final ViewGroup host;
    public final boolean enabled;
    /**
     * Scaled touch slop from ViewConfiguration, in pixels; it is read only to grow expandedRect.
     */
    public final int touchSlop;
    /**
     * Created lazily by addArea. Order matters: the first matching entry wins a down event, and
     * re-registering a view moves its entry to the end.
     */
    public ArrayList<ExpandInfo> infos;
    /**
     * Reused buffer for the host's window location, so each hit test avoids an allocation.
     */
    public final int[] parentLocation = new int[2];
    /**
     * Entry chosen on the last down event; a later up, cancel or pointer-up event is sent to it
     * and clears it.
     */
    public ExpandInfo pressedInfo;


    public TouchExpandDelegate(ViewGroup host) {
        // The base TouchDelegate gets an empty rect, but onTouchEvent is overridden and never
        // calls the base version, so that rect is not used here.
        super(new Rect(), host);
        enabled = true;
        touchSlop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
        this.host = host;
        // Installing itself on the host makes the host's View.onTouchEvent pass events here before
        // its own handling.
        host.setTouchDelegate(this);
    }

    /**
     * Padding values are pixels added outside each side. Calling this again for the same view
     * updates its padding instead of adding a second entry.
     */
    public void addArea(@NonNull View childView, int left, int top, int right, int bottom) {
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        }

        // takeInfo also removes any existing entry, so the add below puts the view back exactly
        // once, now at the end of the list.
        ExpandInfo oldInfo = this.takeInfo(childView);
        if (oldInfo != null) {
            oldInfo.padding.set(left, top, right, bottom);
        } else {
            Rect padding = new Rect(left, top, right, bottom);
            oldInfo = new ExpandInfo();

            oldInfo.hitRect = new Rect();
            oldInfo.expandedRect = new Rect();
            oldInfo.location = new int[2];
            // The view is held weakly so it can still be collected; entries whose view is cleared
            // are pruned in takeInfo and skipped during hit tests.
            oldInfo.view = new WeakReference<>(childView);
            oldInfo.padding = padding;
        }

        this.infos.add(oldInfo);
    }

    /** Removes and returns the entry of the given view, dropping entries whose view is gone. */
    public ExpandInfo takeInfo(View childView) {
        if (this.infos == null || this.infos.isEmpty()) {
            return null;
        } else {
            ExpandInfo result = null;
            List<ExpandInfo> collected = null;

            // One pass both finds the match and collects the cleared entries. Removal waits until
            // after the loop so the indices stay valid.
            for (int idx = 0; idx < this.infos.size(); ++idx) {
                ExpandInfo target = this.infos.get(idx);
                if (target.view.get() == null) {
                    if (collected == null) {
                        collected = new LinkedList<>();
                    }

                    collected.add(this.infos.get(idx));
                } else if (target.view.get() == childView) {
                    result = this.infos.get(idx);
                }
            }

            if (!ConvertUtils.isEmpty(collected)) {
                this.infos.removeAll(collected);
            }

            if (result != null) {
                this.infos.remove(result);
            }

            return result;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.enabled) {
            return false;
        } else {
            // Host-relative coordinates, truncated to whole pixels.
            int aroundX = (int) event.getX();
            int aroundY = (int) event.getY();
            ExpandInfo pressInfo = null;
            // Action codes are MotionEvent constants: 0 is down, 3 is cancel, 1 is up and 6 is
            // pointer-up. Only a down runs a new hit test; the other three end the gesture by
            // taking and clearing pressedInfo. A move or any other action leaves pressInfo null,
            // so the event is not forwarded and the method returns false.
            switch (event.getActionMasked()) {
                case 0:
                    pressInfo = this.checkAroundInfos(aroundX, aroundY);
                    this.pressedInfo = pressInfo;
                    break;
                case 3:
                    pressInfo = this.pressedInfo;
                    this.pressedInfo = null;
                    break;
                case 1:
                    pressInfo = this.pressedInfo;
                    this.pressedInfo = null;
                    break;
                case 6:
                    pressInfo = this.pressedInfo;
                    this.pressedInfo = null;
                    break;
                default:
                    break;
            }

            boolean result = false;
            if (pressInfo != null) {
                WeakReference<View> ref = pressInfo.view;
                if (ref != null && ref.get() != null) {
                    View target = pressInfo.view.get();
                    int dx = 0;
                    int dy = 0;
                    // Containment is tested in screen coordinates against the target's on-screen
                    // box, and points on an edge count as inside.
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    int[] location = new int[2];
                    target.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int bottom = top + target.getHeight();
                    int right = left + target.getWidth();
                    if (rawX >= left && rawX <= right && rawY >= top && rawY <= bottom) {
                        // When the touch is inside the view, the host-relative point is shifted by
                        // the target's left and top within its parent. The event is changed in
                        // place before it is dispatched.
                        event.setLocation((float)(aroundX - target.getLeft()), (float)(aroundY - target.getTop()));
                        result = target.dispatchTouchEvent(event);
                        return result;
                    }

                    // Touch lies outside the view: move it just inside the nearest edge
                    if (rawX < left) {
                        // Example: left 100 and rawX 90 give dx 12, so the x passed on is 90 + 12
                        // − 100 = 2, two pixels inside the left edge. For a 100-wide view, right
                        // 200 and rawX 210 give dx −12 and x 98.
                        dx = left - rawX + 2;
                    } else if (rawX > right) {
                        dx = right - rawX - 2;
                    }

                    if (rawY < top) {
                        dy = top - rawY + 2;
                    } else if (rawY > bottom) {
                        dy = bottom - rawY - 2;
                    }

                    // In this case the location is built from raw coordinates minus the on-screen
                    // left and top, unlike the inside case above, which starts from host
                    // coordinates.
                    event.setLocation((float)(rawX + dx - left), (float)(rawY + dy - top));
                    // The target receives the event even though the finger is beside it; this is
                    // what makes the padded area behave as part of the view.
                    result = target.dispatchTouchEvent(event);
                }
            }

            return result;
        }
    }

    @Nullable
    private ExpandInfo checkAroundInfos(int x, int y) {
        if (this.infos != null && !this.infos.isEmpty()) {
            View theHost = this.host;
            int[] hostLocation = this.parentLocation;
            // Host and view are both located in window coordinates, so the difference between them
            // gives the view's position relative to the host.
            theHost.getLocationInWindow(hostLocation);
            int count = this.infos.size();

            for (int index = 0; index < count; ++index) {
                ExpandInfo target = this.infos.get(index);
                WeakReference<View> ref = target.view;
                if (ref != null && ref.get() != null) {
                    View view = (View)target.view.get();
                    int[] viewLocation = target.location;
                    view.getLocationInWindow(viewLocation);
                    int left = view.getLeft();
                    int top = view.getTop();
                    int right = view.getRight();
                    int bottom = view.getBottom();
                    Rect hitRect = target.hitRect;
                    // Only the size of the view's own bounds is kept; offsetTo then moves the rect
                    // to the view's position relative to the host. Example: a host at window (50,
                    // 100) and a 40×20 view at (150, 300) with padding 10 on each side give
                    // hitRect (90, 190, 150, 230).
                    hitRect.set(left, top, right, bottom);
                    hitRect.offsetTo(viewLocation[0] - hostLocation[0], viewLocation[1] - hostLocation[1]);
                    hitRect.left -= target.padding.left;
                    hitRect.right += target.padding.right;
                    hitRect.top -= target.padding.top;
                    hitRect.bottom += target.padding.bottom;
                    Rect expanded = target.expandedRect;
                    expanded.set(hitRect);
                    // Rect.inset with a negative amount grows the rect, so expandedRect becomes
                    // hitRect widened by touchSlop on every side.
                    int inset = -this.touchSlop;
                    expanded.inset(inset, inset);
                }

                // Entries whose view has been cleared are skipped here, but they stay in the list
                // until takeInfo next runs.
                ref = target.view;
                if (ref != null && ref.get() != null && target.hitRect.contains(x, y)) {
                    return target;
                }
            }
        }

        return null;
    }

    /**
     * Per-view state. The rects and the location array are allocated once in addArea and
     * overwritten on each hit test.
     */
    public static final class ExpandInfo {
        public WeakReference<View> view;
        public Rect hitRect;
        public Rect expandedRect;
        public int[] location;
        public Rect padding;
    }
}
