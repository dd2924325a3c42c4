// Stand-in for the AdinCube ad SDK: it reaches no ad network, it only logs each call (tag AdinCube).
package com.adincube.sdk;

import android.app.Activity;
import android.util.Log;

public final class AdinCube {
    private static final String TAG = "AdinCube";

    private AdinCube() { }

    public static void setAppKey(String appKey) { Log.i(TAG, "setAppKey " + appKey); }

    public static final class Interstitial {
        private Interstitial() { }

        public static void init(Activity activity) { Log.i(TAG, "Interstitial.init"); }
        public static void show(Activity activity) { Log.i(TAG, "Interstitial.show"); }
    }
}
