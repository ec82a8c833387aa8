/*
 * Full-screen dialog that shows a list of photos: a large zoomable view for the current photo and
 * a horizontal thumbnail strip. The arguments carry the list under PHOTO_LIST_ARG and the starting
 * index under POSITION. onViewCreated loads the starting photo through a Fresco controller, whose
 * listener hands the decoded size to the PhotoDraweeView, then fills the strip through a
 * PhotoZoomAdapter. The adapter gets this dialog as its OnPhotoSelectedListener, and
 * onPhotoSelected replaces the main image with the picked entry.
 */
package app.photo.zoom

import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapter.PhotoZoomAdapter
import app.image.buildRequest
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.gardemex.app.R
import me.relex.photodraweeview.PhotoDraweeView

class PhotoGalleryDialog : DialogFragment(), PhotoZoomAdapter.OnPhotoSelectedListener {
    lateinit var photoZoomAdapter: PhotoZoomAdapter
    /**
     * Holds the photo locations from the arguments; onPhotoSelected indexes into it, so it must be
     * set before any selection.
     */
    lateinit var photoZoomList: ArrayList<String>
    lateinit var controller: PipelineDraweeControllerBuilder
    /**
     * Index in photoZoomList of the photo shown first, and the adapter's starting position.
     */
    var photoPosition: Int = 0

    companion object {
        const val PHOTO_LIST_ARG = "PHOTO_LIST_ARG"
        const val POSITION = "POSITION"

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
        requireView().findViewById<ImageButton>(ViewIds.ibPhotoZoomDialogClose).setOnClickListener {
            dismiss()
        }
        // This empty list is replaced at once by the argument list, which must be present or the
        // !! throws.
        photoZoomList = ArrayList<String>()
        photoZoomList = arguments!!.getStringArrayList(PHOTO_LIST_ARG)!!
        // getInt yields 0 when POSITION is absent, so the first photo is shown; an index outside
        // the list makes the lookup below throw.
        photoPosition = arguments!!.getInt(POSITION)
        //Setting selected photo
        val request =
            buildRequest(photoZoomList[photoPosition], context!!, 500, 400)
        controller =
            Fresco.newDraweeControllerBuilder()
        // Unlike the single-photo dialog, the request here is built with 500 and 400 as its size
        // arguments.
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

                    // Guards against a callback that arrives after the view is destroyed, when
                    // requireView would throw.
                    if (imageInfo != null && this@PhotoGalleryDialog.view?.findViewById<PhotoDraweeView>(ViewIds.pdvPhotoZoomDialog) != null) {
                        requireView().findViewById<PhotoDraweeView>(ViewIds.pdvPhotoZoomDialog).update(imageInfo.width, imageInfo.height)
                    }
                }
            })
        requireView().findViewById<PhotoDraweeView>(ViewIds.pdvPhotoZoomDialog)
            .setController(controller.build())
        //Setting the adapter
        photoZoomAdapter = PhotoZoomAdapter( context!!, this,photoPosition)
        requireView().findViewById<RecyclerView>(ViewIds.rvPhotoZoom).layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        requireView().findViewById<RecyclerView>(ViewIds.rvPhotoZoom).adapter = photoZoomAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvPhotoZoom).scrollToPosition(photoPosition)
        // The photos are appended to the adapter's own items list, and the full refresh then draws
        // every thumbnail.
        photoZoomAdapter.items.addAll(photoZoomList)
        photoZoomAdapter.notifyDataSetChanged()
    }

    /**
     * index is taken as a position in photoZoomList, and the main view loads that entry by parsed
     * URI rather than through buildRequest and the controller set up in onViewCreated.
     */
    override fun onPhotoSelected(index: Int) {
        requireView().findViewById<PhotoDraweeView>(ViewIds.pdvPhotoZoomDialog)
            .setPhotoUri(Uri.parse(photoZoomList[index]))
    }

}
