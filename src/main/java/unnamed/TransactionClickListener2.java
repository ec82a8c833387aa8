/*
 * Click handler whose target means something different for each kind. For 0 it is a
 * TransactionActivity, and a click opens a date picker seeded with its end date; for 1 it is a
 * BottomSheetDialog, which the click dismisses. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.gardemex.app.view.wallet.TransactionActivity;

public final class TransactionClickListener2 implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as Object because its class depends on kind, so a mismatched pair fails with a
     * ClassCastException only when clicked.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ((TransactionActivity)this.target).showDatePickerDialog(((TransactionActivity)this.target).getEndDate());
                return;
            }
            case 1:
                break;
            default:
                throw null;
        }
        ((BottomSheetDialog)this.target).dismiss();
    }

    public TransactionClickListener2(int n, Object object) {
        this.kind = n;
        this.target = object;
    }
}
