/*
 * Handles clicks on TransactionActivity that target an EditText held in input. Kind 0 opens the
 * start-date picker and clears the end-date field. Kind 1 opens the transaction-type chooser.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.gardemex.app.view.wallet.TransactionActivity;

public final class TransactionClickListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;
    public final Object input;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((TransactionActivity) this.target).showStartDatePickerDialog((EditText) this.input);
                ((TransactionActivity) this.target).getEndDate().setText("");
                return;
            case 1:
                ((TransactionActivity) this.target).showTransactionType((EditText) this.input);
                return;
            default:
                throw null;
        }
    }

    public TransactionClickListener(int i, Object target, Object obj) {
        this.kind = i;
        this.target = target;
        // Untyped and cast to EditText when clicked; both kinds pass the same field to the
        // activity.
        this.input = obj;
    }
}
