/*
 * Declares, as one contract, the activity events the game passes on to SDK parts: the lifecycle
 * steps, activity results, new intents, configuration changes, back presses and permission
 * answers. KGSDK keeps a single implementation, set through setActivityCallback.
 */
package com.lorlabex.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/** The game's activity events, for the SDK parts that follow them. */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onCreate();

    void onRestart();

    void onDestroy();

    void onBackPressed();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
