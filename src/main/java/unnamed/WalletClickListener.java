/*
 * Click handler for the wallet screen. Kinds 0 to 3 open the transaction list for Cash, EMoney,
 * Point and Coin respectively, kind 4 shows the wallet bottom sheet, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import com.gardemex.app.view.wallet.WalletActivity;

public final class WalletClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Always cast to WalletActivity, so one activity instance can back all five listeners, each
     * with a different kind.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ((WalletActivity)this.target).openTransactionActivity("Cash");
                return;
            }
            case 1: {
                ((WalletActivity)this.target).openTransactionActivity("EMoney");
                return;
            }
            case 2: {
                ((WalletActivity)this.target).openTransactionActivity("Point");
                return;
            }
            case 3: {
                ((WalletActivity)this.target).openTransactionActivity("Coin");
                return;
            }
            case 4:
                break;
            default:
                throw null;
        }
        ((WalletActivity)this.target).showBottomSheetDialog();
    }

    public WalletClickListener(int n, Object object) {
        this.kind = n;
        this.target = object;
    }
}
