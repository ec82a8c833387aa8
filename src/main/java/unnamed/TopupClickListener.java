/*
 * Handles four clicks on TopupActivity. Kind 0 opens ProfitActivity and passes the current profit.
 * Kinds 1 and 2 log a click event with the fixed app_version and the session user id, then open
 * DataPlanActivity with buyType giftcard or dataplan and enterFrom topup. Kind 3 runs the
 * activity's text-field validation. Any other kind throws NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardemex.app.view.dataplan.DataPlanActivity;
import com.gardemex.app.view.topup.ProfitActivity;
import com.gardemex.app.view.topup.TopupActivity;

public final class TopupClickListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent((TopupActivity) this.target, ProfitActivity.class);
                // Profit is read at click time, so the extra carries whatever value the activity
                // holds then.
                intent.putExtra("profit", ((TopupActivity) this.target).getProfit());
                ((TopupActivity) this.target).startActivity(intent);
                return;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("app_version", "7.2.8");
                // The user id comes from the session key "user"; the event is logged before
                // DataPlanActivity starts.
                bundle.putString("rgo_user_id", ((TopupActivity) this.target).getUserSession().getString("user"));
                ((TopupActivity) this.target).getAppEventsLogger().logEvent("Top Up Gift Card Click Event", bundle);
                Intent intent2 = new Intent((TopupActivity) this.target, DataPlanActivity.class);
                // The buyType extra is the only difference from kind 2.
                intent2.putExtra("buyType", "giftcard");
                intent2.putExtra("enterFrom", "topup");
                ((TopupActivity) this.target).startActivity(intent2);
                return;
            case 2:
                Bundle bundle2 = new Bundle();
                bundle2.putString("app_version", "7.2.8");
                bundle2.putString("rgo_user_id", ((TopupActivity) this.target).getUserSession().getString("user"));
                ((TopupActivity) this.target).getAppEventsLogger().logEvent("Top Up Data Plan Click Event", bundle2);
                Intent intent3 = new Intent((TopupActivity) this.target, DataPlanActivity.class);
                // Same DataPlanActivity launch as kind 1, with buyType dataplan.
                intent3.putExtra("buyType", "dataplan");
                intent3.putExtra("enterFrom", "topup");
                ((TopupActivity) this.target).startActivity(intent3);
                return;
            case 3:
                ((TopupActivity) this.target).validateTextField();
                return;
            default:
                throw null;
        }
    }

    public TopupClickListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }
}
