/*
 * Static slot for the game activity: KGSDK.init fills it, and getActivity returns null until then.
 */
package com.lorlabex.tools;

import android.app.Activity;

public final class KGTools {
    private static Activity activity = null;

    /** The game's activity that the SDK was started with. */
    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }
}
