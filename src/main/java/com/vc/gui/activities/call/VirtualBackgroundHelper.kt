/*
 * Manages self-view virtual backgrounds saved as paired JPEGs under filesDir: a full-size
 * "backgroundN" and a small "previewN" that share an index. The UI works with preview files, and
 * each selection maps a preview back to its full-size file, decodes it and passes the bitmap to
 * the native engine. The chosen path, or the blur or none marker, goes to preferences so
 * setupPrefVirtualBackground can reapply it later. Saving runs on a new thread and removal runs
 * inline, and both post EventOnBackgroundUpdate so listeners can refresh.
 */
package com.vc.gui.activities.call

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.gui.dialogs.AlertGenerator
import com.vc.model.VCEngine

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import org.greenrobot.eventbus.EventBus

class VirtualBackgroundHelper(val context: Context) {

    private val BACKGROUND_DIRECTORY_PATH = File(context.applicationContext.filesDir, "backgrounds")
    private val BACKGROUND_PREVIEW_DIRECTORY_PATH = File(context.applicationContext.filesDir, "backgrounds_previews")

    private var preferencesManager = PreferencesManager(context)

    companion object {
        const val MAXIMUM_BACKGROUND_COUNT = 8

        const val BLUR_PREF_IDENTIFIER = "BLUR"
        const val DISABLE_PREF_IDENTIFIER = "NONE"

        private const val TAG = "VirtualBackgroundHelper"
    }

    init {
        if (!BACKGROUND_DIRECTORY_PATH.exists()) {
            BACKGROUND_DIRECTORY_PATH.mkdirs()
        }
        if (!BACKGROUND_PREVIEW_DIRECTORY_PATH.exists()) {
            BACKGROUND_PREVIEW_DIRECTORY_PATH.mkdirs()
        }
    }

    /**
     * Returns preview files, not full-size ones, in listFiles order; a directory that cannot be
     * listed gives an empty list.
     */
    fun getAllBackgrounds(): MutableList<File> {
        return BACKGROUND_PREVIEW_DIRECTORY_PATH.listFiles()?.toMutableList() ?: mutableListOf()
    }

    /**
     * Takes a preview file; the matching full-size image is decoded and passed with blur off, and
     * its path becomes the saved preference.
     */
    fun setBackgroundByPreview(file: File) {
        val realBackgroundPath = getBackgroundPathByPreview(file)
        val bitmap = BitmapFactory.decodeFile(realBackgroundPath.path)
        try {
            VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(false, bitmap)
        } catch (e: OutOfMemoryError) {
            AlertGenerator.showToast(R.string.virtual_bg_error)
        }
        preferencesManager.setVirtualBackground(realBackgroundPath.path)
    }

    // Maps a preview file to its full-size background file
    private fun getBackgroundPathByPreview(file: File): File {
        // Example: .../backgrounds_previews/preview3 becomes .../backgrounds/preview3, then
        // .../backgrounds/background3; both replacements ignore case and hit every match in the
        // path.
        var replace = file.toString().replace("_previews", "", true)
        replace = replace.replace("preview", "background", true)
        return File(replace)
    }

    /**
     * Example: with background0, preview0 and background2 present, 0 is taken and 1 is free in
     * both directories, so 1 is returned; gaps left by removeBackground get reused.
     */
    private fun nextBackgroundIndex(): Int {
        var index = 0
        while (File(BACKGROUND_DIRECTORY_PATH, "background$index").exists() ||
            File(BACKGROUND_PREVIEW_DIRECTORY_PATH, "preview$index").exists()
        ) {
            index++
        }
        return index
    }

    fun setBackgroundBlur() {
        // True with a null bitmap turns blur on; the stored value equals BLUR_PREF_IDENTIFIER,
        // which setupPrefVirtualBackground checks.
        VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(true, null)
        preferencesManager.setVirtualBackground("BLUR")
    }

    fun disableVirtualBackground() {
        VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(false, null)
        preferencesManager.setVirtualBackground("NONE")
    }

    fun saveBackground(fileURI: Uri) {
        Thread {
            val realBackgroundPath = StringBuilder()
            // The index is the lowest one that neither directory uses yet, so the
            // "backgroundN"/"previewN" pair stays matched by name.
            val index = nextBackgroundIndex()
            BACKGROUND_DIRECTORY_PATH.listFiles()?.let { _ ->
                realBackgroundPath.append(BACKGROUND_DIRECTORY_PATH.path).append(File.separatorChar).append("background").append(index)
            }
            val backgroundPreview = StringBuilder()
            BACKGROUND_PREVIEW_DIRECTORY_PATH.listFiles()?.let { _ ->
                backgroundPreview.append(BACKGROUND_PREVIEW_DIRECTORY_PATH.path).append(File.separatorChar).append("preview").append(index)
            }
            // If the stream cannot be opened or the image cannot be decoded, the thread ends with
            // nothing written and no event.
            val bitmap = context.contentResolver.openInputStream(fileURI)?.use { BitmapFactory.decodeStream(it) }
                ?: return@Thread

            // The first stream is consumed by decoding, so EXIF is read from a fresh one
            val exif = (context.contentResolver.openInputStream(fileURI) ?: FileInputStream("")).use { ExifInterface(it) }
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val matrix = Matrix()
            // Only the three rotations are corrected; mirrored or transposed EXIF values keep the
            // identity matrix, so the image is copied unrotated.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }

            // A 90 or 270 degree turn swaps width and height in the result.
            val rotatedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            try {
                FileOutputStream(realBackgroundPath.toString()).use { out ->
                    rotatedBitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        out
                    )
                }
            } catch (e: Exception) {
                // Write failures are printed, and no preview or update event follows.
                e.printStackTrace()
                return@Thread
            }

            // The preview is written at quality 10 from the same rotated bitmap; if this write
            // fails, the full-size file stays and the event is still posted.
            try {
                FileOutputStream(backgroundPreview.toString()).use { out ->
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            EventBus.getDefault().post(EventOnBackgroundUpdate())
        }.start()
    }

    /**
     * Expects the preview file and deletes it along with its full-size partner; delete results are
     * ignored and the saved preference is not touched.
     */
    fun removeBackground(file: File) {
        file.delete()
        getBackgroundPathByPreview(file).delete()
        EventBus.getDefault().post(EventOnBackgroundUpdate())
    }

    class EventOnBackgroundUpdate

    /**
     * Any value other than BLUR is treated as an image path; a value naming no decodable file
     * gives a null bitmap, which matches the call in disableVirtualBackground.
     */
    fun setupPrefVirtualBackground() {
        if (preferencesManager.getVirtualBackground() == BLUR_PREF_IDENTIFIER) {
            VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(true, null)
        } else {
            val bitmap =
                BitmapFactory.decodeFile(preferencesManager.getVirtualBackground())
            VCEngine.getManagers().appLogic.jniManager.SetSelfviewBackground(false, bitmap)
        }
    }

    fun getCurrentVirtualBackground(): String {
        return preferencesManager.getVirtualBackground()
    }

    /**
     * Compares against the preview's mapped full-size path, the same string setBackgroundByPreview
     * stores.
     */
    fun isCurrentVirtualBackground(file: File): Boolean {
        return getCurrentVirtualBackground() == getBackgroundPathByPreview(file).path
    }
}
