package com.melnorel.khcloudcomputer

import backend.BackendServer
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Runs app tests against the backend stand-in (stubs/backend), started once on a free loopback port before the
 * app is created; Constant.baseUrl reads the port from the setting khcloud.port. The server's classes stay outside
 * Robolectric's sandbox, so tests see the one running instance (its SMS outbox, its captcha).
 */
class BackendRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: org.junit.runners.model.FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("backend").build()

    companion object {
        init {
            System.setProperty("khcloud.port", BackendServer.start(0).toString())
        }
    }
}
