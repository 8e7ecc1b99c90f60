/*
 * Process-wide singleton holding the application context and the game's Config. getInstance
 * creates it lazily on the first call. init must run before getContext or getConfig return
 * anything but null, and init also hands the activity to KGTools for code that needs it.
 */
package com.lorlabex.sdk;

import android.app.Activity;
import android.content.Context;

import com.lorlabex.tools.KGTools;

public class KGSDK {
    private static KGSDK instance = null;

    private Context context = null;
    private Config config = null;
    private IActivityCallback activityCallback = null;

    public static KGSDK getInstance() {
        if (instance == null) {
            instance = new KGSDK();
        }
        return instance;
    }

    /** The game's start call. */
    public void init(Activity activity, Config config) {
        // Keeps the application context rather than the activity, so the stored context lives as
        // long as the process; the activity itself goes only to KGTools.
        this.context = activity.getApplicationContext();
        this.config = config;
        KGTools.setActivity(activity);
    }

    public Config getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    /** The game's settings for the SDK. */
    public static class Config {
        public String wechatAppId;
        public String wechatAppSecret;

        public String getWechatAppId() {
            return wechatAppId;
        }

        public String getWechatAppSecret() {
            return wechatAppSecret;
        }
    }

    public interface SocialAuthHandler {
        void socialAuthFinish(String json);
    }
}
