/*
 * Provides a screen for sending feedback text with one optional picture. initView looks up the
 * views and attaches a FeedbackPresenter. initData fills the title, sets the click listeners and
 * keeps a character counter up to date, so it needs initView to have run first. Picking a picture
 * returns through onActivityResult. That method sends the image as Base64 through
 * presenter.getTupian and stores the local file path in path. The presenter's setTupian callback
 * later replaces path with the path it returns. Submitting sends the text and whatever path holds
 * at that moment.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.me.bean.TopianBean
import com.melnorel.khcloudcomputer.me.contract.FeedbackContract
import com.melnorel.khcloudcomputer.me.presenter.FeedbackPresenter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.BitmapUtils
import com.melnorel.khcloudcomputer.utils.PermissionUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.melnorel.khcloudcomputer.utils.TextUtils.noContainsEmoji
import com.melnorel.khcloudcomputer.widget.takephoto.PhotoPickerActivity
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.LogUtils
import com.norveto.basic.util.ToastUtils

import java.util.Locale

import pub.devrel.easypermissions.EasyPermissions

/**
 * 建议反馈
 */
class FeedbackActivity : BaseTitleActivity(), FeedbackContract.View, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var etFeedbackText: EditText
    private lateinit var tvRiqis: TextView
    private lateinit var jiahao: ImageView
    private lateinit var tvSubmit: TextView
    private lateinit var presenter: FeedbackPresenter
    /**
     * Set by showResult to the first picked path, which is then decoded and uploaded.
     */
    var photoPath:String?=null
    /**
     * Image path sent with the feedback: the local file path after picking, then the path from
     * setTupian once the upload replies.
     */
    var path:String?=null
    var positive:String?=null
    private var IVPOSITIVE:Int=0

    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_feedback
    }

    override fun initData() {
        title.text = "意见反馈"
        back.setOnClickListener(this)
        jiahao.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        etFeedbackText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Shows the current length against 100, e.g. 37 characters gives "37/100".
                tvRiqis.text = String.format(Locale.CHINA, "%d/100", s!!.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }


    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = FeedbackPresenter()
        presenter.attchView(this)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.white))
            .statusBarDarkFont(true)
            .init()
        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)
        etFeedbackText = contentView.findViewById(R.id.et_feedback_text)
        tvRiqis = contentView.findViewById(R.id.tv_riqis)
        jiahao = contentView.findViewById(R.id.jiahao)
        tvSubmit = contentView.findViewById(R.id.tv_submit)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.jiahao -> {
                // The gallery pick starts only inside the runnable given to
                // PermissionUtil.requestStorage; the string is the message passed for the storage
                // permission.
                PermissionUtil.requestStorage(runnable = {
                    val intent =
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        );
                    //开启一个带有返回值的Activity
                    startActivityForResult(intent, PICK_PHOTO)
                }, permissionName = "请打开存储权限")
            }

            R.id.tv_submit -> {
                // Blank text stops here with a toast, before the emoji check and before any
                // request.
                if(TextUtils.isEmpty(etFeedbackText.text.toString())){
                    ToastUtils.showToast(this,"请反馈您的意见！")
                    return
                }
                // Feedback is sent only when noContainsEmoji returns false; otherwise a toast asks
                // the user to remove emoji.
                if(!noContainsEmoji(etFeedbackText.text.toString())) {
                    val token = PreferenceUtils.getToken()
                    // No picture picked or uploaded sends an empty image path.
                    presenter.addFeedback(token, etFeedbackText.text.toString(), path ?: "")
                }else{
                    ToastUtils.showToast(this,"请先去除表情符号！")
                }


            }

        }
    }

    /**
     * Request code for both the gallery pick and the PhotoPickerActivity launch; onActivityResult
     * compares against its value 1.
     */
    private val PICK_PHOTO: Int=0x1

    internal var showCamera = true// 显示 Camera图片
    internal var selectedMode = 1
    /**
     * Opens PhotoPickerActivity with one picture allowed when read-storage permission is held.
     * Otherwise it asks for the permission through EasyPermissions, and onPermissionsGranted then
     * opens the picker.
     */
    private fun setPhotoSelection(requestCode:Int){
        val context: Context = this@FeedbackActivity
        if (EasyPermissions.hasPermissions(
                context,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            val photoPickerIntent = Intent(this@FeedbackActivity, PhotoPickerActivity::class.java)
            photoPickerIntent.putExtra("is_show_camera", showCamera)
            photoPickerIntent.putExtra("select_mode", selectedMode)
            photoPickerIntent.putExtra("max_num", 1)
            startActivityForResult(photoPickerIntent, requestCode)
        } else {
            EasyPermissions.requestPermissions(
                this@FeedbackActivity,
                "必需要的权限",
                0,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * A denial triggers the same permission request again with request code 0.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // 权限被拒绝
        EasyPermissions.requestPermissions(
            this@FeedbackActivity,
            "必需要的权限",
            0,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Opens the same picker as setPhotoSelection, always with PICK_PHOTO as the request code,
     * whatever requestCode was granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        val photoPickerIntent = Intent(this@FeedbackActivity, PhotoPickerActivity::class.java)
        photoPickerIntent.putExtra("is_show_camera", showCamera)

        photoPickerIntent.putExtra("select_mode", selectedMode)
        photoPickerIntent.putExtra("max_num", 1)

        startActivityForResult(photoPickerIntent, PICK_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1 (PICK_PHOTO) that come back with RESULT_OK are handled;
        // others are ignored.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK) {
                //得到图片的全路径
                val uri = data!!.data
                // Reads the file path of the picked content URI from the DATA column of the media
                // store; moveToFirst below must come before getString.
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                @Suppress("DEPRECATION")
                val cursor = managedQuery(uri, projection, null, null, null)
                //获得用户选择的图片的索引值
                val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst()
                //最后根据索引值获取图片路径
                path = cursor
                    .getString(column_index)
                LogUtils.e(path.toString())
                // Substring check that is case sensitive, so "/x/a.jpg" passes and "/x/a.JPG" gets
                // the wrong-type toast with nothing uploaded.
                if (path.toString().contains(".png")||path.toString().contains(".jpg")||path.toString().contains(".jpeg")){
                    // The file is decoded, Base64-encoded, sent through getTupian and shown in the
                    // plus-sign image view in place of the icon.
                    val bitmap = BitmapFactory.decodeFile(path)
                    val bitmapToBase64 = BitmapUtils.bitmapToBase64(bitmap)
                    val options = RequestOptions().fitCenter().centerCrop()

                    val token = PreferenceUtils.getToken()

                    presenter.getTupian(token,bitmapToBase64)
                    Glide.with(this)
                        .load(path)
                        .apply(options)
                        .into(jiahao)


                }else{
                    ToastUtils.showToast(this, "上传类型有误请重新选择")
                }


            }
        }
    }

    var mResults: ArrayList<String>? = null

    /**
     * Keeps a copy of the picked paths in mResults and uses only the first one. It uploads that
     * file as Base64 and loads it into the given image view.
     */
    private fun showResult(paths: ArrayList<String>, iv:ImageView) {
        if (mResults == null) {
            mResults = ArrayList()
        }
        mResults!!.clear()

        mResults!!.addAll(paths)
        photoPath = mResults?.get(0)
        val options = RequestOptions().fitCenter().centerCrop()
        val bitmap = BitmapFactory.decodeFile(photoPath)
        val bitmapToBase64 = BitmapUtils.bitmapToBase64(bitmap)

        val token = PreferenceUtils.getToken()

        presenter.getTupian(token,bitmapToBase64)
        Glide.with(this)
            .load(mResults?.get(0))
            .apply(options)
            .into(iv)
    }
    /**
     * Detaches the presenter before the activity is torn down, so later presenter callbacks don't
     * reach this view.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Replaces the local path with the one in the upload reply. A null reply stores the text
     * "null".
     */
    override fun setTupian(data: TopianBean?) {
        path = data?.path.toString()
        LogUtils.e(data?.path.toString())
    }

    /**
     * Code -2 clears stored preferences, closes every tracked activity and opens LoginActivity.
     * The message is shown as a toast for every code.
     */
    override fun error(code: Int, msg: String) {
        if(code==-2){
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        ToastUtils.showToast(this,msg)
    }

    /**
     * Called after the feedback is added; closing the screen is the only reaction.
     */
    override fun setAddFeedback() {
       finish()
    }
}
