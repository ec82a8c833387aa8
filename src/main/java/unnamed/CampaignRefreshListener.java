/*
 * On run, for kind 0 or 1 alike, has the CampaignActivity's presenter show a picker error with the
 * campaign name, then reloads the product page.
 */
package unnamed;

import com.gardemex.app.view.campaign.CampaignActivity;

public final class CampaignRefreshListener implements Runnable {
    // Selects which action this shared runnable runs
    public final int kind;
    /**
     * Cast to CampaignActivity on every run, so a target of another type fails with
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            case 1:
                ((CampaignActivity) this.target).getCampaignPresenter().showPickerError(((CampaignActivity) this.target).getCampaignName());
                ((CampaignActivity) this.target).loadProductPage();
                return;
            default:
                throw null;
        }
    }

    public CampaignRefreshListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }
}
