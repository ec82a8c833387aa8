/*
 * Click handler for the home page that logs an analytics event and then opens a screen, chosen by
 * kind. Kind 0 logs a search click and starts the search activity, and kind 1 logs a login click
 * and starts SMS confirmation. Both event bundles carry the same two keys: a fixed app version
 * string and the user id read from the session.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardemex.app.view.aloglia.AlgoliaSearchActivity;
import com.gardemex.app.view.homepage.HomePageActivity;
import com.gardemex.app.view.login.SmsConfirmActivity;

public final class HomePageClickListener
implements View.OnClickListener {
    public final int kind;
    /**
     * Always cast to HomePageActivity, which supplies the session, the logger and the Context for
     * each Intent.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putString("app_version", "7.2.8");
                bundle.putString("rgo_user_id", ((HomePageActivity)this.target).getUserSession().getString("user"));
                ((HomePageActivity)this.target).getAppEventsLogger().logEvent("Home Algolia Click Event", bundle);
                // The event is logged before the activity starts, so the click is recorded even if
                // startActivity throws.
                Intent intent = new Intent((HomePageActivity)this.target, AlgoliaSearchActivity.class);
                ((HomePageActivity)this.target).startActivity(intent);
                return;
            }
            case 1:
                break;
            default:
                // Kinds other than 0 and 1 throw a NullPointerException.
                throw null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("app_version", "7.2.8");
        bundle.putString("rgo_user_id", ((HomePageActivity)this.target).getUserSession().getString("user"));
        ((HomePageActivity)this.target).getAppEventsLogger().logEvent("Home Login Click Event", bundle);
        Intent intent = new Intent((HomePageActivity)this.target, SmsConfirmActivity.class);
        ((HomePageActivity)this.target).startActivity(intent);
    }

    public HomePageClickListener(int n, Object object) {
        this.kind = n;
        this.target = object;
    }
}
