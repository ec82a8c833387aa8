/*
 * Shows bundle products as rows, each with a numbered title, a main image and a horizontal strip
 * of its variations handled by a nested BundleProductChildAdapter. The row's position is handed to
 * that child adapter so it can record its choice against the right product. add only appends data
 * and sends no change notification.
 */
package app.bundleproduct.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import app.image.buildRequest
import com.gardemex.app.model.bundleproduct.BundleProductDetailModel
import app.util.inflate

class BundleProductAdapter(
    val context: Context
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val bundleProducts = ArrayList<BundleProductDetailModel>()

    fun add(list: List<BundleProductDetailModel>){
        bundleProducts.addAll(list)
    }

    override fun getItemCount() = bundleProducts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as MainViewHolder){
        // Titles are numbered from one, so position 2 with name Chair reads "#3 Chair".
        nameText.text = StringBuilder().append('#').append(position + 1).append(' ').append(bundleProducts[position].name).toString()
        // Passing the old controller lets Fresco reuse it on rebind; imageUrl must be non-null or
        // this throws.
        imageView.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(imageView.controller)
            .setImageRequest(buildRequest(bundleProducts[position].imageUrl!!,context,0,0))
            .build()
        // A new layout manager and child adapter are made on every bind, so a rebound row shows
        // its first variation as selected again; variationAttribute and its productVariationList
        // must be non-null.
        childList.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        val adapter = BundleProductChildAdapter(context,position)
        childList.adapter = adapter
        adapter.add(bundleProducts[position].variationAttribute!!.productVariationList!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MainViewHolder(parent.inflate(R.layout.item_bundle_product_main))
    }

    /**
     * The !! makes a missing view id fail when the holder is created rather than later during
     * binding.
     */
    class MainViewHolder(view: View): RecyclerView.ViewHolder(view){
        val imageView: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.sdvBundleProductMain)!!
        val childList: RecyclerView = view.findViewById<RecyclerView>(R.id.rvBundleProductChild)!!
        val nameText: TextView = view.findViewById<TextView>(R.id.tvBundleProductName)!!
    }

}
