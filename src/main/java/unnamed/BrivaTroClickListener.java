package unnamed;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ViewIds;

import app.brivatro.ui.BrivaTroAdapter;

import com.gardemex.app.view.brivatro.BrivaTroActivity;

public final class BrivaTroClickListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((DrawerLayout) ((BrivaTroActivity) this.target).findCachedViewById(ViewIds.dlBrivaTro)).openDrawer(GravityCompat.END);
                return;
            case 1:
                ((BrivaTroActivity) this.target).minPrice = "";
                ((BrivaTroActivity) this.target).maxPrice = "";
                ((BrivaTroActivity) this.target).sortBy = "";
                // Reset the product list and tell the adapter's observers about it
                BrivaTroAdapter adapter = ((BrivaTroActivity) this.target).getProductAdapter();
                // notifyDataSetChanged must follow the clear, or the list keeps showing the old items.
                adapter.setHasLoadingItem(false);
                adapter.getProducts().clear();
                adapter.notifyDataSetChanged();
                return;
            default:
                throw null;
        }
    }

    public BrivaTroClickListener(int i, Object brivaTroActivity) {
        this.kind = i;
        this.target = brivaTroActivity;
    }
}
