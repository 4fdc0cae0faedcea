/*
 * Wires a view's click, long-click and touch events to the script calls, URL handling and data
 * merging described by a MachLayoutParams. bind must run first: it registers this handler as the
 * view's listeners only when the params carry something to act on. It also copies the script and
 * URL fields and stores the params as model, which every event handler reads afterwards. On a
 * click, extra params are merged into the model's data, the click scripts run through the model's
 * Mach, and a URL goes to the component marker or, without one, to an ACTION_VIEW intent.
 */
package com.sankuai.waimai.mach.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.mach.ComponentMarker;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.MapConsumer;
import com.sankuai.waimai.mach.parser.JsMethodName;

import java.util.Objects;
import java.util.UUID;

public final class ClickActionHandler implements View.OnClickListener, View.OnLongClickListener {
    /**
     * These fields are written only by bind, and only when the matching condition there holds, so
     * a later bind that lacks them leaves the earlier values in place.
     */
    public String url;
    public String longClickAction;
    public JsMethodName clickScript;
    public JsMethodName longClickScript;
    public JsMethodName touchDownScript;
    public JsMethodName touchCancelScript;
    public JsMethodName touchUpScript;
    public JsMethodName clickWithResultScript;
    public JsMethodName clickWithCallbackScript;
    public MachLayoutParams model;
    @NonNull
    public final View view;
    /**
     * True when either clickParams or longClickParams of the bound params is non-empty; onClick
     * then merges those maps into the model's data.
     */
    public boolean hasData;

    public ClickActionHandler(@NonNull final View view) {
        this.view = view;
    }

    /**
     * Prefers the Activity from the model's Mach as the starting context; any other context gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside an
     * Activity.
     */
    public final void openUrl(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        Context context = view.getContext();
        if (model != null && model.getNode() != null && model.getNode().getMach() != null) {
            Context activity = model.getNode().getMach().getActivity();
            if (activity != null) {
                context = activity;
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * view 与数据关联
     */
    public final void bind(@NonNull final MachLayoutParams layoutParams) {
        hasData = (!(layoutParams.clickParams == null || layoutParams.clickParams.isEmpty())) || (!(layoutParams.longClickParams == null || layoutParams.longClickParams.isEmpty()));
        // A click listener is set if there is a URL, click params or any of the three click
        // scripts; params with only a clickMethod still get one, while params with none of these
        // leave the view's current click listener untouched.
        if (!TextUtils.isEmpty(layoutParams.url) || hasData
                || layoutParams.clickMethod != null
                || layoutParams.clickWithCallbackMethod != null
                || layoutParams.clickWithResultMethod != null) {
            this.view.setOnClickListener(this);
            url = layoutParams.url;
            clickScript = layoutParams.clickMethod;
            clickWithCallbackScript = layoutParams.clickWithCallbackMethod;
            clickWithResultScript = layoutParams.clickWithResultMethod;
        }
        if (layoutParams.touchDownMethod != null || layoutParams.touchCancelMethod != null || layoutParams.touchUpMethod != null) {
            // The listener reads the touch script fields and model when each event arrives, so the
            // assignments further down in bind still take effect; returning false lets the view's
            // own click and long-click detection see the same events.
            this.view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (touchDownScript != null && model.getMach() != null) {
                                model.getMach().asyncCallJSMethod(touchDownScript.getMethodName(), touchDownScript.getArgs());
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            if (touchCancelScript != null && model.getMach() != null) {
                                model.getMach().asyncCallJSMethod(touchCancelScript.getMethodName(), touchCancelScript.getArgs());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (touchUpScript != null && model.getMach() != null) {
                                model.getMach().asyncCallJSMethod(touchUpScript.getMethodName(), touchUpScript.getArgs());
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        // Long clicks are handled when there is either a long-click action string or a long-click
        // script.
        if (!TextUtils.isEmpty(layoutParams.longClickAction) || layoutParams.longClickScript != null) {
            this.view.setOnLongClickListener(this);
            longClickAction = layoutParams.longClickAction;
            longClickScript = layoutParams.longClickScript;
        }
        if (layoutParams.touchDownMethod != null) {
            touchDownScript = layoutParams.touchDownMethod;
        }
        if (layoutParams.touchCancelMethod != null) {
            touchCancelScript = layoutParams.touchCancelMethod;
        }
        if (layoutParams.touchUpMethod != null) {
            touchUpScript = layoutParams.touchUpMethod;
        }
        if (layoutParams.elevation != null) {
            view.setElevation(layoutParams.elevation);
        }
        // model is stored last and is read without a null check by every handler, so bind must
        // have run before any listener fires.
        model = layoutParams;
    }

    @Override
    public final void onClick(View v) {
        // Reports the click to AopHelper before any handling, outside the try block.
        AopHelper.onViewClicked(v);
        try {
            Objects.toString(UUID.randomUUID());

            // Click params are put before long-click params, both into the same consumer returned
            // by getData.
            if (hasData) {
                MapConsumer consumer = model.getData();
                if (consumer != null) {
                    if (!(model.clickParams == null || model.clickParams.isEmpty())) {
                        consumer.putAll(model.clickParams);
                    }
                }
                if (consumer != null) {
                    if (!(model.longClickParams == null || model.longClickParams.isEmpty())) {
                        consumer.putAll(model.longClickParams);
                    }
                }
            }

            // Without a Mach none of the three scripts run, but the URL below is still handled.
            Mach mach = model.getMach();
            if (mach != null) {
                if (clickScript != null) {
                    mach.asyncCallJSMethod(clickScript.getMethodName(), clickScript.getArgs());
                }
                if (clickWithCallbackScript != null) {
                    // env is bound into JS just before the call, so the script sees the consumer's
                    // env as of this click.
                    MapConsumer consumer = model.getData();
                    if (consumer instanceof EnvConsumer) {
                        mach.bindDataToJS("env",
                                ((EnvConsumer) consumer).getEnv());
                    }
                    // The callback-style call passes a ClickCallback marker, while the
                    // result-style call below passes a LongClickCallback marker.
                    mach.asyncCallJSMethod(clickWithCallbackScript.getMethodName(), clickWithCallbackScript.getArgs(), new ClickCallback());
                }
                if (clickWithResultScript != null) {
                    MapConsumer consumer = model.getData();
                    if (consumer instanceof EnvConsumer) {
                        mach.bindDataToJS("env",
                                ((EnvConsumer) consumer).getEnv());
                    }
                    mach.asyncCallJSMethod(clickWithResultScript.getMethodName(), clickWithResultScript.getArgs(), new LongClickCallback());
                }
            }
            // A component marker takes over URL handling; only without one does openUrl start an
            // intent.
            if (!TextUtils.isEmpty(url)) {
                ComponentMarker componentMarker = model.getMarker();
                if (componentMarker != null) {
                    componentMarker.handleClickUrl(url, model.getNode());
                } else {
                    openUrl(v);
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Any exception from the script call or marker is swallowed and true is still returned, so
        // the long press counts as consumed and Android does not also deliver a click for it.
        try {
            if (model.getMach() != null && longClickScript != null) {
                model.getMach().asyncCallJSMethod(longClickScript.getMethodName(), longClickScript.getArgs());
            }
            if (!TextUtils.isEmpty(longClickAction)) {
                ComponentMarker componentMarker = model.getMarker();
                if (componentMarker != null) {
                    // Without a marker the long-click action string has no effect.
                    componentMarker.handleLongClick(longClickAction, model);
                }
            }
        } catch (Exception ignore) {
        }
        return true;
    }
}
