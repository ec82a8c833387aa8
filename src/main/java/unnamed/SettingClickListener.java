/*
 * Handles four setting actions on a SettingActivity. Kinds 0 to 2 first log an event through the
 * activity's AppEventsLogger, with a bundle holding a fixed app_version and the user id read from
 * the session under "user". They then open the store listing (kinds 0 and 1) or the privacy web
 * view (kind 2). Kind 3 shows the language dialog without logging, and other kinds throw
 * NullPointerException.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gardemex.app.view.setting.SettingActivity;

public final class SettingClickListener implements View.OnClickListener {
    // Selects which click action this shared listener runs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The event is logged before navigation, so the event is recorded even though the
                // app may then leave for the store.
                Bundle bundle = new Bundle();
                bundle.putString("app_version", "7.2.8");
                bundle.putString("rgo_user_id", ((SettingActivity) this.target).getUserSession().getString("user"));
                ((SettingActivity) this.target).getAppEventsLogger().logEvent("Rate App Click Event", bundle);
                ((SettingActivity) this.target).openStoreListing();
                return;
            case 1:
                // bundle is declared in case 0 but shares the switch scope, so later cases only
                // assign it, and must assign it before use.
                bundle = new Bundle();
                bundle.putString("app_version", "7.2.8");
                bundle.putString("rgo_user_id", ((SettingActivity) this.target).getUserSession().getString("user"));
                ((SettingActivity) this.target).getAppEventsLogger().logEvent("Check For Update Click Event", bundle);
                ((SettingActivity) this.target).openStoreListing();
                return;
            case 2:
                bundle = new Bundle();
                bundle.putString("app_version", "7.2.8");
                bundle.putString("rgo_user_id", ((SettingActivity) this.target).getUserSession().getString("user"));
                ((SettingActivity) this.target).getAppEventsLogger().logEvent("Privacy Policy Click Event", bundle);
                ((SettingActivity) this.target).goToPrivacyWebView();
                return;
            case 3:
                ((SettingActivity) this.target).showLanguageDialog();
                return;
            default:
                throw null;
        }
    }

    public SettingClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
