/*
 * Drives FPMarketUnion with an Axon sender on a Robolectric device. It checks what reached Axon
 * through the initialize, trackEvent and processDeepLink lines logged under the stub-axon tag. The
 * union, the sender's test gaid, Axon's event service and the lifecycle callbacks are all static
 * or singleton state. setUp therefore clears each one, so no test sees another test's sender or
 * deep-link listener. The tests cover event-name mapping, parameter translation, repeated init,
 * bad input and deep links.
 */
package com.obterex.sdk.marketunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.applovin.sdk.Axon;
import com.lorlabex.Statics;
import com.lorlabex.tools.KGActivityLifecycle;
import com.obterex.sdk.marketunion.axon.FPAxonSenderImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FPMarketUnionTest {

    @Before
    public void setUp() throws Exception {
        // A null sender makes the next init build a new one.
        Statics.set(FPMarketUnion.class, "axonSender", null);
        Statics.set(FPAxonSenderImpl.class, "mGaid", null);
        Statics.set(Axon.getInstance(), "eventService", null);
        // A fresh callback set drops listeners registered by earlier tests' senders, which would
        // otherwise also receive deep links.
        Statics.set(KGActivityLifecycle.instance(), "callbacks", new CopyOnWriteArraySet<>());
    }

    private static void start(String axonConfig) throws Exception {
        // Wraps the Axon part in the MarketUnion.Axon nesting that FPMarketUnion.init expects.
        FPMarketUnion.init(new JSONObject("{\"MarketUnion\":{\"Axon\":" + axonConfig + "}}"));
    }

    private static List<String> axonLog(String prefix) {
        return ShadowLog.getLogsForTag("stub-axon").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void eventsReachAxonUnderTheirMappedNames() throws Exception {
        // Set before init, the gaid shows up as a test device id in the initialize line.
        FPAxonSenderImpl.setTestGaid("gaid-1");
        start("{\"event_key\":\"key-1\",\"eventMap\":{\"REGISTER\":\"sign_up\",\"PURCHASE\":\"purchase\"}}");
        assertTrue(FPMarketUnion.isInitialized());
        assertEquals(List.of("initialize key=key-1 testDeviceAdvertisingIds=[gaid-1]"), axonLog("initialize"));

        // REGISTER goes out as sign_up, with uid renamed to user_id and method=normal added.
        FPMarketUnion.sendEvent("REGISTER", "{\"uid\":\"u1\"}");
        // For PURCHASE, purchaseAmount becomes value and goods_id becomes a one-item list. fpid
        // becomes user_id, and tax and shipping are added as 0.
        FPMarketUnion.sendEvent("PURCHASE", "{\"currency\":\"EUR\",\"purchaseAmount\":4.99,"
                + "\"transaction_id\":\"t1\",\"goods_id\":\"g1\",\"fpid\":\"f1\"}");
        // init tracks app_open once, before any game event.
        assertEquals(List.of("trackEvent app_open",
                "trackEvent sign_up {method=normal, user_id=u1}",
                "trackEvent purchase {currency=EUR, value=4.99, transaction_id=t1, tax=0, shipping=0,"
                        + " items=[{item_id=g1}], user_id=f1}"), axonLog("trackEvent"));
    }

    @Test
    public void appOpenOnceAndTestGaidForOneInitOnly() throws Exception {
        FPAxonSenderImpl.setTestGaid("gaid-1");
        start("{\"event_key\":\"key-1\"}");
        // Across two inits the gaid is used only by the first and app_open is tracked once, yet
        // initialize runs both times.
        start("{\"event_key\":\"key-1\"}");
        assertEquals(List.of("initialize key=key-1 testDeviceAdvertisingIds=[gaid-1]",
                "initialize key=key-1 testDeviceAdvertisingIds=null"), axonLog("initialize"));
        assertEquals(List.of("trackEvent app_open"), axonLog("trackEvent"));
    }

    @Test
    public void eventMapIsAnAllowlistAndItsAbsenceGivesBuiltInNames() throws Exception {
        // With an eventMap, none of these three is tracked. onUseProps maps to an empty name and
        // onEnterShop is absent. onUnknown, though mapped, has no built-in handling.
        start("{\"event_key\":\"key-1\",\"eventMap\":{\"onLogin\":\"login_custom\",\"onUseProps\":\"\","
                + "\"onUnknown\":\"unknown\"}}");
        FPMarketUnion.sendEvent("onLogin", null);
        FPMarketUnion.sendEvent("onUseProps", null);
        FPMarketUnion.sendEvent("onEnterShop", null);
        FPMarketUnion.sendEvent("onUnknown", null);
        // A new init without eventMap switches to the built-in names.
        start("{\"event_key\":\"key-1\"}");
        // cityLevel 12 is sent as value=12 under level_complete.
        FPMarketUnion.sendEvent("onCityLevelUp", "{\"cityLevel\":12}");
        FPMarketUnion.sendEvent("onVirtualResourceTransaction", "{\"value\":5,\"resource_type\":\"gold\"}");
        // Still dropped, since it has no built-in name.
        FPMarketUnion.sendEvent("onUnknown", null);
        assertEquals(List.of("trackEvent app_open", "trackEvent login_custom",
                "trackEvent level_complete {value=12}",
                "trackEvent virtual_resource_transaction {value=5, resource_type=gold}"), axonLog("trackEvent"));
    }

    @Test
    public void malformedParamsAreLoggedNotThrown() throws Exception {
        start("{\"event_key\":\"key-1\"}");
        // With malformed JSON, sendEvent returns normally and only app_open stays tracked.
        FPMarketUnion.sendEvent("REGISTER", "{not json");
        assertEquals(List.of("trackEvent app_open"), axonLog("trackEvent"));
        // The failure is logged as an error under sdk-log-FPMarketUnion, naming the event.
        assertTrue(ShadowLog.getLogsForTag("sdk-log-FPMarketUnion").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("event:REGISTER")));
    }

    @Test
    public void withoutEventKeyAxonIsNotInitializedAndNothingIsTracked() throws Exception {
        // Without event_key the sender stays uninitialized, and not even initialize or app_open
        // reaches Axon.
        start("{\"eventMap\":{}}");
        FPMarketUnion.sendEvent("onLogin", null);
        assertFalse(FPMarketUnion.isInitialized());
        assertEquals(List.of(), ShadowLog.getLogsForTag("stub-axon"));
    }

    @Test
    public void viewIntentWithDataIsHandedToAxonAsDeepLink() throws Exception {
        start("{\"event_key\":\"key-1\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent reaches Axon through the lifecycle callback the sender registered during
        // start. Only ACTION_VIEW with a data URI is passed on, so the MAIN intent and the VIEW
        // intent without data are ignored.
        KGActivityLifecycle.instance().onNewIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("game://shop?id=3")));
        KGActivityLifecycle.instance().onNewIntent(activity, new Intent(Intent.ACTION_MAIN, Uri.parse("game://main")));
        KGActivityLifecycle.instance().onNewIntent(activity, new Intent(Intent.ACTION_VIEW));
        assertEquals(List.of("processDeepLink game://shop?id=3"), axonLog("processDeepLink"));
    }
}
