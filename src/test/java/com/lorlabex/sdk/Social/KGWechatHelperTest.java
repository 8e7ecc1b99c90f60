/*
 * Exercises KGWechatHelper's login and pay on a Robolectric device. Each test starts the game
 * through KGSDK.init with a chosen app id and secret, and can install a package named
 * com.tencent.mm so that WeChat counts as present. It then reads what reached WeChat from the
 * sendReq lines logged under the stub-wechat tag. Login results come back as JSON text into a
 * blocking queue. Where a test needs the WeChat web API, a WechatApiServer serves it on this
 * machine.
 */
package com.lorlabex.sdk.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.lorlabex.Statics;
import com.lorlabex.sdk.KGSDK;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import wechatapi.WechatApiServer;

@RunWith(RobolectricTestRunner.class)
public class KGWechatHelperTest {
    private static final String APP_ID = "wx0123";
    private static final String SECRET = "secret0123";
    private static final String ORDER = "{\"appid\":\"wx0123\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
            + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}";

    /**
     * Login results can arrive from another thread, so they are queued and taken with a timed
     * poll.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private KGWechatHelper helper;

    @Before
    public void setUp() throws Exception {
        // The helper is a singleton, so clearing its static instance gives each test a fresh one;
        // KGSDK is simply initialized again by startGame.
        Statics.set(KGWechatHelper.class, "instance", null);
        helper = KGWechatHelper.getInstance();
    }

    private void startGame(String appId, String secret, boolean wechatInstalled) {
        // setup drives the activity through create, start and resume, so init gets a live
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGSDK.Config config = new KGSDK.Config();
        config.wechatAppId = appId;
        config.wechatAppSecret = secret;
        KGSDK.getInstance().init(activity, config);
        if (wechatInstalled) {
            PackageInfo wechat = new PackageInfo();
            // A package name alone is enough for WeChat to count as installed in these tests.
            wechat.packageName = "com.tencent.mm";
            shadowOf(activity.getPackageManager()).installPackage(wechat);
        }
    }

    private static List<String> sentToWechat() {
        // Robolectric clears ShadowLog between tests, so this lists only the current test's
        // requests; other stub-wechat lines are filtered out.
        return ShadowLog.getLogsForTag("stub-wechat").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("sendReq")).collect(Collectors.toList());
    }

    private static SendAuth.Resp authResp(int errCode, String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = state;
        resp.code = code;
        return resp;
    }

    private JSONObject nextAnswer() throws Exception {
        // Twenty seconds leaves room for the two HTTP calls of a successful login; a null poll
        // result means no answer came.
        String answer = answers.poll(20, TimeUnit.SECONDS);
        assertTrue("no answer from the login", answer != null);
        return new JSONObject(answer);
    }

    @Test
    public void loginSendsAuthRequestAndEndsWithWechatUser() throws Exception {
        startGame(APP_ID, SECRET, true);
        WechatApiServer api = WechatApiServer.start(APP_ID, SECRET);
        try {
            // The auth request goes out at once, before any answer, so it can be checked right
            // away.
            helper.wechatLogin(answers::add);
            List<String> sent = sentToWechat();
            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).contains("Req scope=snsapi_userinfo state=kg_wechat_sdk"));

            // The state matches the one sent in the request, so the code gets exchanged.
            helper.onWechatAuthFinish(authResp(BaseResp.ErrCode.ERR_OK, "kg_wechat_sdk", "code-1"));
            JSONObject user = nextAnswer();
            assertEquals(0, user.getInt("errorCode"));
            String openId = user.getString("socialId");
            assertTrue(openId.matches("o[0-9a-f]{32}"));
            // The name comes from characters 1 to 6 of the openid: an openid starting o1a2b3c
            // gives player_1a2b3c.
            assertEquals("player_" + openId.substring(1, 7), user.getString("socialName"));
            assertTrue(user.getString("socialToken").matches("[0-9a-f]{32}"));
            // The code is exchanged for a token first, and only then is the user profile fetched.
            assertEquals(List.of("/sns/oauth2/access_token", "/sns/userinfo"), api.requests);
        } finally {
            api.stop();
        }
    }

    @Test
    public void unreachableApiOrWrongAppSecretGivesApiError() throws Exception {
        // With a wrong secret and no server running, the first exchange cannot reach the API.
        startGame(APP_ID, "not-the-secret", true);
        helper.wechatLogin(answers::add);
        helper.onWechatAuthFinish(authResp(BaseResp.ErrCode.ERR_OK, "kg_wechat_sdk", "code-2"));
        assertEquals(45002, nextAnswer().getInt("errorCode"));
        // Starting the server with the right secret still fails, because the helper sends the
        // wrong one; both cases give 45002.
        WechatApiServer api = WechatApiServer.start(APP_ID, SECRET);
        try {
            helper.onWechatAuthFinish(authResp(BaseResp.ErrCode.ERR_OK, "kg_wechat_sdk", "code-2"));
            assertEquals(45002, nextAnswer().getInt("errorCode"));
        } finally {
            api.stop();
        }
    }

    @Test
    public void authAnswersMapToErrorCodesAndEveryOtherAnswerFails() throws Exception {
        startGame(APP_ID, SECRET, true);
        // One login serves all four answers below, so the handler stays in place after each reply.
        helper.wechatLogin(answers::add);
        helper.onWechatAuthFinish(authResp(BaseResp.ErrCode.ERR_AUTH_DENIED, null, null));
        assertEquals(45001, nextAnswer().getInt("errorCode"));
        helper.onWechatAuthFinish(authResp(BaseResp.ErrCode.ERR_USER_CANCEL, null, null));
        assertEquals(45003, nextAnswer().getInt("errorCode"));
        // An OK answer whose state differs from kg_wechat_sdk is treated like a denial.
        helper.onWechatAuthFinish(authResp(BaseResp.ErrCode.ERR_OK, "other_state", "code-3"));
        assertEquals(45001, nextAnswer().getInt("errorCode"));
        helper.onWechatAuthFinish(authResp(-3, null, null)); // WeChat's "sent failed"
        assertEquals(45001, nextAnswer().getInt("errorCode"));
    }

    @Test
    public void withoutWechatAppLoginAndPayShowToastAndSendNothing() {
        startGame(APP_ID, SECRET, false);
        helper.wechatLogin(answers::add);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Resetting shows that pay raises its own toast, not the one left over from login.
        ShadowToast.reset();
        helper.pay(ORDER, "ext");
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Neither call reached WeChat.
        assertEquals(List.of(), sentToWechat());
    }

    @Test
    public void withoutAppIdNothingIsSent() {
        // A null app id stops both login and pay before anything is sent, even with WeChat
        // installed.
        startGame(null, SECRET, true);
        helper.wechatLogin(answers::add);
        helper.pay(ORDER, "ext");
        assertEquals(List.of(), sentToWechat());
    }

    @Test
    public void paySendsOrderFieldsAndIncompleteOrderSendsNothing() throws Exception {
        startGame(APP_ID, SECRET, true);
        helper.pay(ORDER, "ext-data-1");
        // Each order key lands on a PayReq field, for example appid to appId, noncestr to nonceStr
        // and package to packageValue, and the second argument becomes extData.
        assertEquals(List.of("sendReq appId=wx0123 PayReq appId=wx0123 partnerId=p1 prepayId=pre1 nonceStr=n1"
                + " timeStamp=1700000000 packageValue=Sign=WXPay sign=s1 extData=ext-data-1"), sentToWechat());

        // Clearing the log keeps the first pay's request out of the next check.
        ShadowLog.clear();
        JSONObject order = new JSONObject(ORDER);
        // Removing sign alone makes the order incomplete, so nothing is sent.
        order.remove("sign");
        helper.pay(order.toString(), "ext-data-2");
        assertEquals(List.of(), sentToWechat());
    }
}
