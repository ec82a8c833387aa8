/*
 * Fresco postprocessor that shrinks the source by the downsample factor, box-blurs the smaller
 * copy in native code and returns it as a new reference. The three constructor values are mutable
 * vars and are read again on every process call.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.nativecode.NativeBlurFilter
import com.facebook.imagepipeline.request.BasePostprocessor

class BlurPostprocessor(var iterations : Int,
                        var radius : Int,
                        var downsample : Int ): BasePostprocessor() {

    val paint = Paint();

    override fun process(source: Bitmap, bitmapFactory: PlatformBitmapFactory): CloseableReference<Bitmap> {

        // Integer division: a 1000x600 source with downsample 4 gives a 250x150 target, so
        // downsample must be nonzero.
        val bmpDst = bitmapFactory.createBitmap(source.width / downsample ,
            source.height / downsample)
        try {
            val bmpOut: Bitmap = bmpDst.get()
            val canvas = Canvas(bmpOut)
            canvas.drawBitmap(source, null, Rect(0, 0, bmpOut.width, bmpOut.height), paint);
            // The radius is divided by the same factor, never below 1: radius 10 with downsample 4
            // blurs with radius 2.
            NativeBlurFilter.iterativeBoxBlur(bmpOut, iterations, Math.max(1, radius / downsample))
            // The clone belongs to the caller, and the finally closes only this method's
            // reference, so the bitmap stays alive through the clone.
            return CloseableReference.cloneOrNull(bmpDst)!!
        } finally {
            CloseableReference.closeSafely(bmpDst)

        }
    }
}
