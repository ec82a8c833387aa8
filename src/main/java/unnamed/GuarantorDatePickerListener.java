/*
 * Opens a month-only picker for the guarantor form of GuarantorInfoActivity. Kind 0 binds the
 * picker to edt_start_know_one_month and kind 1 binds it to edt_start_know_two_month. The activity
 * supplies the DatePickerDialog, and this listener shows it and then hides the year and day
 * spinners found by system id name. Any other kind throws NullPointerException.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.ViewIds;

import com.gardemex.app.view.sugardaddy.registerloanform.GuarantorInfoActivity;

public final class GuarantorDatePickerListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DatePickerDialog monthPickerDialog = ((GuarantorInfoActivity) this.target).monthPickerDialog((TextView) ((GuarantorInfoActivity) this.target).findCachedViewById(ViewIds.edt_start_know_one_month));
                // The dialog must be shown before findViewById, since its content is created on
                // show; earlier lookups would return null.
                monthPickerDialog.show();
                // Hide the year and day spinners of the system date picker
                View findViewById = monthPickerDialog.findViewById(Resources.getSystem().getIdentifier("android:id/year", null, null));
                View findViewById2 = monthPickerDialog.findViewById(Resources.getSystem().getIdentifier("android:id/day", null, null));
                // Null when this picker layout has no view with that name; the spinner is then
                // left visible.
                if (findViewById != null) {
                    // View.GONE drops the spinner from layout so only the month remains.
                    findViewById.setVisibility(8);
                }
                if (findViewById2 != null) {
                    findViewById2.setVisibility(8);
                }
                return;
            case 1:
                // Same steps as kind 0, for the second month field.
                DatePickerDialog monthPickerDialog2 = ((GuarantorInfoActivity) this.target).monthPickerDialog((TextView) ((GuarantorInfoActivity) this.target).findCachedViewById(ViewIds.edt_start_know_two_month));
                monthPickerDialog2.show();
                View findViewById3 = monthPickerDialog2.findViewById(Resources.getSystem().getIdentifier("android:id/year", null, null));
                View findViewById4 = monthPickerDialog2.findViewById(Resources.getSystem().getIdentifier("android:id/day", null, null));
                if (findViewById3 != null) {
                    findViewById3.setVisibility(8);
                }
                if (findViewById4 != null) {
                    findViewById4.setVisibility(8);
                }
                return;
            default:
                throw null;
        }
    }

    public GuarantorDatePickerListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }
}
