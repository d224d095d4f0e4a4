/*
 * Produces a lightly blurred copy of a bitmap, choosing the pipeline by platform level. From
 * Android S onward, make uses blurNew. It records the bitmap into a RenderNode that carries a blur
 * RenderEffect, renders it through a HardwareRenderer into an ImageReader surface, and wraps the
 * resulting hardware buffer as a Bitmap. On older releases, blurOld runs a RenderScript intrinsic
 * blur into a fresh ARGB_8888 bitmap. Both paths blur with radius 1.
 */
package com.vc.gui.logic.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.annotation.RequiresApi
import com.vc.model.VCEngine

class ImageBlur {
    /**
     * Make bitmap blurred
     *
     * @param input - original bitmap
     *
     * @return blurred bitmap
     */
    fun make(input: Bitmap): Bitmap? {
        // Only the S-and-later path can yield null, because blurOld falls back to returning the
        // input bitmap.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) blurNew(input)
            else blurOld(input)
    }

    /**
     * Make bitmap blur for API < Build.VERSION_CODES.S
     *
     * @return blurred bitmap, or the original one on failure
     */
    @SuppressLint("NewApi")
    private fun blurOld(input: Bitmap): Bitmap {
        // Declared outside the try so the catch can still destroy a context that was created
        // before a later step failed.
        var rsContext: RenderScript? = null
        try {
            val rsScript = RenderScript.create(VCEngine.appInfo().appCtx)
            rsContext = rsScript
            val alloc = Allocation.createFromBitmap(rsScript, input)

            val blur = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript))
            // ScriptIntrinsicBlur accepts radii above 0 up to 25, so 1 is a very light blur.
            blur.setRadius(1f)
            blur.setInput(alloc)

            val result = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
            val outAlloc = Allocation.createFromBitmap(rsScript, result)

            // forEach writes the blurred pixels into outAlloc, and copyTo then moves them into the
            // result bitmap.
            blur.forEach(outAlloc)
            outAlloc.copyTo(result)

            rsScript.destroy()
            return result
        } catch (e: Exception) {
            rsContext?.destroy()
            // On any failure the unblurred input comes back, so the caller cannot tell from the
            // result whether blurring happened.
            return input
        }
    }

    /**
     * Make bitmap blur for API >= Build.VERSION_CODES.S
     *
     * @return blurred bitmap
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun blurNew(bitmap: Bitmap): Bitmap? {
        // A capacity of one image suffices because exactly one frame is rendered; the usage flags
        // let the GPU draw into the buffer and sample it afterwards.
        val imageReader = ImageReader.newInstance(
            bitmap.width, bitmap.height, PixelFormat.RGBA_8888, 1,
            HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
        )

        val renderNode = RenderNode("BlurEffect")
        val hardwareRenderer = HardwareRenderer()

        hardwareRenderer.setSurface(imageReader.surface)
        hardwareRenderer.setContentRoot(renderNode)
        renderNode.setPosition(0, 0, imageReader.width, imageReader.height)
        // MIRROR tiling makes the blur sample reflected edge pixels, so the borders do not fade
        // toward transparency.
        val blurRenderEffect = RenderEffect.createBlurEffect(1f, 1f, Shader.TileMode.MIRROR)
        renderNode.setRenderEffect(blurRenderEffect)

        val renderCanvas = renderNode.beginRecording()
        renderCanvas.drawBitmap(bitmap, 0f, 0f, null)
        renderNode.endRecording()

        // Waiting for present ensures the frame has reached the ImageReader before
        // acquireNextImage is called.
        hardwareRenderer.createRenderRequest()
            .setWaitForPresent(true)
            .syncAndDraw()

        // Unlike blurOld, failures here are thrown to the caller of make instead of falling back
        // to the input.
        val image = imageReader.acquireNextImage()
            ?: throw RuntimeException("No Image")
        val hardwareBuffer = image.hardwareBuffer
            ?: throw RuntimeException("No HardwareBuffer")
        val blurredBitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null)
        hardwareBuffer.close()
        image.close()
        imageReader.close()
        renderNode.discardDisplayList()
        hardwareRenderer.destroy()

        return blurredBitmap
    }
}
