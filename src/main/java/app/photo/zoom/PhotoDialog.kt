/*
 * Full-screen dialog that shows one zoomable photo, whose location arrives in the arguments under
 * PHOTO_ARG. It reuses the photo zoom layout but hides its thumbnail list and wires the close
 * button to dismiss. The image is loaded through a Fresco controller built in onViewCreated, whose
 * listener passes the decoded image size to the PhotoDraweeView once the final image is set.
 */
package app.photo.zoom

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.image.buildRequest
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.gardemex.app.R
import me.relex.photodraweeview.PhotoDraweeView

class PhotoDialog : DialogFragment() {
    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    lateinit var photo: String
    /**
     * Kept as a field so the builder stays reachable after build() has produced the view's
     * controller.
     */
    lateinit var controller: PipelineDraweeControllerBuilder

    companion object {
        const val PHOTO_ARG = "PHOTO_ARG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_photo_zoom, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared layout holds a thumbnail RecyclerView that this single-photo dialog never
        // fills; INVISIBLE keeps its space in the layout instead of collapsing it.
        view.findViewById<RecyclerView>(ViewIds.rvPhotoZoom).visibility = View.INVISIBLE
        requireView().findViewById<ImageButton>(ViewIds.ibPhotoZoomDialogClose).setOnClickListener {
            dismiss()
        }
        // Both !! operators throw if the arguments bundle or the PHOTO_ARG entry is missing, so
        // callers must set it before showing the dialog.
        photo = arguments!!.getString(PHOTO_ARG)!!
        //Setting selected photo
        val request =
            buildRequest(photo, context!!, 0, 0)
        controller =
            Fresco.newDraweeControllerBuilder()
        // The request goes in as the low-resolution request, and the view's current controller is
        // passed as the old one so Fresco can reuse it.
        controller
            .setLowResImageRequest(request)
            .setOldController(requireView().findViewById<PhotoDraweeView>(ViewIds.pdvPhotoZoomDialog).controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    super.onFinalImageSet(id, imageInfo, animatable)

                    // The callback can arrive after the view is gone, so the nullable view
                    // property is checked first; calling requireView then would throw.
                    if (imageInfo != null && this@PhotoDialog.view?.findViewById<PhotoDraweeView>(ViewIds.pdvPhotoZoomDialog) != null) {
                        requireView().findViewById<PhotoDraweeView>(ViewIds.pdvPhotoZoomDialog).update(imageInfo.width, imageInfo.height)
                    }
                }
            })
        // The controller is built only after the listener is attached, so this load reports to it.
        requireView().findViewById<PhotoDraweeView>(ViewIds.pdvPhotoZoomDialog)
            .setController(controller.build())
    }
}
