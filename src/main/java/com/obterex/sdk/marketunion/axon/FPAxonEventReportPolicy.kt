package com.obterex.sdk.marketunion.axon

import org.json.JSONObject

/**
 * 根据配置中 Axon.eventMap 决定是否上报游戏事件。
 *
 * eventMap 缺失：业务事件使用 [defaultAxonEventName] 中的映射名。
 * eventMap 存在且 key 命中：仅上报映射值；命中但 value 为空则跳过。
 * eventMap 存在但 key 未命中：跳过。
 * app_open 不经过本类，始终会发送。
 */
class FPAxonEventReportPolicy(private val eventMap: JSONObject?) {

    /**
     * 是否上报 [mappedEvent]，以及实际发送的事件名（Axon 事件名）。
     *
     * @param mappedEvent FPMarketUnion 内部事件名，如 REGISTER、PURCHASE
     */
    fun resolveEventName(mappedEvent: String?): String? {
        if (mappedEvent.isNullOrBlank()) return null
        // No eventMap configured means the built-in names apply. An empty eventMap is different:
        // it blocks every event.
        val eventMap = eventMap ?: return defaultAxonEventName(mappedEvent)
        // A present eventMap is an allowlist, so an unlisted key is skipped even if it has a
        // built-in name.
        if (!eventMap.has(mappedEvent)) return null

        val axonEventName = eventMap.optString(mappedEvent, "")
        // A key mapped to a blank value turns that event off.
        if (axonEventName.isBlank()) return null

        return axonEventName
    }

    /**
     * eventMap 缺失时生效的默认 Axon 事件名
     */
    private fun defaultAxonEventName(mappedEvent: String?): String? {
        val eventName = mappedEvent ?: return null

        return when (eventName) {
            "REGISTER", "onRegister" -> "sign_up"
            "onLogin" -> "login"
            "PURCHASE", "orderPayed", "EVENT_ORDER_PAYED" -> "purchase"
            "onTutorialComplete" -> "tutorial_complete"
            "onCityLevelUp" -> "level_complete"
            "onVirtualResourceTransaction" -> "virtual_resource_transaction"
            "onUseProps" -> "use_prop"
            "onEnterShop" -> "game_shop_enter"
            else -> null
        }
    }
}
