package com.melnorel.khcloudcomputer

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): `mvn -Pstart test [-Dstart.tap=label,label...]` boots the app, shows the launcher
 * activity, then taps each label in turn, printing the screen and saving target/start-N.png after each step.
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val host = AppHost().idle()
        val taps = System.getProperty("start.tap").orEmpty().split(',').filter { it.isNotBlank() }
        report(host, 0)
        taps.forEachIndexed { i, label ->
            host.tap(label)
            report(host, i + 1)
        }
    }

    private fun report(host: AppHost, step: Int) {
        println(host.describe())
        host.screenshot(File("target/start-$step.png"))
    }
}
