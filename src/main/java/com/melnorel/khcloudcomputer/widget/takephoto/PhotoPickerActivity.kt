package com.melnorel.khcloudcomputer.widget.takephoto

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.databinding.ItemCameraLayoutBinding
import com.melnorel.khcloudcomputer.databinding.ItemFolderLayoutBinding
import com.melnorel.khcloudcomputer.databinding.ItemPhotoLayoutBinding
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils

/**
 * Picks pictures from the device's images, folder by folder (bottom bar), in a grid. Extras: is_show_camera
 * (a camera cell first), select_mode (MODE_SINGLE returns on the first tap, MODE_MULTI ticks up to max_num and
 * returns on "完成"). It also answers the gallery pick (ACTION_PICK of images). The result carries the first
 * picture's content Uri as its data, like a gallery.
 */
class PhotoPickerActivity : BaseTitleActivity() {

    class Photo(val uri: Uri)
    class Folder(val name: String) {
        val photos = ArrayList<Photo>()
    }

    private lateinit var rvPhotos: RecyclerView
    private lateinit var rvFolders: RecyclerView
    private lateinit var tvFolder: TextView
    private lateinit var tvNoPhoto: TextView
    private lateinit var tvDone: TextView

    private var showCamera = false
    private var selectMode = MODE_SINGLE
    private var maxNum = 1
    private val folders = ArrayList<Folder>()
    private var folder = Folder(ALL)
    private val selected = ArrayList<Photo>()
    private var cameraUri: Uri? = null

    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_photo_picker
    }

    override fun initParams() {
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE)
        maxNum = intent.getIntExtra(EXTRA_MAX_NUM, 1)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        contentView.findViewById<TextView>(R.id.tv_title).text = "选择图片"
        contentView.findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        cameraUri = savedInstanceState?.getParcelable(STATE_CAMERA_URI)
        tvDone = contentView.findViewById(R.id.tv_right_text)
        rvPhotos = contentView.findViewById(R.id.rv_photos)
        rvFolders = contentView.findViewById(R.id.rv_folders)
        tvFolder = contentView.findViewById(R.id.tv_folder)
        tvNoPhoto = contentView.findViewById(R.id.tv_no_photo)
        rvPhotos.layoutManager = GridLayoutManager(this, 3)
        rvPhotos.adapter = PhotoAdapter()
        rvFolders.layoutManager = LinearLayoutManager(this)
        rvFolders.adapter = FolderAdapter()
        tvFolder.setOnClickListener {
            rvFolders.visibility = if (rvFolders.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        tvDone.visibility = if (selectMode == MODE_MULTI) View.VISIBLE else View.GONE
        tvDone.setOnClickListener { if (selected.isNotEmpty()) finishWith(selected[0]) }
    }

    override fun initData() {
        loadPhotos()
        showFolder(folders[0])
        updateDone()
    }

    /** Reads every jpeg/png image, newest first, into "所有图片" and one folder per bucket. */
    private fun loadPhotos() {
        folders.clear()
        val all = Folder(ALL)
        folders.add(all)
        val byName = LinkedHashMap<String, Folder>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
            arrayOf("image/jpeg", "image/png"), MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // the caller reads the picked picture's file path, so pictures without one are left out
                if (cursor.getString(1) == null) continue
                val photo = Photo(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)))
                all.photos.add(photo)
                val bucket = cursor.getString(2) ?: ""
                byName.getOrPut(bucket) { Folder(bucket) }.photos.add(photo)
            }
        }
        folders.addAll(byName.values)
        rvFolders.adapter?.notifyDataSetChanged()
    }

    private fun showFolder(folder: Folder) {
        this.folder = folder
        tvFolder.text = folder.name
        rvFolders.visibility = View.GONE
        tvNoPhoto.visibility = if (folder.photos.isEmpty() && !cameraShown()) View.VISIBLE else View.GONE
        rvPhotos.adapter?.notifyDataSetChanged()
        rvFolders.adapter?.notifyDataSetChanged()
    }

    private fun cameraShown() = showCamera && folder === folders.firstOrNull()

    private fun onPhotoClick(photo: Photo) {
        if (selectMode == MODE_SINGLE) {
            finishWith(photo)
            return
        }
        if (selected.remove(photo)) {
            // unticked
        } else if (selected.size >= maxNum) {
            ToastUtils.showToast(this, "最多只能选择${maxNum}张图片")
            return
        } else {
            selected.add(photo)
        }
        updateDone()
        rvPhotos.adapter?.notifyDataSetChanged()
    }

    private fun updateDone() {
        tvDone.text = "完成(${selected.size}/$maxNum)"
    }

    /** The camera writes straight into a new MediaStore entry, which becomes the picked picture. */
    private fun openCamera() {
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })
        if (uri == null) {
            ToastUtils.showToast(this, "无法创建图片")
            return
        }
        cameraUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        try {
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: ActivityNotFoundException) {
            cameraUri = null
            contentResolver.delete(uri, null, null)
            ToastUtils.showToast(this, "没有可用的相机")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraUri?.let { outState.putParcelable(STATE_CAMERA_URI, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = cameraUri ?: return
        if (requestCode != REQUEST_CAMERA) return
        cameraUri = null
        if (resultCode != Activity.RESULT_OK) {
            contentResolver.delete(uri, null, null)
            return
        }
        finishWith(Photo(uri))
    }

    private fun finishWith(photo: Photo) {
        val result = Intent()
        result.data = photo.uri
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private fun offset() = if (cameraShown()) 1 else 0

        override fun getItemViewType(position: Int) = if (position < offset()) TYPE_CAMERA else TYPE_PHOTO

        override fun getItemCount() = folder.photos.size + offset()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = if (viewType == TYPE_CAMERA) ItemCameraLayoutBinding.inflate(inflater, parent, false).root
            else ItemPhotoLayoutBinding.inflate(inflater, parent, false).root
            return object : RecyclerView.ViewHolder(root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                holder.itemView.setOnClickListener { openCamera() }
                return
            }
            val photo = folder.photos[position - offset()]
            val item = ItemPhotoLayoutBinding.bind(holder.itemView)
            Glide.with(item.imageviewPhoto).load(photo.uri).centerCrop().into(item.imageviewPhoto)
            val ticked = selected.contains(photo)
            item.checkmark.visibility = if (selectMode == MODE_MULTI) View.VISIBLE else View.GONE
            item.checkmark.isSelected = ticked
            item.mask.visibility = if (ticked) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onPhotoClick(photo) }
        }
    }

    private inner class FolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = folders.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                ItemFolderLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = ItemFolderLayoutBinding.bind(holder.itemView)
            val entry = folders[position]
            item.textviewFolderName.text = entry.name
            item.textviewPhotoNum.text = "${entry.photos.size}张"
            val cover: ImageView = item.imageviewFolderImg
            entry.photos.firstOrNull()?.let { Glide.with(cover).load(it.uri).centerCrop().into(cover) }
            item.imageviewFolderSelect.visibility = if (entry === folder) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener { showFolder(entry) }
        }
    }

    companion object {
        const val EXTRA_SHOW_CAMERA = "is_show_camera"
        const val EXTRA_SELECT_MODE = "select_mode"
        const val EXTRA_MAX_NUM = "max_num"
        const val MODE_SINGLE = 0
        const val MODE_MULTI = 1
        private const val ALL = "所有图片"
        private const val REQUEST_CAMERA = 100
        private const val STATE_CAMERA_URI = "camera_uri"
        private const val TYPE_CAMERA = 0
        private const val TYPE_PHOTO = 1
    }
}
