/*
 * Opens SolreVioActivity on click, using the fragment's current activity as the context.
 */
package app.home

import android.content.Intent
import android.view.View
import com.gardemex.app.view.solrevio.SolreVioActivity

class ShopPageClickListener (private val fragment: HomeFragment)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.activity, SolreVioActivity::class.java))
    }

}
