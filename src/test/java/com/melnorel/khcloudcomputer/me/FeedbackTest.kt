package com.melnorel.khcloudcomputer.me

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.me.ui.activity.FeedbackActivity
import com.melnorel.khcloudcomputer.widget.takephoto.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The device's pictures: one PNG in "Camera". */
class FakeMediaProvider : ContentProvider() {
    companion object { lateinit var file: File }

    override fun onCreate() = true
    override fun getType(uri: Uri) = "vnd.android.cursor.dir/image"
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        cursor.addRow(projection!!.map {
            when (it) {
                MediaStore.Images.Media._ID -> 7L
                MediaStore.Images.Media.DATA -> file.path
                else -> "Camera"
            }
        })
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackTest {
    @Test
    fun aPickedPictureIsUploadedAndSentWithTheFeedback() {
        FakeMediaProvider.file = File.createTempFile("shot", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        Backend.signIn("13800000501")
        val host = AppHost().idle().tap("ll_me").tap("rl_feedback")
        val feedback = host.activity as FeedbackActivity
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

        feedback.findViewById<android.view.View>(R.id.jiahao).performClick()
        val pick = shadowOf(feedback).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // the gallery pick is answered by the app's own picker
        val typed = Intent(pick.intent).setDataAndType(pick.intent.data, "vnd.android.cursor.dir/image")
        val handler = host.app.packageManager.queryIntentActivities(typed, 0).single().activityInfo.name
        assertEquals(PhotoPickerActivity::class.java.name, handler)

        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, Intent(pick.intent).setClassName(host.app, handler)).setup().get()
        picker.findViewById<RecyclerView>(R.id.rv_photos).tapRow(0)
        assertTrue(picker.isFinishing)
        shadowOf(feedback).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        host.until { feedback.path.orEmpty().startsWith(Constant.baseUrl + "cloud/android/static/upload/") }

        feedback.findViewById<EditText>(R.id.et_feedback_text).setText("画面偶尔卡顿")
        host.tap("tv_submit").until { feedback.isFinishing }
    }
}
