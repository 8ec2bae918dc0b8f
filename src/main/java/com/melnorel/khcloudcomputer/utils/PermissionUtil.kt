/*
 * request checks the permission against the application context. If it is already granted, the
 * runnable runs at once, on the calling thread. Otherwise it takes the tracked resumed Activity,
 * which must be a FragmentActivity, and attaches a headless PermissionFragment. It then asks for
 * the permission through that fragment. The fragment's callback either runs the runnable or shows
 * the hint toast. onActivityResumed and onActivityPaused keep the tracked Activity current.
 */
package com.melnorel.khcloudcomputer.utils

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melnorel.khcloudcomputer.MyApplication
import com.norveto.basic.util.ToastUtils
import java.lang.ref.WeakReference

/**
 * Runtime permissions asked for on behalf of the screen in front: the callers pass no Activity, so the
 * resumed one is tracked (MyApplication registers this object). The runnable runs once the permission is
 * held; a refusal shows [permissionName] as the hint.
 */
object PermissionUtil : Application.ActivityLifecycleCallbacks {
    private const val TAG = "PermissionUtil"
    /**
     * A weak reference, so an Activity that has been closed is not kept alive by this object.
     */
    private var resumed: WeakReference<Activity>? = null

    /**
     * From API 33 (TIRAMISU), image reads need READ_MEDIA_IMAGES instead of the older storage
     * permission.
     */
    private val STORAGE = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE

    fun requestStorage(runnable: () -> Unit, permissionName: String) {
        request(STORAGE, runnable, permissionName)
    }

    private fun request(permission: String, runnable: () -> Unit, permissionName: String) {
        val context = MyApplication.instance()
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            runnable()
            return
        }
        // With no resumed FragmentActivity, the method returns silently: the runnable never runs
        // and no hint is shown.
        val activity = resumed?.get() as? FragmentActivity ?: return
        val fragment = PermissionFragment()
        fragment.onResult = { granted ->
            if (granted) runnable() else ToastUtils.showToast(context, permissionName)
        }
        // commitNow attaches the fragment synchronously. requestPermissions throws
        // IllegalStateException on a fragment that is not yet attached.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        @Suppress("DEPRECATION")
        fragment.requestPermissions(arrayOf(permission), 1)
    }

    /** Headless fragment that receives the permission answer, hands it on and removes itself. */
    class PermissionFragment : Fragment() {
        var onResult: ((Boolean) -> Unit)? = null

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // An empty result, as when the request is interrupted, counts as refused, and every
            // requested permission must be granted.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            // The fragment removes itself before reporting, so each request leaves no fragment
            // behind.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            onResult?.invoke(granted)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused Activity is the tracked one, so a late pause cannot wipe an
        // Activity that has already resumed.
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
