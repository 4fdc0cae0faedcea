// Stand-in for the React Native page container of the RN SDK (the RN engine is outside this project and
// nothing in the app opens an RN page). Only what the first-frame monitor's page stack reads: the class,
// and the static field it touches to see that the container is there.
package com.meituan.android.mrn.container;

import android.app.Activity;

public class MRNBaseActivity extends Activity {
    public static int r;
}
