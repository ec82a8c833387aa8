package unnamed;

import android.view.View;
import android.widget.EditText;

import com.gardemex.app.view.wallet.TransactionActivity;

/**
 * Kind 0 opens the start date picker for input; kind 1 shows the transaction type for input.
 */
public final class TransactionClickListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;
    public final Object input;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Picking a new start date clears the end date.
                TransactionActivity._access$showStartDatePickerDialog((TransactionActivity) this.target, (EditText) this.input);
                ((TransactionActivity) this.target).getEndDate().setText("");
                return;
            case 1:
                TransactionActivity._access$showTransactionType((TransactionActivity) this.target, (EditText) this.input);
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }

    public TransactionClickListener(int i, Object target, Object obj) {
        this.kind = i;
        this.target = target;
        this.input = obj;
    }
}
