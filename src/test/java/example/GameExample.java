/*
 * Runs the whole game-side flow once on a Robolectric device and prints the results instead of
 * asserting them. The game first initializes KGSDK and FPMarketUnion. It then logs in with WeChat
 * against a local API server, pays, builds a help-center address, and sends market events and a
 * deep link. The printed lines come from the login answer, the server's request list and the
 * stub-wechat and stub-axon logs.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.lorlabex.sdk.KGSDK;
import com.lorlabex.sdk.Social.KGWechatHelper;
import com.lorlabex.sdk.help_center.KGConfigImpl;
import com.lorlabex.tools.KGActivityLifecycle;
import com.obterex.sdk.marketunion.FPMarketUnion;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import wechatapi.WechatApiServer;

/** The game's part, on the Robolectric device: mvn -B test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void game() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        KGSDK.Config config = new KGSDK.Config();
        config.wechatAppId = "wx-example";
        config.wechatAppSecret = "example-secret";
        // init comes first, because the WeChat helper relies on the app id set here;
        // KGWechatHelperTest shows that a null one sends nothing.
        KGSDK.getInstance().init(game, config);
        // With an eventMap only mapped events are tracked, so onLogin becomes login and PURCHASE
        // becomes purchase.
        FPMarketUnion.init(new JSONObject("{\"MarketUnion\":{\"Axon\":{\"event_key\":\"example-key\","
                + "\"eventMap\":{\"onLogin\":\"login\",\"PURCHASE\":\"purchase\"}}}}"));

        // WeChat installed on the device, WeChat's API on this machine
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        // The server's id and secret match the config; a different secret would end the login with
        // errorCode 45002.
        WechatApiServer api = WechatApiServer.start("wx-example", "example-secret");
        try {
            BlockingQueue<String> login = new LinkedBlockingQueue<>();
            // Sends the auth request; the answer arrives later in the queue.
            KGWechatHelper.getInstance().wechatLogin(login::add);
            // the game's WeChat entry activity hands WeChat's answer on
            SendAuth.Resp answer = new SendAuth.Resp();
            answer.errCode = BaseResp.ErrCode.ERR_OK;
            // The state must equal kg_wechat_sdk, the one in the auth request, or the login fails
            // with 45001.
            answer.state = "kg_wechat_sdk";
            answer.code = "code-from-wechat";
            KGWechatHelper.getInstance().onWechatAuthFinish(answer);
            // Waits up to 20 seconds and prints null if no answer came.
            System.out.println("login: " + login.poll(20, TimeUnit.SECONDS));
            System.out.println("WeChat API requests: " + api.requests);
        } finally {
            // Stopping the server in finally frees it even when the login throws.
            api.stop();
        }
        // The order fields are copied into WeChat's PayReq, and order-42 travels as extData.
        KGWechatHelper.getInstance().pay("{\"appid\":\"wx-example\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx201410\","
                + "\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"package\":\"Sign=WXPay\","
                + "\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}", "order-42");
        ShadowLog.getLogsForTag("stub-wechat").forEach(log -> System.out.println("WeChat app: " + log.msg));

        KGConfigImpl faq = new KGConfigImpl();
        faq.baseUrl = "https://help.example.com/";
        faq.os = "android";
        faq.biTrackKey = "track-1";
        faq.jsonData = "{}";
        // Without isFaqV2 this userInfo is URL-encoded into game_data on the koa/home path.
        faq.userInfo = new JSONObject("{\"uid\":\"u1\",\"serverId\":7}");
        System.out.println("FAQ address: " + faq.getEncodeFAQUrl());

        // Tracked as login, since the eventMap names it.
        FPMarketUnion.sendEvent("onLogin", null);
        FPMarketUnion.sendEvent("PURCHASE", "{\"currency\":\"USD\",\"purchaseAmount\":0.99,\"transaction_id\":\"t1\","
                + "\"goods_id\":\"gems_100\",\"uid\":\"u1\"}");
        // The sender's lifecycle callback hands this VIEW intent with data to Axon as a deep link.
        KGActivityLifecycle.instance().onNewIntent(game, new Intent(Intent.ACTION_VIEW, Uri.parse("game://shop?id=3")));
        ShadowLog.getLogsForTag("stub-axon").forEach(log -> System.out.println("Axon: " + log.msg));
    }
}
