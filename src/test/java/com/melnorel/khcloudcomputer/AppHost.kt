package com.melnorel.khcloudcomputer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The Android host's part under Robolectric: launches the manifest's launcher activity, runs the main looper,
 * starts the activities that the app itself starts, and lets a user tap what is on screen. The app was booted by
 * Robolectric from the manifest's application class.
 */
class AppHost {
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    private var controller = launch(launcherIntent())
    val activity: Activity get() = controller.get()

    private fun launcherIntent(): Intent {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return main.setClassName(info.packageName, info.name)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): ActivityController<Activity> {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs the main looper for [seconds], starting each activity the app starts meanwhile. */
    fun idle(seconds: Long = 2): AppHost {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break
            if (next.component == null) continue
            val previous = controller
            controller = launch(next)
            // a screen that finished itself goes away, as on a device
            if (previous.get().isFinishing) previous.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        }
        return this
    }

    /** Runs the main looper until [done] holds, for at most 10 s, while the app's own threads (network, images) work. */
    fun until(done: () -> Boolean): AppHost {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; " + describe() }
            Thread.sleep(20)
            idle(0)
        }
        return this
    }

    /** Types [text] into the shown text field whose id name is [id]. */
    fun type(id: String, text: String): AppHost {
        (find(id) as TextView).text = text
        return this
    }

    /** Window roots, the newest (a popup or dialog over the activity) first. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { it.isShown }.reversed()
    }

    fun texts(root: View): List<String> = views(root).filterIsInstance<TextView>()
        .filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }

    fun views(root: View = activity.window.decorView): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Taps the first shown view, in the newest window first, whose text or id name is [label]. */
    fun tap(label: String): AppHost {
        find(label).performClick()
        return idle()
    }

    fun find(label: String): View = windows().asSequence().flatMap { views(it) }.firstOrNull { v ->
        v.isShown && ((v as? TextView)?.text?.toString() == label ||
            (v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == label))
    } ?: error("nothing named '$label' on ${describe()}")

    fun describe(): String = buildString {
        append("showing: ").append(activity.javaClass.simpleName)
        windows().forEach { append("\n  window ").append(it.javaClass.simpleName).append(": ").append(texts(it)) }
    }

    /** Saves the newest window as a PNG. */
    fun screenshot(file: File) {
        val root = windows().firstOrNull() ?: activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
