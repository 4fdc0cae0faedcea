/*
 * Base for components that pair a render node with an Android view. bind stores the node and, in
 * layout mode, copies the node's Yoga layout, border, radius, shadow, exposure and Mach settings
 * into the view's MachLayoutParams before calling bindView. bindView then applies accessibility
 * attributes, starts or reuses CSS entrance and transition animators, and registers a hit-slop
 * area with the parent component's touch delegate. refreshParent asks a layout-aware parent to
 * relayout when the node has a box shadow, then calls the subclass's onRefresh. Attribute and
 * style lookups read through node, so they return null until bind has run.
 */
package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.meituan.android.mrn.container.MultiActionTask;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.animator.CssAnimator;
import com.sankuai.waimai.mach.animator.TransitionAnimator;
import com.sankuai.waimai.mach.component.LayoutAwareComponent;
import com.sankuai.waimai.mach.component.scroller.NestedScrollerComponent;
import com.sankuai.waimai.mach.expose.ExposeConfig;
import com.sankuai.waimai.mach.lifecycle.ActivityLifecycleAdapter;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.utils.MachNumberUtils;
import com.sankuai.waimai.mach.utils.MachUtils;
import com.sankuai.waimai.mach.widget.MachLayoutParams;
import com.sankuai.waimai.daltavo.view.TouchExpandDelegate;

import java.util.HashMap;
import java.util.Map;

public abstract class MachBaseComponent<V extends View> extends ActivityLifecycleAdapter {
  /**
   * Set by bind; attribute and style lookups read from it, while refreshParent and getYogaNode
   * dereference it without a null check.
   */
  public RenderNode<V> node;
  /**
   * Supplies the log report and bundle info; bind in layout mode calls getLogReport on it
   * directly, while the animator error path tolerates null.
   */
  public Mach mach;
  /**
   * Assigned by bindView or setView and cleared by clearView; bind only copies layout into it when
   * it is non-null.
   */
  public V view;

  /** 点击热区代理 */
  public TouchExpandDelegate hitSlopHelper;

  /** css进场动画管理器 */
  public CssAnimator entranceAnimator;

  /** css过渡动画管理器 */
  public TransitionAnimator exitAnimator;

  /** Utils */
  public static boolean isNotEmpty(String value) {
    return !TextUtils.isEmpty(value);
  }

