/*
 * Each enum constant tracks one timed statistics event under its project key: start begins it,
 * update adds parameters and end closes it. When no StatService is registered, every call does
 * nothing.
 */
package com.tuya.smart.deviceconfig.analysis

import com.tuya.smart.api.MicroContext
import com.tuya.smart.statapi.StatService
import java.util.UUID

/**
 * Desc: 配网打点工具类
 */
enum class ConfigBury(private val projectKey: String) {
    SPECIAL_PROJECT_TWO("6d799b6606973b1acd5264993d0798c2"); // 特殊项目-用于配网阶段打点

    companion object {
        private val statService = MicroContext.getServiceManager()
                .findServiceByInterface(StatService::class.java.name) as StatService?
    }

    /**
     * End replaces this id, so the next start opens a new event instead of reusing the closed one.
     */
    private var eventId = UUID.randomUUID().toString()

    fun start(vararg params: Pair<String, *>) {
        statService?.beginEvent(projectKey, this.eventId, null, params.toParamMap())
    }

    fun update(vararg params: Pair<String, *>) {
        statService?.trackEvent(this.eventId, null, params.toParamMap())
    }

    fun end(vararg params: Pair<String, *>) {
        statService?.endEvent(this.eventId, params.toParamMap(), null, null)
        this.eventId = UUID.randomUUID().toString()
    }

    private fun Array<out Pair<String, *>>.toParamMap() = mapOf(*this)
}
