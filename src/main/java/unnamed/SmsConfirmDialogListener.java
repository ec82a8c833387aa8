/*
 * Dialog button callback whose target type depends on kind. Kind 0 treats the target as a Context,
 * dismisses the dialog and starts SmsConfirmActivity. Kind 1 treats it as a Function0, invokes it,
 * then dismisses.
 */
package unnamed;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Context;
import android.content.Intent;

import com.gardemex.app.view.login.SmsConfirmActivity;

import kotlin.jvm.functions.Function0;

public final class SmsConfirmDialogListener implements MaterialDialog.SingleButtonCallback {
    // Selects which dialog action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        switch (this.kind) {
            case 0:
                materialDialog.dismiss();
                // Cast to Context, so a kind-0 listener must be built with a Context target or
                // this throws ClassCastException.
                Intent intent = new Intent((Context) this.target, SmsConfirmActivity.class);
                ((Context) this.target).startActivity(intent);
                return;
            case 1:
                ((Function0) this.target).invoke();
                materialDialog.dismiss();
                return;
            default:
                throw null;
        }
    }

    public SmsConfirmDialogListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }
}
