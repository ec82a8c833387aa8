/*
 * Opens the picture dialog of an EditInstalmentUserDocInfoActivity for one of eight document slots
 * chosen by kind. Each case reads a matching pair of gallery and camera request values from the
 * activity and passes both to showPictureDialog, so the activity can tell which slot a result
 * belongs to. Kinds 0 through 7 map to NRC front, NRC back, selfie, household, employee card,
 * recommendation letter, pay slip and police recommendation. A kind outside 0–7 throws
 * NullPointerException through throw null.
 */
package unnamed;

import android.view.View;

import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserDocInfoActivity;

public final class DocumentPictureListener implements View.OnClickListener {
    // Selects which document picture this shared listener asks for
    public final int kind;
    /**
     * Untyped and cast to EditInstalmentUserDocInfoActivity on each click, so a target of another
     * type fails with ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // The getters are read on every click, so each call uses the request values the
            // activity holds at that moment.
            case 0:
                ((EditInstalmentUserDocInfoActivity) this.target).showPictureDialog(((EditInstalmentUserDocInfoActivity) this.target).getNrcFrontGalleryRequest(), ((EditInstalmentUserDocInfoActivity) this.target).getNrcFrontCameraRequest());
                return;
            case 1:
                ((EditInstalmentUserDocInfoActivity) this.target).showPictureDialog(((EditInstalmentUserDocInfoActivity) this.target).getNrcBackGalleryRequest(), ((EditInstalmentUserDocInfoActivity) this.target).getNrcBackCameraRequest());
                return;
            case 2:
                ((EditInstalmentUserDocInfoActivity) this.target).showPictureDialog(((EditInstalmentUserDocInfoActivity) this.target).getSelfieGalleryRequest(), ((EditInstalmentUserDocInfoActivity) this.target).getSelfieCameraRequest());
                return;
            case 3:
                ((EditInstalmentUserDocInfoActivity) this.target).showPictureDialog(((EditInstalmentUserDocInfoActivity) this.target).getHouseholdGalleryRequest(), ((EditInstalmentUserDocInfoActivity) this.target).getHouseholdCameraRequest());
                return;
            case 4:
                ((EditInstalmentUserDocInfoActivity) this.target).showPictureDialog(((EditInstalmentUserDocInfoActivity) this.target).getEmployeeCardGalleryRequest(), ((EditInstalmentUserDocInfoActivity) this.target).getEmployeeCardCameraRequest());
                return;
            case 5:
                ((EditInstalmentUserDocInfoActivity) this.target).showPictureDialog(((EditInstalmentUserDocInfoActivity) this.target).getRecommendationLetterGalleryRequest(), ((EditInstalmentUserDocInfoActivity) this.target).getRecommendationLetterCameraRequest());
                return;
            case 6:
                ((EditInstalmentUserDocInfoActivity) this.target).showPictureDialog(((EditInstalmentUserDocInfoActivity) this.target).getPaySlipGalleryRequest(), ((EditInstalmentUserDocInfoActivity) this.target).getPaySlipCameraRequest());
                return;
            case 7:
                ((EditInstalmentUserDocInfoActivity) this.target).showPictureDialog(((EditInstalmentUserDocInfoActivity) this.target).getPoliceRecommendationGalleryRequest(), ((EditInstalmentUserDocInfoActivity) this.target).getPoliceRecommendationCameraRequest());
                return;
            // Only kinds 0–7 are handled; for example kind 8 reaches here and throws
            // NullPointerException.
            default:
                throw null;
        }
    }

    public DocumentPictureListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }
}
