package com.sankuai.sailor.infra.contianer.mach.container;

import android.os.Bundle;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.MPBaseFragment;

/**
 * The app's Mach-Pro page inside a fragment: the bundle to show and its page parameters ride in
 * the fragment's arguments.
 */
public class SailorMPFragment extends MPBaseFragment {

    public static final String MP_PARAMS = "mach_params";

    public static SailorMPFragment newInstance(String bundleName) {
        return newInstance(bundleName, null);
    }

    public static SailorMPFragment newInstance(String bundleName, MachMap params) {
        SailorMPFragment fragment = new SailorMPFragment();
        Bundle args = new Bundle();
        args.putString(MPBaseFragment.BUNDLE_NAME, bundleName);
        if (params != null) {
            args.putSerializable(MP_PARAMS, params);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
