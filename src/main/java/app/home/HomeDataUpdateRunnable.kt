/*
 * Applies a HomeBannerResponse to the fragment: mode 0 feeds its categories to categoryList and
 * categoryListAdapter, and any other mode replaces bannerPromoList and hands it to
 * bannerPromoListAdapter.
 */
package app.home

import com.gardemex.app.model.Response.HomeBannerResponse
import com.gardemex.app.model.SubCategoryModel

class HomeDataUpdateRunnable(private val mode: Int, private val fragment: HomeFragment, private val response: HomeBannerResponse)
    : Runnable {

    override fun run() {

        when (mode) {
            0 -> {
                // addAll appends, so two mode-0 runs leave both batches in categoryList; the cast
                // throws ClassCastException unless categories is an ArrayList.
                fragment.categoryList.addAll(response.data.categories as ArrayList<SubCategoryModel>)
                fragment.categoryListAdapter.setItems(response.data.categories)
            }
            else -> {
                fragment.bannerPromoList = response.data.banner_promos
                fragment.bannerPromoListAdapter.setBanners(fragment.bannerPromoList)
            }
        }

    }

}
