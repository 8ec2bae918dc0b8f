/*
 * Sets up the Robolectric runner that every test class here uses. Classes in the backend package
 * come from the outer class loader, so the server started once by the companion is the one the
 * tests reach. Each test's sandbox gets its disk stats before the test is bootstrapped.
 */
package com.melnorel.khcloudcomputer

import backend.BackendServer
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowStatFs
import java.lang.reflect.Method

/**
 * Runs the app as a device would run it against the backend stand-in (stubs/backend), started once on a free
 * loopback port before the app is created; Constant.baseUrl reads the port from the setting khcloud.port. The
 * server's classes stay outside Robolectric's sandbox, so tests see the one running instance (its SMS outbox, its
 * captcha). Robolectric's disks report no free space unless told, so the device gets 1 GiB free before
 * MyApplication starts the plugin install.
 */
class BackendRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * doNotAcquirePackage leaves backend classes to the normal loader. BackendServer inside a test
     * is then the same class, with the same state, as the one started here.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("backend").build()

    /**
     * The shadow is reached by reflection through the sandbox because the app runs against the
     * sandbox's copy of ShadowStatFs, and registering on the outer class would set stats that
     * nothing reads. The root path gets 1 shl 18 = 262144 for each of the three block counts. This
     * happens before super.beforeTest, which sets up the application.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        sandbox.bootstrappedClass<Any>(ShadowStatFs::class.java)
            .getMethod("registerStats", String::class.java, Int::class.java, Int::class.java, Int::class.java)
            .invoke(null, "/", 1 shl 18, 1 shl 18, 1 shl 18)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    companion object {
        /**
         * Runs once per JVM when the runner class first loads, before any sandbox exists. Port 0
         * lets start pick a free port, and the number it returns is published for the app.
         */
        init {
            System.setProperty("khcloud.port", BackendServer.start(0).toString())
        }
    }
}
