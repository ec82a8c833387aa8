/*
 * Click handler for the guarantor form that opens a year-only date picker for one of two year
 * fields, chosen by kind: 0 for the first field and 1 for the second. Each branch builds the
 * dialog through the activity and shows it. It then looks up the platform month and day spinners
 * by their system resource names and hides them.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.ViewIds;
import com.gardemex.app.view.sugardaddy.registerloanform.GuarantorInfoActivity;

public final class GuarantorInfoClickListener implements View.OnClickListener {
    /**
     * Selects the branch; any value other than 0 or 1 makes onClick throw a NullPointerException.
     */
    public final int kind;
    /**
     * Must be a GuarantorInfoActivity, as both branches cast to it.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        DatePickerDialog dialog;
        View monthView;
        View dayView;
        switch (this.kind) {
            case 0: {
                dialog = ((GuarantorInfoActivity)this.target).yearPickerDialog((TextView)((GuarantorInfoActivity)this.target).findCachedViewById(ViewIds.edt_start_know_one_year));
                dialog.show();
                // hide the month and day spinners so only the year can be picked
                monthView = dialog.findViewById(Resources.getSystem().getIdentifier("android:id/month", null, null));
                dayView = dialog.findViewById(Resources.getSystem().getIdentifier("android:id/day", null, null));
                // Either lookup can come back null, so each spinner is hidden only if found; 8 is
                // View.GONE, which also frees the spinner's space.
                if (monthView != null) {
                    monthView.setVisibility(8);
                }
                if (dayView == null) return;
                dayView.setVisibility(8);
                return;
            }
            case 1:
                break;
            default:
                throw null;
        }
        // Same steps as case 0, but the picked year goes into the second year field.
        dialog = ((GuarantorInfoActivity)this.target).yearPickerDialog((TextView)((GuarantorInfoActivity)this.target).findCachedViewById(ViewIds.edt_start_know_two_year));
        dialog.show();
        monthView = dialog.findViewById(Resources.getSystem().getIdentifier("android:id/month", null, null));
        dayView = dialog.findViewById(Resources.getSystem().getIdentifier("android:id/day", null, null));
        if (monthView != null) {
            monthView.setVisibility(8);
        }
        if (dayView == null) return;
        dayView.setVisibility(8);
    }

    public GuarantorInfoClickListener(int n, Object object) {
        this.kind = n;
        this.target = object;
    }
}
