/*
 * Acts as a content provider that answers MediaStore image queries from a folder on disk. The file
 * list is read again on every call, so pictures added during a run show up. query builds an
 * in-memory cursor, openFile hands out the file itself, and writes change nothing. The row id,
 * derived from the file name, ties the rows a query returns to later getType and openFile calls.
 */
package com.melnorel.khcloudcomputer

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import java.io.File

/**
 * The device's image store (MediaStore's images) that AppHost puts in: the PNG and JPEG files of the folder that the
 * setting `start.pictures` names (none without it), newest first, with the columns that the app reads. Each row is a
 * PNG or a JPEG, so a selection of those types holds for all of them; `…/images/media` lists them, `…/images/media/ID`
 * is one, and the store's other tables (thumbnails) are empty.
 */
class DeviceImages : ContentProvider() {
    /**
     * Read again on each access. A missing property, or a folder that listFiles cannot read, gives
     * an empty list. The extension is lowercased, so PHOTO.JPG counts.
     */
    private val files: List<File>
        get() = System.getProperty("start.pictures")?.let { File(it).absoluteFile.listFiles() }.orEmpty()
            .filter { it.extension.lowercase() in TYPES }

    /** A picture's row id: it stays while the folder gains files, as long as the file's name does. */
    private val File.id get() = name.hashCode().toLong() and Int.MAX_VALUE.toLong()

    /**
     * A URI whose last segment is not a number, such as the collection URI, has no id.
     */
    private fun id(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    /**
     * first throws when no file has the id, for example after the file was removed or renamed.
     */
    private fun file(uri: Uri) = files.first { it.id == id(uri) }

    override fun onCreate() = true

    /**
     * Item URIs get their file's MIME type from TYPES; a URI without an id gets the directory
     * type.
     */
    override fun getType(uri: Uri) = id(uri)?.let { TYPES[file(uri).extension.lowercase()] } ?: "vnd.android.cursor.dir/image"

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // Without a projection, the cursor carries these five columns in this order.
        val columns = projection ?: arrayOf(Media._ID, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.MIME_TYPE, Media.DATE_ADDED)
        val cursor = MatrixCursor(columns)
        val one = id(uri)
        // Only URIs under the external images collection list anything. The store's other tables,
        // such as thumbnails, get an empty cursor with the requested columns.
        val images = uri.toString().startsWith(Media.EXTERNAL_CONTENT_URI.toString())
        // With an id only the matching file is kept; rows are ordered by newest modification
        // first.
        files.filter { images && (one == null || one == it.id) }.sortedByDescending { it.lastModified() }
            .forEach { file ->
                cursor.addRow(columns.map {
                    // Cells follow the projection's column order, and columns not handled here are
                    // null.
                    when (it) {
                        Media._ID -> file.id
                        Media.DATA -> file.path
                        Media.BUCKET_DISPLAY_NAME -> file.parentFile?.name
                        Media.MIME_TYPE -> TYPES[file.extension.lowercase()]
                        // lastModified is in milliseconds and DATE_ADDED in seconds, so 12345678
                        // ms becomes 12345.
                        Media.DATE_ADDED -> file.lastModified() / 1000
                        else -> null
                    }
                })
            }
        return cursor
    }

    /**
     * Opened read-only whatever mode is asked for; an unknown id throws from file.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * Writes are ignored: insert returns null, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    private companion object {
        val TYPES = mapOf("png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg")
    }
}
