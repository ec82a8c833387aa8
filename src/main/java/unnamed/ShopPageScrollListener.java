/*
 * Handles two clicks on ShopPageNewActivity. Kind 0 runs the back action, and kind 1 scrolls the
 * page's NestedScrollView back to its top-left corner.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.ViewIds;

import com.gardemex.app.view.shoppagenew.ShopPageNewActivity;

public final class ShopPageScrollListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ShopPageNewActivity) this.target).onBackPressed();
                return;
            case 1:
                ((NestedScrollView) ((ShopPageNewActivity) this.target).findCachedViewById(ViewIds.nsvShopPageNew)).fling(0);
                NestedScrollView nsv = (NestedScrollView) ((ShopPageNewActivity) this.target).findCachedViewById(ViewIds.nsvShopPageNew);
                // Scrolls by the negative of the current offsets over 250 ms; for example, scrollY
                // 900 gives dy -900, ending at 0.
                nsv.smoothScrollBy(0 - nsv.getScrollX(), 0 - nsv.getScrollY(), 250);
                return;
            default:
                throw null;
        }
    }

    public ShopPageScrollListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
