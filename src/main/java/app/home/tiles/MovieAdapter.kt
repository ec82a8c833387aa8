/*
 * Fills a RecyclerView with ten identical tiles inflated from item_movie; binding sets no content,
 * so each tile shows the layout as inflated.
 */
package app.home.tiles

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardemex.app.R

import app.util.inflate

// Shows a fixed number of tiles that carry no data
internal class MovieAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Position never indexes any data, so this number alone sets how many blank tiles appear.
     */
    override fun getItemCount(): Int = 10

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return MovieViewHolder(parent.inflate(R.layout.item_movie))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast only checks the holder type and binds nothing.
        holder as MovieViewHolder
    }
}
