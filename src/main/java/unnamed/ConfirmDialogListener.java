package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Kinds 0 and 1 act the same: they run the stored Function0 and then dismiss the dialog.
 */
public final class ConfirmDialogListener implements d.b.a.g.i {
    // Selects which dialog action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void a(d.b.a.g materialDialog, d.b.a.b dialogAction) {
        switch (this.kind) {
            case 0:
            case 1:
                ((Function0) this.target).invoke();
                materialDialog.dismiss();
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }

    public ConfirmDialogListener(int i, Object function0) {
        this.kind = i;
        this.target = function0;
    }
}
