/*
 * Dialog button callback that, for kind 0 or 1 alike, invokes the Kotlin Function0 held as target
 * and then dismisses the dialog.
 */
package unnamed;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function0;

public final class ConfirmDialogListener implements MaterialDialog.SingleButtonCallback {
    // Selects which dialog action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        switch (this.kind) {
            case 0:
            case 1:
                ((Function0) this.target).invoke();
                // Dismiss runs only after invoke returns, so an exception from the function leaves
                // the dialog open.
                materialDialog.dismiss();
                return;
            default:
                throw null;
        }
    }

    public ConfirmDialogListener(int i, Object function0) {
        this.kind = i;
        this.target = function0;
    }
}
