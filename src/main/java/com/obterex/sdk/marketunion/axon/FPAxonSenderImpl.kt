/*
 * Forwards game events to the AppLovin Axon SDK, which it starts from the MarketUnion.Axon section
 * of the config. init builds the report policy from that section's eventMap and starts Axon only
 * when event_key is present. The completion callback sends app_open once and marks the sender
 * initialized. sendEvent matches the internal event name, asks the shared eventReportPolicy for
 * the Axon name, and passes both to a per-event builder that turns the JSON params string into an
 * Axon parameter map for trackEvent.
 */
package com.obterex.sdk.marketunion.axon

import android.app.Activity
import android.content.Intent
import com.applovin.sdk.Axon
import com.applovin.sdk.AxonInitializationConfiguration
import com.obterex.sdk.marketunion.FPMarketUnion
import com.obterex.sdk.marketunion.IEventSender
import com.lorlabex.tools.JsonUtil
import com.lorlabex.tools.KGActivityLifecycle
import com.lorlabex.tools.KGLog
import com.lorlabex.tools.extend.ifFalse
import kg.sdk.market.ad_union.axon.SdkInfo
import org.json.JSONObject

class FPAxonSenderImpl : KGActivityLifecycle.LifecycleCallback(), IEventSender {

    companion object {
        init {
            SdkInfo.print()
        }

        /**
         * Test advertising id kept until the next init that has an event_key; that init clears it,
         * so setTestGaid must be called before init and applies to one initialization only.
         */
        private var mGaid: String? = null

        @JvmStatic
        fun setTestGaid(gaid: String?) {
            mGaid = gaid
        }
    }

    /**
     * Starts with a null map, so until init runs every event resolves through the default name
     * table; each init replaces it with a policy built from the config's eventMap.
     */
    private var eventReportPolicy = FPAxonEventReportPolicy(null)

    override fun init() {
        val config = FPMarketUnion.getConfig()
        val exConfig = JsonUtil.optJObject(config, "MarketUnion")
        val axonConfig = JsonUtil.optJObject(exConfig, "Axon")
        init(axonConfig)
    }

    override fun init(config: JSONObject?) {
        KGLog.d("sdk-log-FPMarketUnion", "FPAxonSenderImpl::init > config: $config")
        // This registration is what lets onNewIntent receive deep-link intents.
        KGActivityLifecycle.instance().registerLifecycle(this)

        // Replaced before the key check, so the eventMap takes effect even when event_key is
        // missing and Axon never starts.
        eventReportPolicy = FPAxonEventReportPolicy(JsonUtil.optJObject(config, "eventMap"))

        val sdkKey = JsonUtil.optStr(config, "event_key", null)

        // Without event_key, Axon is never initialized, isInit stays false and app_open is not
        // sent.
        if (sdkKey != null) {
            runCatching {
                val builder = AxonInitializationConfiguration.builder(sdkKey)
                val gaid = mGaid
                val testDeviceAdvertisingIds = gaid?.let { listOf(it) }
                // Cleared before build, so a later init does not reuse the id even if the
                // initialization below throws.
                mGaid = null
                val initConfig = builder.setTestDeviceAdvertisingIds(testDeviceAdvertisingIds).build()
                initConfig.testDeviceAdvertisingIds?.forEach { gaid ->
                    KGLog.i("sdk-log-FPMarketUnion", "FPAxonSenderImpl::init > test device gaid: $gaid")
                }
                Axon.getInstance().initialize(initConfig) {
                    KGLog.i("sdk-log-FPMarketUnion", "FPAxonSenderImpl::init > Axon SDK initialized successfully")
                    // app_open bypasses eventReportPolicy and is sent only on the first successful
                    // initialization; on any later callback isInit is already true, so it is
                    // skipped.
                    isInit.ifFalse {
                        trackEvent("app_open")
                    }
                    isInit = true
                }
            }.onFailure {
                KGLog.e("sdk-log-FPMarketUnion", "FPAxonSenderImpl::init > error", it)
            }
        }
    }

    override fun onNewIntent(activity: Activity?, intent: Intent?) {
        // Only VIEW intents that carry a data URI reach Axon; all other intents are ignored.
        if (intent?.action == Intent.ACTION_VIEW) {
            intent.data?.let { Axon.getInstance().processDeepLink(it) }
        }
    }

    override fun sendEvent(eventName: String?, params: String?) {
        KGLog.d("sdk-log-FPMarketUnion", "FPAxonSenderImpl::sendEvent > event:$eventName, params:$params")
        try {
            // The branch is chosen by the internal name, but the name sent comes from the policy:
            // an eventMap of onLogin to custom_login sends custom_login with no parameters, and an
            // eventMap without onLogin blocks it. Names outside these branches never reach the
            // policy.
            when (eventName) {
                "REGISTER", "onRegister" -> {
                    eventReportPolicy.resolveEventName(eventName)?.let {
                        onRegister(params, it)
                    } ?: onEventBlocked(eventName)
                }
                "onLogin" -> {
                    eventReportPolicy.resolveEventName(eventName)?.let {
                        onLogin(it)
                    } ?: onEventBlocked(eventName)
                }
                "PURCHASE", "orderPayed", "EVENT_ORDER_PAYED" -> {
                    eventReportPolicy.resolveEventName(eventName)?.let {
                        onPurchase(params, it)
                    } ?: onEventBlocked(eventName)
                }
                "onTutorialComplete" -> {
                    eventReportPolicy.resolveEventName(eventName)?.let {
                        onTutorialComplete(it)
                    } ?: onEventBlocked(eventName)
                }
                "onCityLevelUp" -> {
                    eventReportPolicy.resolveEventName(eventName)?.let {
                        onCityLevelUp(params, it)
                    } ?: onEventBlocked(eventName)
                }
                "onVirtualResourceTransaction" -> {
                    eventReportPolicy.resolveEventName(eventName)?.let {
                        onVirtualResourceTransaction(params, it)
                    } ?: onEventBlocked(eventName)
                }
                "onUseProps" -> {
                    eventReportPolicy.resolveEventName(eventName)?.let {
                        onUseProps(it)
                    } ?: onEventBlocked(eventName)
                }
                "onEnterShop" -> {
                    eventReportPolicy.resolveEventName(eventName)?.let {
                        onEnterShop(it)
                    } ?: onEventBlocked(eventName)
                }
                else -> {
                    KGLog.w("sdk-log-FPMarketUnion", "FPAxonSenderImpl::sendEvent > unsupported event: $eventName")
                }
            }
        } catch (e: Exception) {
            KGLog.e("sdk-log-FPMarketUnion", "FPAxonSenderImpl::sendEvent > error, event:$eventName", e)
        }
    }