  /**
   * Null or empty gives false; Boolean.parseBoolean accepts "true" in any case, so "TRUE" gives
   * true and "yes" gives false.
   */
  public static boolean parseBool(String value) {
    if (TextUtils.isEmpty(value)) {
      return false;
    }
    try {
      return Boolean.parseBoolean(value);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Any parse failure, such as "#zz", falls back to Color.BLACK instead of throwing.
   */
  public static int parseColor(String value) {
    try {
      return Color.parseColor(value);
    } catch (Exception e) {
      return Color.BLACK;
    }
  }

  /**
   * Null, empty or non-numeric input gives 0, so callers cannot tell "0" from bad input.
   */
  public static double parseDouble(String value) {
    if (TextUtils.isEmpty(value)) {
      return 0;
    }
    try {
      return Double.parseDouble(value);
    } catch (Exception e) {
      return 0;
    }
  }

  public static float parseFloat(String value) {
    if (TextUtils.isEmpty(value)) {
      return 0;
    }
    try {
      return Float.parseFloat(value);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Decimal or out-of-range text such as "12.5" or "3000000000" fails Integer.parseInt and yields
   * 0.
   */
  public static int parseInt(String value) {
    if (TextUtils.isEmpty(value)) {
      return 0;
    }
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * The parent relays out only when the node has a box shadow and the parent's component is a
   * LayoutAwareComponent; a null parent or other component type skips it, and onRefresh runs in
   * every case.
   */
  public final void refreshParent() {
    if (node.getBoxShadow() != null) {
      RenderNode<? extends View> parent = node.getParent();
      MachBaseComponent parentComponent = parent != null ? (MachBaseComponent) parent.getComponent() : null;
      if (parentComponent instanceof LayoutAwareComponent) {
        ((LayoutAwareComponent) parentComponent).refreshLayout();
      }
    }

    onRefresh();
  }

  /**
   * With isLayout false only the refresh runs; with true the node's computed layout is pushed into
   * the view's params and the view is rebound afterwards.
   */
  @CallSuper
  public final void bind(RenderNode<V> node, boolean isLayout) {
    this.node = node;
    if (!isLayout) {
      refreshParent();
    } else {
      if (this.view != null) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Layout is copied only when the view already carries MachLayoutParams and the node has a
        // virtual node; otherwise params and host view stay untouched, but refresh and bindView
        // still run.
        if (lp instanceof MachLayoutParams && this.node.getVirtualNode() != null) {
          ExposeConfig exposeConfig = this.node.getVirtualNode().getMachExpose();
          MachLayoutParams layoutParams = (MachLayoutParams) lp;
          layoutParams.setNode(this.node);
          layoutParams.setExposeConfig(exposeConfig);
          layoutParams.setMach(mach);
          layoutParams.setBorder(this.node.getBorder());
          layoutParams.setBorderRadius(
              this.node.getBorderRadius(),
              this.node.getTopLeftRadius(),
              this.node.getTopRightRadius(),
              this.node.getBottomRightRadius(),
              this.node.getBottomLeftRadius()
          );
          // The shadow is copied only with more than two entries; a one- or two-entry shadow still
          // triggers the parent relayout in refreshParent but is not set here.
          if (this.node.getBoxShadow() != null && this.node.getBoxShadow().length > 2) {
            layoutParams.setBoxShadow(this.node.getBoxShadow());
          }
          layoutParams.setWeight(this.node.getWeight());
          YogaNode yogaNode = this.node.getYogaNode();
          // Margins take the Yoga position and width/height the computed size, truncated by the
          // int cast, e.g. a layout width of 99.7 becomes 99.
          layoutParams.leftMargin = (int) this.node.getLayoutX();
          layoutParams.topMargin = (int) this.node.getLayoutY();
          layoutParams.width = (int) yogaNode.getLayoutWidth();
          layoutParams.height = (int) yogaNode.getLayoutHeight();
          layoutParams.setLogReport(mach.getLogReport());
          // Non-group views get padding equal to Yoga padding plus border on each edge, e.g.
          // padding 8 and border 1 gives 9; ViewGroups are left alone here.
          if (!(this.view instanceof ViewGroup)) {
            this.view.setPadding(
                (int) (yogaNode.getLayoutPadding(YogaEdge.LEFT) + yogaNode.getLayoutBorder(YogaEdge.LEFT)),
                (int) (yogaNode.getLayoutPadding(YogaEdge.TOP) + yogaNode.getLayoutBorder(YogaEdge.TOP)),
                (int) (yogaNode.getLayoutPadding(YogaEdge.RIGHT) + yogaNode.getLayoutBorder(YogaEdge.RIGHT)),
                (int) (yogaNode.getLayoutPadding(YogaEdge.BOTTOM) + yogaNode.getLayoutBorder(YogaEdge.BOTTOM))
            );
          }
          this.view.setLayoutParams(layoutParams);
          this.node.setHostView(view);
        }
      }

      refreshParent();

      // Runs after refreshParent, so onRefresh has already seen the new node when the view is
      // rebound.
      bindView(this.view);
    }
  }

  /**
   * Subclasses build their view here; inflateView only forwards to it and does not store the
   * result in view.
   */
  public abstract V createView(Context context);

  public final View inflateView(Context context) {
    return createView(context);
  }

  public void clearView() {
    this.view = null;
  }

  /**
   * Stores the view, then applies accessibility, animators and hit slop in that order; the
   * accessibility and hit-slop stages swallow their exceptions, and animator failures are reported
   * rather than thrown.
   */
  @CallSuper
  public void bindView(V view) {
    this.view = view;
    try {
      Map<String, Object> attrs = getAttributes();
      if (attrs != null && !attrs.isEmpty()) {
        String label = "";
        String hint = "";
        String focusable = "";
        String importantForAccessibility = "";
        // Only the last value read for each accessibility key matters; unknown keys are ignored
        // and null values become empty strings.
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
          String key = entry.getKey();
          String value = entry.getValue() == null ? "" : entry.getValue().toString();
          switch (key) {
            case "accessibility-label":
              label = value;
              break;
            case "accessibility-hint":
              hint = value;
              break;
            case "accessible":
              focusable = value;
              break;
            case "important-for-accessibility":
              importantForAccessibility = value;
              break;
          }
        }

        boolean isAccessible = false;
        String accessibilityLabel = "";
        // Label and hint are joined with a comma, e.g. label "Cart" and hint "double tap" give
        // "Cart,double tap"; either one alone is used as is.
        if (!TextUtils.isEmpty(label)) {
          accessibilityLabel = accessibilityLabel + label;
        }
        if (!TextUtils.isEmpty(hint)) {
          if ("".equals(accessibilityLabel)) {
            accessibilityLabel = hint;
          } else {
            accessibilityLabel = accessibilityLabel + "," + hint;
          }
        }

        // A non-empty description makes the view focusable, yet accessible="false" below still
        // turns focus off while leaving isAccessible true.
        if (!TextUtils.isEmpty(accessibilityLabel)) {
          isAccessible = true;
          this.view.setFocusable(true);
          this.view.setContentDescription(accessibilityLabel);
        }

        if ("false".equals(focusable)) {
          this.view.setFocusable(false);
        } else if ("true".equals(focusable)) {
          isAccessible = true;
          this.view.setFocusable(true);
        }

        // Unrecognised values leave the view's current importance unchanged.
        if ("auto".equals(importantForAccessibility)) {
          this.view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        } else if ("yes".equals(importantForAccessibility)) {
          this.view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else if ("no".equals(importantForAccessibility)) {
          this.view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else if ("no-hide-descendants".equals(importantForAccessibility)) {
          this.view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        // 可访问的 ImageView 使用自定义辅助功能代理
        if (isAccessible && this.view instanceof ImageView) {
          ViewCompat.setAccessibilityDelegate(this.view, new ImageAccessibilityDelegate());
        }

        // Focus requests are scheduled only when MachUtils reports accessibility enabled for this
        // view's context.
        if (MachUtils.isAccessibilityEnabled(this.view.getContext())) {
          // The delay defaults to 100 ms and a parsed interval replaces it only when above 100, so
          // "50" stays 100 and "300" becomes 300; a non-String value fails the cast and keeps the
          // default.
          int intervalTime = 100;
          if (attrs.get("request-focus-interval") != null
              && !TextUtils.isEmpty(attrs.get("request-focus-interval").toString())) {
            try {
              int parsedIntervalTime = Integer.parseInt((String) attrs.get("request-focus-interval"));
              if (parsedIntervalTime > 100) {
                intervalTime = parsedIntervalTime;
              }
            } catch (Exception ignored) {
            }
          }

          if (attrs.get("request-focus") != null
              && "true".equals(attrs.get("request-focus").toString())) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // The view is made focusable now, while the MachMultiActionTask with this component
            // runs after the interval on the view's message queue.
            view.postDelayed(new MultiActionTask(this, 2), intervalTime);
          }
        }
      }
    } catch (Exception ignored) {
    }

    // css 进场动画
    if (this.view != null && node != null) {
      try {
        // A new entrance animator is made only when none exists or it targets another view, so
        // rebinding the same view restarts the existing one; a null result skips start.
        if (entranceAnimator == null || !view.equals(entranceAnimator.getView())) {
          entranceAnimator = CssAnimator.create(node.getStyle(), view);
        }

        if (entranceAnimator != null) {
          entranceAnimator.start();
        }

        // The transition animator is updated in place for the same view and recreated for a
        // different one.
        if (exitAnimator != null && view.equals(exitAnimator.getView())) {
          exitAnimator.apply(node.getStyle(), view);
        } else {
          exitAnimator = TransitionAnimator.create(node.getStyle(), view);
        }
      } catch (Exception e) {
        // Failures are reported with the bundle's template id and API data, or "unknown" with an
        // empty map when there is no Mach or bundle.
        MachBundle machBundle;
        if (this.mach == null) {
          machBundle = null;
        } else {
          machBundle = mach.getMachBundle();
        }

        if (machBundle == null) {
          new MonitorManager().animatorError("unknown", new HashMap<>(), e);
        } else {
          new MonitorManager().animatorError(machBundle.getTemplateId(), machBundle.getApiData(), e);
        }
      }
    }
    if (this.view != null) {
      // Values follow CSS shorthand order: one for all sides, two for vertical then horizontal,
      // three for top, horizontal, bottom, four for top, right, bottom, left; e.g. "10 20" gives
      // top=bottom=10, left=right=20.
      String hitSlop = getAttribute("hit-slop");
      if (!TextUtils.isEmpty(hitSlop)) {
        try {
          RenderNode<? extends View> parent = node.getParent();
          MachBaseComponent parentComponent = parent != null ? (MachBaseComponent) parent.getComponent() : null;
          String[] hitSlopValues = hitSlop.split(" ");
          // A string of only spaces splits to an empty array and returns here.
          if (hitSlopValues == null || hitSlopValues.length == 0) {
            return;
          }

          // Five or more values match no branch, so a zero expansion is registered.
          int top = 0, bottom = 0, left = 0, right = 0;
          if (hitSlopValues.length == 1) {
            top = bottom = left = right = (int) MachNumberUtils.parseNumber(hitSlopValues[0]);
          } else if (hitSlopValues.length == 2) {
            top = bottom = (int) MachNumberUtils.parseNumber(hitSlopValues[0]);
            left = right = (int) MachNumberUtils.parseNumber(hitSlopValues[1]);
          } else if (hitSlopValues.length == 3) {
            top = (int) MachNumberUtils.parseNumber(hitSlopValues[0]);
            left = right = (int) MachNumberUtils.parseNumber(hitSlopValues[1]);
            bottom = (int) MachNumberUtils.parseNumber(hitSlopValues[2]);
          } else if (hitSlopValues.length == 4) {
            top = (int) MachNumberUtils.parseNumber(hitSlopValues[0]);
            right = (int) MachNumberUtils.parseNumber(hitSlopValues[1]);
            bottom = (int) MachNumberUtils.parseNumber(hitSlopValues[2]);
            left = (int) MachNumberUtils.parseNumber(hitSlopValues[3]);
          }

          // The area goes on the parent's ViewGroup, whose TouchExpandDelegate is created on first
          // use and then shared by its children.
          if (parentComponent != null && this.view != null && parentComponent.view instanceof ViewGroup) {
            if (parentComponent.hitSlopHelper == null) {
              parentComponent.hitSlopHelper = new TouchExpandDelegate((ViewGroup) parentComponent.view);
            }
            parentComponent.hitSlopHelper.addArea(this.view, left, top, right, bottom);
          }
        } catch (Exception e) {
          // ignore
        }
      }
    }
  }

  /**
   * Called by refreshParent on every bind, after any parent relayout.
   */
  public abstract void onRefresh();

  @Nullable
  public final String getAttribute(@NonNull String key) {
    // Returns null when nothing is bound, the key is absent or its value is null, otherwise the
    // value's string form.
    if (getAttributes() == null || !getAttributes().containsKey(key)) {
      return null;
    }
    Object value = getAttributes().get(key);
    return value == null ? null : value.toString();
  }

  /**
   * Returns the node's attribute map itself, or null before bind.
   */
  @Nullable
  public final Map<String, Object> getAttributes() {
    if (this.node == null) {
      return null;
    } else {
      return this.node.getAttrs();
    }
  }

  /**
   * Shares the other component's animator instances, so bindView can reuse them when the view is
   * the same.
   */
  public final void copyAnimatorsFrom(@NonNull MachBaseComponent other) {
    entranceAnimator = other.entranceAnimator;
    exitAnimator = other.exitAnimator;
  }

  public final Mach getMach() {
    return this.mach;
  }

  public final RenderNode<V> getNode() {
    return this.node;
  }

  /**
   * Returns the style value's string form, or null when unbound or the key is absent.
   */
  @Nullable
  public final String getStyle(@NonNull String key) {
    if (getStyles() == null || !getStyles().containsKey(key)) {
      return null;
    }
    return getStyles().get(key).toString();
  }

  @Nullable
  public final Map<String, Object> getStyles() {
    if (this.node == null) {
      return null;
    } else {
      return this.node.getStyle();
    }
  }

  public final V getView() {
    return this.view;
  }

  /**
   * Requires bind to have set node, since it is dereferenced directly.
   */
  public final YogaNode getYogaNode() {
    return this.node.getYogaNode();
  }

  public final void setMach(Mach mach) {
    this.mach = mach;
  }

  public final void setView(V view) {
    this.view = view;
  }

  /**
   * Every subclass except NestedScrollerComponent and its subclasses reports true.
   */
  public boolean isNotNestedScroller() {
    return !(this instanceof NestedScrollerComponent);
  }
}
