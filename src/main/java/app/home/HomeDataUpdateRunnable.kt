package app.home

import com.gardemex.app.model.Response.HomeBannerResponse
import com.gardemex.app.model.SubCategoryModel

/**
 * Mode 0 appends categories; any other mode replaces the banners.
 */
class HomeDataUpdateRunnable(private val mode: Int, private val fragment: HomeFragment, private val response: HomeBannerResponse)
    : Runnable {

    override fun run() {

        when (mode) {
            0 -> {
                // The cast throws unless categories is an ArrayList. addAll appends, so each run
                // adds to earlier entries.
                fragment.categoryList.addAll(response.homeBanner.categories as ArrayList<SubCategoryModel>)
                fragment.categoryListAdapter.setCategories(response.homeBanner.categories)
            }
            else -> {
                fragment.bannerPromoList = response.homeBanner.banners
                fragment.bannerPromoListAdapter.setBanners(fragment.bannerPromoList)
            }
        }

    }

}