    /**
     * Set only inside Axon's initialize callback, and it also gates the one-time app_open.
     */
    private var isInit = false
    override fun isInitialized(): Boolean {
        return isInit
    }

    private fun onEventBlocked(eventName: String?) {
        KGLog.d("sdk-log-FPMarketUnion", "FPAxonSenderImpl::sendEvent > event blocked by eventMap: $eventName")
    }

    /**
     * A null parameters map selects the name-only overload; when eventService is null, nothing is
     * sent and nothing is logged.
     */
    private fun trackEvent(axonEventName: String, parameters: Map<String, Any?>? = null) {
        try {
            if (parameters == null) {
                Axon.getInstance().eventService?.trackEvent(axonEventName)
            } else {
                Axon.getInstance().eventService?.trackEvent(axonEventName, parameters)
            }
        } catch (e: Exception) {
            KGLog.e("sdk-log-FPMarketUnion", "FPAxonSenderImpl::trackEvent > report fail", e)
        }
    }

    /**
     * sign_up
     * method(String)
     * user_id(String)
     */
    private fun onRegister(params: String?, axonEventName: String) {
        val jobj = JsonUtil.buildJSONObject(params)
        // user_id prefers uid; when that yields null, fpid is read with JSONObject.optString,
        // which gives an empty string if fpid is missing too. method defaults to normal.
        val parameters = mapOf(
            "method" to JsonUtil.optStr(jobj, "method", "normal"),
            "user_id" to (JsonUtil.optStr(jobj, "uid", null) ?: jobj.optString("fpid"))
        )
        trackEvent(axonEventName, parameters)
    }

    /**
     * login
     */
    private fun onLogin(axonEventName: String) {
        // Sends only the resolved name; any params passed to sendEvent for a login are ignored.
        trackEvent(axonEventName)
    }

    /**
     * purchase
     * currency(String)：ISO 4217 格式，如 "USD"
     * value(Double)
     * transaction_id(String)
     * tax：0
     * shipping：0
     * items(array)
     * user_id(String)
     */
    private fun onPurchase(params: String?, axonEventName: String) {
        val jobj = JsonUtil.buildJSONObject(params)
        // items always holds exactly this one entry, built from goods_id.
        val item = mapOf(
            "item_id" to JsonUtil.optStr(jobj, "goods_id")
        )
        // currency falls back to USD, tax and shipping are fixed integer zeros, and user_id
        // follows the same uid-then-fpid rule as onRegister.
        val parameters = mapOf(
            "currency" to JsonUtil.optStr(jobj, "currency", "USD"),

            "value" to JsonUtil.optDouble(jobj, "purchaseAmount"),
            "transaction_id" to JsonUtil.optStr(jobj, "transaction_id"),
            "tax" to 0,
            "shipping" to 0,
            "items" to listOf(item),

            "user_id" to (JsonUtil.optStr(jobj, "uid", null) ?: jobj.optString("fpid"))
        )
        trackEvent(axonEventName, parameters)
    }

    /**
     * tutorial_complete
     */
    private fun onTutorialComplete(axonEventName: String) {
        trackEvent(axonEventName)
    }

    /**
     * level_complete
     * value(Long)：cityLevel
     */
    private fun onCityLevelUp(params: String?, axonEventName: String) {
        val jobj = JsonUtil.buildJSONObject(params)
        // cityLevel is sent as a Long under value; for example, params with cityLevel 12 give
        // value 12.
        val parameters = mapOf(
            "value" to JsonUtil.optLong(jobj, "cityLevel")
        )
        trackEvent(axonEventName, parameters)
    }

    /**
     * virtual_resource_transaction
     * resource_type(String)
     * value(Integer)
     */
    private fun onVirtualResourceTransaction(params: String?, axonEventName: String) {
        val jobj = JsonUtil.buildJSONObject(params)
        // Both fields keep the key names they have in params, with value read as an Int.
        val parameters = mapOf(
            "value" to JsonUtil.optInt(jobj, "value"),
            "resource_type" to JsonUtil.optStr(jobj, "resource_type")
        )
        trackEvent(axonEventName, parameters)
    }

    /**
     * use_prop
     */
    private fun onUseProps(axonEventName: String) {
        trackEvent(axonEventName)
    }

    /**
     * game_shop_enter
     */
    private fun onEnterShop(axonEventName: String) {
        // As with onLogin and onUseProps, any params given to sendEvent for this event are
        // ignored.
        trackEvent(axonEventName)
    }
}
