/*
 * Eagerly created singleton that passes the game activity's onNewIntent on to every registered
 * LifecycleCallback, in the set's iteration order.
 */
package com.lorlabex.tools;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class KGActivityLifecycle {
    private static final KGActivityLifecycle instance = new KGActivityLifecycle();
    /**
     * A copy-on-write set ignores a second registration of an equal callback. It also lets a
     * callback register during dispatch without a ConcurrentModificationException, though a
     * callback added mid-loop waits for the next intent.
     */
    private final Set<LifecycleCallback> callbacks = new CopyOnWriteArraySet<>();

    public static KGActivityLifecycle instance() {
        return instance;
    }

    public void registerLifecycle(LifecycleCallback callback) {
        callbacks.add(callback);
    }

    /** The game's activity hands its onNewIntent here. */
    public void onNewIntent(Activity activity, Intent intent) {
        for (LifecycleCallback callback : callbacks) {
            callback.onNewIntent(activity, intent);
        }
    }

    /**
     * Empty default methods let a subclass override only the events it needs.
     */
    public static class LifecycleCallback {
        public void onNewIntent(Activity activity, Intent intent) {
        }
    }
}
