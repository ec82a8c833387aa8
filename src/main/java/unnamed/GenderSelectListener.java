/*
 * Applies one gender choice from a selection dialog to EditProfileActivity. Kind 0 records MALE
 * and kind 1 records FEMALE. Either kind copies the label's text into the edt_gender field, shows
 * selectedIcon, hides unselectedIcon and dismisses the dialog. Each instance is built with its own
 * label, icon pair and dialog, so the icons toggle relative to the option clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;

import com.gardemex.app.view.profile.EditProfileActivity;

import me.myatminsoe.mdetect.MMEditText;

public final class GenderSelectListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;
    public final Object label;
    public final Object selectedIcon;
    public final Object unselectedIcon;
    /**
     * Every extra field is an untyped Object, cast to its view or Dialog type only when clicked.
     */
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((MMEditText) ((EditProfileActivity) this.target).findCachedViewById(ViewIds.edt_gender)).setText(((TextView) this.label).getText());
                ((EditProfileActivity) this.target).setGender("MALE");
                ((ImageView) this.selectedIcon).setVisibility(0);
                ((ImageView) this.unselectedIcon).setVisibility(4);
                ((Dialog) this.dialog).dismiss();
                return;
            case 1:
                ((MMEditText) ((EditProfileActivity) this.target).findCachedViewById(ViewIds.edt_gender)).setText(((TextView) this.label).getText());
                ((EditProfileActivity) this.target).setGender("FEMALE");
                ((ImageView) this.selectedIcon).setVisibility(0);
                ((ImageView) this.unselectedIcon).setVisibility(4);
                ((Dialog) this.dialog).dismiss();
                return;
            default:
                throw null;
        }
    }

    public GenderSelectListener(int i, Object target, Object label, Object selectedIcon, Object unselectedIcon, Object dialog) {
        this.kind = i;
        this.target = target;
        this.label = label;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.dialog = dialog;
    }
}
