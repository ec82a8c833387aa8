package app.buynow

import com.gardemex.app.view.buynow.BuyNowActivity

/**
 * The buy-now screen as its address callbacks see it; BuyNowActivity passes itself.
 */
typealias BuyNowOwner = BuyNowActivity

/** The owner's activity: the screen itself. */
val BuyNowOwner.activity: BuyNowActivity get() = this
