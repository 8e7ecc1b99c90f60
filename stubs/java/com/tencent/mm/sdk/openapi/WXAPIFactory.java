/*
 * Stand-in for the WeChat SDK (not served here). It stands in for the WeChat app on the device:
 * WeChat counts as installed when the PackageManager knows its package, and a request sent to it
 * is logged under the tag "stub-wechat" with its fields. It never answers a payment as paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i("stub-wechat", "registerApp " + id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public int getWXAppSupportAPI() {
                // Fixed level when the package exists; WeChat's SDK reads the installed app's own.
                return isWXAppInstalled() ? Build.PAY_SUPPORTED_SDK_INT : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("stub-wechat", "sendReq appId=" + appId + " " + req);
                // Any request counts as sent; WeChat's SDK checks its arguments first.
                return isWXAppInstalled();
            }
        };
    }
}
