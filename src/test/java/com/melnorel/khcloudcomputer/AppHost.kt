package com.melnorel.khcloudcomputer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
    /** The activities that are alive, the one showing last. */
    private val stack = arrayListOf(launch(launcherIntent()))
    val activity: Activity get() = stack.last().get()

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

    fun idle(seconds: Long = 2): AppHost = idle(Duration.ofSeconds(seconds))

    /**
     * Runs the main looper for [time], starting each activity the app starts meanwhile; as on a device, the screen
     * below stops, and it comes back when the one over it finishes.
     */
    fun idle(time: Duration): AppHost {
        shadowOf(Looper.getMainLooper()).idleFor(time)
        while (true) {
            val top = stack.last()
            val next = shadowOf(top.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (next != null && next.component == null) continue
            if (next == null && !(top.get().isFinishing && stack.size > 1)) break
            top.pause()
            if (next != null) stack.add(launch(next)) else {
                stack.remove(top)
                stack.last().restart().resume().get().window.decorView.visibility = View.VISIBLE
            }
            top.stop().get().window.decorView.visibility = View.INVISIBLE
            if (top.get().isFinishing) top.destroy().also { stack.remove(top) }
            shadowOf(Looper.getMainLooper()).idleFor(time)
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

    /** Taps the first shown view, in the newest window first, whose text or id name is [label]; as a finger's tap, it
     *  reaches the nearest view from there up that takes clicks. */
    fun tap(label: String): AppHost {
        var view = find(label)
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        return idle()
    }

    /** Presses Back: the newest window (a dialog or popup, else the activity) gets it. */
    fun back(): AppHost {
        val root = windows().first()
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        return idle()
    }

    fun find(label: String): View = windows().asSequence().flatMap { views(it) }.firstOrNull { v ->
        v.isShown && ((v as? TextView)?.text?.toString() == label ||
            (v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == label))
    } ?: error("nothing named '$label' on ${describe()}")

    fun describe(): String = buildString {
        append("showing: ").append(activity.javaClass.simpleName)
        windows().forEach { root ->
            append("\n  window ").append(root.javaClass.simpleName).append(": ").append(texts(root))
            val fields = views(root).filterIsInstance<EditText>().filter { it.isShown && it.id != View.NO_ID }
            if (fields.isNotEmpty()) append("\n    fields: ").append(fields.map { "${it.resources.getResourceEntryName(it.id)} (${it.hint})" })
        }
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
