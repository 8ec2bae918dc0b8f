/*
 * Drives the feedback page end to end. A red 40×40 PNG is written into a fresh temp folder, whose
 * path goes out in the start.pictures system property, and a user is signed in and sent to
 * feedback from the Me page. Refusing the storage permission must only show a toast. Allowing it
 * opens PhotoPickerActivity, and picking the photo returns to the same FeedbackActivity, whose
 * path must become an uploaded file's URL. Submitting text must then finish the activity.
 */
package com.melnorel.khcloudcomputer.me

import android.graphics.Bitmap
import android.graphics.Color
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.BackendRunner
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.me.ui.activity.FeedbackActivity
import com.melnorel.khcloudcomputer.widget.takephoto.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackTest {
    @Test
    fun aPickedPictureIsUploadedAndSentWithTheFeedback() {
        // the device's pictures: one PNG
        val pictures = File.createTempFile("pictures", "").apply { delete(); mkdirs() }
        File(pictures, "shot.png").outputStream().use {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        System.setProperty("start.pictures", pictures.path)
        Backend.signIn("13800000501")
        val host = AppHost().idle().tap("ll_me").tap("rl_feedback")
        val feedback = host.activity as FeedbackActivity

        // the picture needs the storage permission: a refusal only says so, an allow opens the app's own picker
        host.tap("jiahao").answer(false)
        assertEquals("请打开存储权限", ShadowToast.getTextOfLatestToast())
        assertTrue(host.activity is FeedbackActivity)
        host.tap("jiahao").answer(true)
        assertTrue(host.activity is PhotoPickerActivity)
        host.tap("imageview_photo")
        assertTrue(host.activity === feedback)
        // The test waits instead of asserting, because the path is set only when the upload
        // answers; AppApi.upload hands back stored images under cloud/android/static/upload/.
        host.until { feedback.path.orEmpty().startsWith(Constant.baseUrl + "cloud/android/static/upload/") }

        host.type("et_feedback_text", "画面偶尔卡顿").tap("tv_submit").until { feedback.isFinishing }
    }
}
