/*
 * Click listener that dismisses the Dialog held as target; kinds 0 and 1 act the same, and any
 * other kind throws NullPointerException through throw null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            case 1:
                ((Dialog) this.target).dismiss();
                return;
            default:
                throw null;
        }
    }

    public DialogDismissListener(int i, Object dialog) {
        this.kind = i;
        this.target = dialog;
    }
}
