/*
 * Click handler for the lucky wheel screen with three actions chosen by kind. Kind 0 acts as back
 * navigation. Kind 1 logs an own-history event and has the presenter load the user's own history.
 * Kind 2 logs a history event and loads the history for the current draw id. Both events carry the
 * app version, the user id from the session and the draw id, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gardemex.app.view.luckydraw.LuckyWheelActivity;

public final class LuckyWheelClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Always cast to LuckyWheelActivity, which also supplies the presenter that does the loading.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ((LuckyWheelActivity)this.target).onBackPressed();
                return;
            }
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putString("app_version", "7.2.8");
                bundle.putString("rgo_user_id", ((LuckyWheelActivity)this.target).getUserSession().getString("user"));
                bundle.putString("lucky_draw_id", ((LuckyWheelActivity) this.target).getLuckyDrawId());
                ((LuckyWheelActivity)this.target).getAppEventsLogger().logEvent("Lucky Wheel Own History Click Event", bundle);
                ((LuckyWheelActivity)this.target).getLuckyWheelPresenter().loadOwnHistory();
                return;
            }
            case 2:
                break;
            default:
                throw null;
        }
        // Kind 2 mirrors kind 1 but uses a different event name and passes the draw id to the
        // presenter's loadHistory.
        Bundle bundle = new Bundle();
        bundle.putString("app_version", "7.2.8");
        bundle.putString("rgo_user_id", ((LuckyWheelActivity)this.target).getUserSession().getString("user"));
        bundle.putString("lucky_draw_id", ((LuckyWheelActivity) this.target).getLuckyDrawId());
        ((LuckyWheelActivity)this.target).getAppEventsLogger().logEvent("Lucky Wheel History Click Event", bundle);
        ((LuckyWheelActivity)this.target).getLuckyWheelPresenter().loadHistory(((LuckyWheelActivity) this.target).getLuckyDrawId());
    }

    public LuckyWheelClickListener(int n, Object object) {
        this.kind = n;
        this.target = object;
    }
}
