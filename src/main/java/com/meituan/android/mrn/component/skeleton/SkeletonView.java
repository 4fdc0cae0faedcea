package com.meituan.android.mrn.component.skeleton;

import android.content.Context;
import android.widget.FrameLayout;

/** The placeholder an MRN page shows while it loads; once dismissed, the container no longer shows it. */
public class SkeletonView extends FrameLayout {
    public boolean dismissed;

    public SkeletonView(Context context) {
        super(context);
    }
}
