/*
 * Boots the app under BackendRunner, reports the first screen, then drives the app with the
 * comma-separated tap labels and after them with the lines of a steps file that is read again each
 * time it runs dry. Every step goes through AppHost, and the step counter keeps rising across both
 * phases, so the screenshots are numbered in the order the steps ran. Between steps, and while no
 * new line has arrived, the app's looper is moved on in 200 ms slices that match the real time
 * that passed.
 */
package com.melnorel.khcloudcomputer

import android.widget.Toast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start command (README): `mvn -Pstart test` boots the app and shows the launcher activity, then takes its steps:
 * the labels of `-Dstart.tap=label,label...` to tap, or the lines of the file or pipe `-Dstart.steps=FILE`, read as it
 * grows until `quit`: `tap LABEL`, `type ID TEXT`, `enter ID` (the keyboard's action key), `allow` or `deny` (a
 * permission that the app asks for), `back`, `wait [SECONDS]`. While it waits for a step the app runs on in real time.
 * After each step it prints the screen, a new toast and a permission question, and saves target/start-N.png. The
 * setting `start.pictures` names the folder whose PNG and JPEG files are the device's pictures.
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val host = AppHost().idle()
        var step = 0
        report(host, step++)
        // Blank labels are dropped, so an unset property, an empty one or a trailing comma taps
        // nothing.
        System.getProperty("start.tap").orEmpty().split(',').filter { it.isNotBlank() }.forEach {
            host.tap(it)
            report(host, step++)
        }
        // Without a steps file the run ends after the taps.
        val steps = System.getProperty("start.steps") ?: return
        File(steps).bufferedReader().use { input ->
            while (true) {
                val line = input.readLine()?.trim()
                // At the end of the input the reader stays open: the app runs one tick, the empty
                // case loops back and readLine is tried again, so a pipe or a file still being
                // written can supply more steps.
                if (line == null) live(host, 1)
                if (line.isNullOrEmpty()) continue
                val rest = line.substringAfter(' ', "").trim()
                println("> $line")
                // runCatching keeps a bad step from ending the session; its message is printed and
                // the screen is still reported.
                runCatching {
                    // The first word picks the step. wait turns seconds into fifths, so wait 3
                    // runs 15 ticks and a bare or unreadable wait runs 10. allow compares the
                    // whole trimmed line, and quit returns from start, which closes the reader.
                    when (line.substringBefore(' ')) {
                        "tap" -> host.tap(rest)
                        "type" -> host.type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                        "enter" -> host.enter(rest)
                        "allow", "deny" -> host.answer(line == "allow")
                        "back" -> host.back()
                        "wait" -> live(host, 5 * (rest.toIntOrNull() ?: 2))
                        "quit" -> return
                        else -> error("steps: tap LABEL, type ID TEXT, enter ID, allow, deny, back, wait [SECONDS], quit")
                    }
                }.onFailure { println(it.message) }
                // Runs after failed steps too, so every step gets a numbered screenshot.
                report(host, step++)
            }
        }
    }

    /** Lets the app run for [ticks] fifths of a second of real time. */
    private fun live(host: AppHost, ticks: Int) = repeat(ticks) {
        // Sleeping first lets the backend and background threads work in real time; the looper
        // then catches up by the same 200 ms.
        Thread.sleep(200)
        host.idle(Duration.ofMillis(200))
    }

    /**
     * The last toast already printed: ShadowToast keeps returning the latest toast, and this keeps
     * it from being printed after every later step.
     */
    private var toast: Toast? = null

    private fun report(host: AppHost, step: Int) {
        println(host.describe())
        ShadowToast.getLatestToast()?.takeIf { it != toast }?.let { toast = it; println("  toast: " + ShadowToast.getTextOfLatestToast()) }
        // Each step overwrites target/start-N.png from any earlier run with the same N.
        host.screenshot(File("target/start-$step.png").absoluteFile.also { println("  screenshot: $it") })
    }
}
