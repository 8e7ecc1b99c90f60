/*
 * Connects the app to the WeChat SDK for OAuth login and payment. wechatHelperInit reads the app
 * id and secret from the KGSDK config, registers this object as the activity callback and creates
 * the IWXAPI once; wechatLogin and pay call it on demand and stop if it has not succeeded. Login
 * sends a SendAuth request, and the reply delivered to onWechatAuthFinish is exchanged over HTTP
 * for an access token and open id, then for the user profile. The result reaches the stored
 * SocialAuthHandler as JSON. Failures surface as 45001 (connect or denied), 45002 (token or
 * profile) or 45003 (cancel), and the singleton keeps handler, token and open id between the
 * asynchronous steps.
 */
package com.lorlabex.sdk.Social;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.lorlabex.sdk.IActivityCallback;
import com.lorlabex.sdk.KGSDK;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.http.Callback;
import com.lorlabex.tools.http.KGRequest;
import com.lorlabex.tools.http.KGResponse;
import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KGWechatHelper implements IActivityCallback {
    private static final String LOG_TAG = "sdk-log-wechat-helper";
    /**
     * Sent as the auth request state and compared when the reply arrives; a reply carrying any
     * other state is reported as 45001, so it must not change between sending and receiving.
     */
    public static String Wechat_Request_State = "kg_wechat_sdk";
    private static KGWechatHelper instance = null;

    private String wechatAppID = null;
    private String wechatAppSecret = null;
    public  IWXAPI wxAPI = null;

    private String authCode = null;
    private String authToken = null;
    private String authOpenId = null;

    private boolean isWechatHelperInit = false;
    private KGSDK.SocialAuthHandler socialAuthHandler = null;

    /**
     * Lazily creates the single shared instance on its first call, so every caller shares the same
     * handler, token and flag fields.
     */
    public static KGWechatHelper getInstance() {
        if (instance == null) {
            instance = new KGWechatHelper();
        }
        return instance;
    }

    /**
     * The activity parameter is not read; the context comes from KGSDK. The flag is set only on
     * full success, so a missing id or secret, or any Throwable (logged and swallowed), leaves it
     * false and the next login or pay call retries.
     */
    public void wechatHelperInit(Activity activity) {
        if(isWechatHelperInit) {
            return ;
        }

        try {
            // Registration runs before the config check, so it repeats on every retry.
            KGSDK.getInstance().setActivityCallback(this);
            if (KGSDK.getInstance().getConfig() != null) {
                this.wechatAppID = KGSDK.getInstance().getConfig().getWechatAppId();
                this.wechatAppSecret = KGSDK.getInstance().getConfig().getWechatAppSecret();
            }
            KGLog.i_F(LOG_TAG, "[KGWechatHelper] appId:{0}",wechatAppID);

            if(wechatAppID == null || wechatAppSecret == null ) {
                Log.e(LOG_TAG,"[KGWechatHelper] wechatHelperInit: WechatSDK not been init !");
                return ;
            }

            wxAPI = WXAPIFactory.createWXAPI(KGSDK.getInstance().getContext(), wechatAppID);
            wxAPI.registerApp(wechatAppID);
            isWechatHelperInit = true;
        }catch (Throwable e) {
            KGLog.e(LOG_TAG,"[KGWechatHelper|wechatHelperInit] wechat init failed",e);
        }

    }

    /**
     * The handler is stored only after init succeeds, and when the client app is missing only a
     * toast is shown, so in both cases the handler receives no callback.
     */
    public void wechatLogin(KGSDK.SocialAuthHandler handler) {

        wechatHelperInit(KGTools.getActivity());

        if(! isWechatHelperInit) {
            Log.e(LOG_TAG,"[KGWechatHelper] wechatLogin: WechatSDK not been init !");
            return ;
        }
        this.socialAuthHandler = handler;

        if(!wxAPI.isWXAppInstalled()) {
			Toast.makeText(KGSDK.getInstance().getContext(),"请安装微信客户端",Toast.LENGTH_LONG).show();
            return ;
        }

        final SendAuth.Req authReq = new SendAuth.Req();
        // The userinfo scope is what lets the token later read the profile at /sns/userinfo.
        authReq.scope = "snsapi_userinfo";
        authReq.state = Wechat_Request_State;
        wxAPI.sendReq(authReq);
    }

    /**
     * ERR_AUTH_DENIED falls through into default, so denial and any unknown code both report
     * 45001; only user cancel gives 45003.
     */
    public void onWechatAuthFinish(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes only SendAuth replies are routed here; any other BaseResp type
                // would throw ClassCastException.
                final SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                String code = authResp.code;
                String state = authResp.state;
                KGLog.i(LOG_TAG, "KGWechatHelper.onWechatAuthFinish.code = " + code + " state = " + state
                        + " url = " + authResp.url + " lang = " + authResp.lang + " country = " + authResp.country);
                if (Wechat_Request_State.equals(state) && code != null) {
                    onReceivedWechatAuthCode(code);
                } else {
                    socialAuthCallback(45001, "wechat connect error");
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                socialAuthCallback(45001, "wechat connect error");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                socialAuthCallback(45003, "wechat user cancel");
                break;
        }
    }

    /**
     * A null code is stored but ends the flow without calling the handler.
     */
    public void onReceivedWechatAuthCode(String code) {
        KGLog.i(LOG_TAG,"KGWechatHelper.onReceivedWechatAuthCode: ", code);
        this.authCode = code;
        if(code != null) {
            requestWechatTokenWithCode(code);
        }
    }

    public void requestWechatTokenWithCode(String code) {
        String requestUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + wechatAppID + "&secret="
                + this.wechatAppSecret + "&code=" + code + "&grant_type=authorization_code";

        // the url carries the app secret, so only the app id is logged
        KGLog.i(LOG_TAG, "KGWechatHelper.requestWechatTokenWithCode appid: ", wechatAppID);

        // Runs asynchronously after start(). An error body without access_token makes getString
        // throw inside getWechatUserInfo, which turns it into 45002.
        KGRequest request = new KGRequest().get().url(requestUrl).callback(new Callback() {
            @Override
            public void onResponse(KGResponse response) {
                KGLog.i(LOG_TAG, "KGWechatHelper.requestWechatTokenWithCode.response: ", response);
                getWechatUserInfo(response.toJSONObject());

            }

            @Override
            public void onError(KGResponse error) {
                socialAuthCallback(45002, "wechat get user info error");
            }
        });

        request.start();
    }

    /**
     * getString throws JSONException when access_token or openid is absent, and the outer catch
     * reports 45002. The token and open id are kept in fields so the nested callback and later
     * callers can read them.
     */
    public void getWechatUserInfo(JSONObject json) {
        try {

            authToken = json.getString("access_token");
            authOpenId = json.getString("openid");

            String requestUrl = "https://api.weixin.qq.com/sns/userinfo?openid=" + authOpenId
                    + "&access_token=" + authToken;

            // the url carries the access token, so only the open id is logged
            KGLog.i(LOG_TAG, "KGWechatHelper.getWechatUserInfo openid:", authOpenId);

            KGRequest request = new KGRequest().get().url(requestUrl).callback(new Callback() {
                @Override
                public void onResponse(KGResponse response) {
                    try {
                        String res = response.string();
                        KGLog.i(LOG_TAG, "KGWechatHelper.getWechatUserInfo.response:", res);
                        JSONObject json = new JSONObject(res);
                        // getString throws when openid or nickname is missing, which the catch
                        // below reports as 45002.
                        String openID = json.getString("openid");
                        String userName = json.getString("nickname");

                        // On success the handler receives, for example,
                        // {"errorCode":0,"socialId":"o1","socialName":"Ann","socialToken":"t1"}.
                        JSONObject object = new JSONObject();
                        object.put("errorCode", 0);

                        if(openID != null ) {
                            object.put("socialId", openID);
                        }
                        if(userName != null) {
                            object.put("socialName", userName);
                        }

                        if(authToken != null) {
                            object.put("socialToken", authToken);
                        }
                        // Unlike socialAuthCallback, this call has no null check; with no handler
                        // the exception is caught and socialAuthCallback then does nothing.
                        socialAuthHandler.socialAuthFinish(object.toString());

                    } catch (Exception e) {
                        socialAuthCallback(45002, "wechat get user info error");
                    }
                }

                @Override
                public void onError(KGResponse error) {
                    socialAuthCallback(45002, "wechat get user info error");
                }
            });
            request.start();
        } catch (Exception e) {
            socialAuthCallback(45002, "wechat get user info error");
        }
    }

    /**
     * Builds, for example, {"errorCode":45003,"errorMessage":"wechat user cancel"} and drops it
     * when no handler is set.
     */
    private void socialAuthCallback(int errorCode, String msg) {
        try {
            JSONObject object = new JSONObject();
            object.put("errorCode", errorCode);
            object.put("errorMessage", msg);
            if (socialAuthHandler != null) {
                socialAuthHandler.socialAuthFinish(object.toString());
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * jsonString must carry the server-signed fields appid, partnerid, prepayid, noncestr,
     * timestamp, package and sign. A missing key throws, is only logged, and no request is sent;
     * extData travels with the request and comes back in the pay response.
     */
    public void pay(String jsonString, String extData) {

        wechatHelperInit(KGTools.getActivity());

        if(! isWechatHelperInit) {
            Log.e(LOG_TAG,"[KGWechatHelper] pay: WechatSDK not been init !");
            return ;
        }

        if (this.IsPaymentSupported()) {
            try {
                JSONObject json = new JSONObject(jsonString);

                long timeStamp = new Date().getTime() / 1000;
                KGLog.d(LOG_TAG, "KGWechatHelper.pay.timeStamp:" + timeStamp);


                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = extData;
                this.wxAPI.sendReq(req);

            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString());
            }
        }
    }

    /**
     * Reads wxAPI directly, so it may only be called after a successful init, which pay
     * guarantees. It passes only when the client is installed and its API level is at least
     * PAY_SUPPORTED_SDK_INT.
     */
    public boolean IsPaymentSupported () {
        if (!this.wxAPI.isWXAppInstalled()) {
			Toast.makeText(KGSDK.getInstance().getContext(),"请安装微信客户端",Toast.LENGTH_LONG).show();
            return false;
        } else if (this.wxAPI.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            return true;
        }
        Log.d(LOG_TAG, "KGWechatHelper.IsPaymentSupported >= Build.PAY_SUPPORTED_SDK_INT returned false");
        return false;
    }

    /**
     * The cast assumes a PayResp; a null transaction is recorded as "invalid".
     */
    public void onWechatPurchaseFinish(BaseResp baseResp) {
        final PayResp payResp = (PayResp) baseResp;
        Map<String, String> paymentResult = new HashMap<String, String>();
        paymentResult.put("errCode", "" + payResp.errCode);
        paymentResult.put("errStr", payResp.errStr);
        paymentResult.put("prepayId", payResp.prepayId);
        paymentResult.put("transaction", payResp.transaction != null ? payResp.transaction : "invalid");
    }

    /**
     * IActivityCallback hooks registered during init; every one is empty, so lifecycle events
     * change nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
