/*
 * Runnable that refreshes one list on the shop page. Kind 0 resets and reloads the collection
 * adapter, and kind 1 resets the product adapter and reloads it with true. Any other kind leaves
 * the switch and throws a NullPointerException.
 */
package unnamed;

import com.gardemex.app.view.shoppagenew.ShopPageNewActivity;

public final class ShopPageTask implements Runnable {
    public final int kind;
    /**
     * Cast to ShopPageNewActivity in both branches.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((ShopPageNewActivity)this.target).getCollectionAdapter().reset();
                ((ShopPageNewActivity)this.target).getCollectionAdapter().reload();
                return;
            }
            case 1: {
                ((ShopPageNewActivity)this.target).getProductAdapter().reset();
                ((ShopPageNewActivity)this.target).getProductAdapter().reload(true);
                return;
            }
        }
        throw null;
    }

    public ShopPageTask(int n, Object object) {
        this.kind = n;
        this.target = object;
    }
}
