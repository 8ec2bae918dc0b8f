package com.melnorel.khcloudcomputer

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import java.io.File
import java.time.Duration

/**
 * The Android host's part under Robolectric: launches the manifest's launcher activity, runs the main looper,
 * starts the activities that the app itself starts (an implicit intent goes to the app's own activity that the
 * manifest's filters give it to), hands results back, asks the user for permissions, and lets a user tap what is on
 * screen. The device's pictures are [DeviceImages]. The app was booted by Robolectric from the manifest's application
 * class.
 */
class AppHost {
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    init {
        Robolectric.setupContentProvider(DeviceImages::class.java, MediaStore.AUTHORITY)
    }
    /** The start of each activity that the host launched, for the result that it hands back. */
    private val starts = HashMap<ActivityController<Activity>, IntentForResult>()
    /** The permission request waiting for the user's answer, and the activity that asked. */
    private var asked: Pair<Activity, IntentForResult>? = null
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
     * below stops, and it comes back, with the result if it started the one over it for one, when that one finishes.
     */
    fun idle(time: Duration): AppHost {
        shadowOf(Looper.getMainLooper()).idleFor(time)
        while (true) {
            val top = stack.last()
            val next = shadowOf(app).nextStartedActivity?.let { shadowOf(top.get()).nextStartedActivityForResult }
            if (next?.intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) { asked = top.get() to next; continue }
            val component = next?.intent?.run { component ?: app.packageManager.resolveActivity(Intent(this).setDataAndType(data, resolveType(app)), 0)
                ?.activityInfo?.let { ComponentName(it.packageName, it.name) } }
            if (next != null && component == null) continue
            if (next == null && !(top.get().isFinishing && stack.size > 1)) break
            top.pause()
            if (next != null) stack.add(launch(Intent(next.intent).setComponent(component)).also { starts[it] = next }) else {
                stack.remove(top)
                val below = stack.last().restart()
                starts.remove(top)?.takeIf { it.requestCode >= 0 }
                    ?.let { shadowOf(below.get()).receiveResult(it.intent, shadowOf(top.get()).resultCode, shadowOf(top.get()).resultIntent) }
                below.resume().get().window.decorView.visibility = View.VISIBLE
            }
            top.stop().get().window.decorView.visibility = View.INVISIBLE
            if (top.get().isFinishing) top.destroy().also { stack.remove(top) }
            shadowOf(Looper.getMainLooper()).idleFor(time)
        }
        return this
    }

    /** Re-creates the showing activity from its saved state, as the system does on a rotation. */
    fun recreate(): AppHost {
        stack.last().recreate()
        return idle()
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

    /** Answers the permission request as the system's dialog would: [allow] grants it, else it is refused. */
    fun answer(allow: Boolean): AppHost {
        val (activity, request) = asked ?: error("no permission is asked")
        asked = null
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (allow) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        return idle()
    }

    /** Presses the keyboard's action key (search, send, ...) on the text field whose id name is [id], as its imeOptions say. */
    fun enter(id: String): AppHost {
        val field = find(id) as TextView
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        return idle()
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
     *  clicks the link of that text in a longer one, else reaches the nearest view from there up that takes clicks. */
    fun tap(label: String): AppHost {
        var view = find(label)
        link(view, label)?.let { it.onClick(view); return idle() }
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
            (v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == label) || link(v, label) != null)
    } ?: error("nothing named '$label' on ${describe()}")

    /** The link (a ClickableSpan) in [view]'s text whose text is [label]. */
    private fun link(view: View, label: String): ClickableSpan? = ((view as? TextView)?.text as? Spanned)?.let { text ->
        text.getSpans(0, text.length, ClickableSpan::class.java).firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == label }
    }

    fun describe(): String = buildString {
        append("showing: ").append(activity.javaClass.simpleName)
        windows().forEach { root ->
            append("\n  window ").append(root.javaClass.simpleName).append(": ").append(texts(root))
            val fields = views(root).filterIsInstance<EditText>().filter { it.isShown && it.id != View.NO_ID }
            if (fields.isNotEmpty()) append("\n    fields: ").append(fields.map { "${it.resources.getResourceEntryName(it.id)} (${it.hint})" })
            views(root).filterIsInstance<WebView>().filter { it.isShown }.forEach { append("\n    page: ").append(shadowOf(it).lastLoadedUrl) }
        }
        asked?.let { append("\n  asks: allow ").append(it.second.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.toList()).append("? (allow / deny)") }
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
