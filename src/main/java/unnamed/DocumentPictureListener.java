package unnamed;

import android.view.View;

import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserDocInfoActivity;

/**
 * The kind picks the document: 0 nrcFront, 1 nrcBack, 2 selfie, 3 household, 4 employeeCard, 5
 * recommendationLetter, 6 paySlip, 7 policeRecommendation.
 */
public final class DocumentPictureListener implements View.OnClickListener {
    // Selects which document picture this shared listener asks for
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Each case passes that document's gallery request code and then its camera
                // request code. Both are read from the activity at click time, so each pair must
                // stay matched to its document.
                EditInstalmentUserDocInfoActivity._access$showPictureDialog((EditInstalmentUserDocInfoActivity) this.target, ((EditInstalmentUserDocInfoActivity) this.target).nrcFrontGalleryRequest, ((EditInstalmentUserDocInfoActivity) this.target).nrcFrontCameraRequest);
                return;
            case 1:
                EditInstalmentUserDocInfoActivity._access$showPictureDialog((EditInstalmentUserDocInfoActivity) this.target, ((EditInstalmentUserDocInfoActivity) this.target).nrcBackGalleryRequest, ((EditInstalmentUserDocInfoActivity) this.target).nrcBackCameraRequest);
                return;
            case 2:
                EditInstalmentUserDocInfoActivity._access$showPictureDialog((EditInstalmentUserDocInfoActivity) this.target, ((EditInstalmentUserDocInfoActivity) this.target).selfieGalleryRequest, ((EditInstalmentUserDocInfoActivity) this.target).selfieCameraRequest);
                return;
            case 3:
                EditInstalmentUserDocInfoActivity._access$showPictureDialog((EditInstalmentUserDocInfoActivity) this.target, ((EditInstalmentUserDocInfoActivity) this.target).householdGalleryRequest, ((EditInstalmentUserDocInfoActivity) this.target).householdCameraRequest);
                return;
            case 4:
                EditInstalmentUserDocInfoActivity._access$showPictureDialog((EditInstalmentUserDocInfoActivity) this.target, ((EditInstalmentUserDocInfoActivity) this.target).employeeCardGalleryRequest, ((EditInstalmentUserDocInfoActivity) this.target).employeeCardCameraRequest);
                return;
            case 5:
                EditInstalmentUserDocInfoActivity._access$showPictureDialog((EditInstalmentUserDocInfoActivity) this.target, ((EditInstalmentUserDocInfoActivity) this.target).recommendationLetterGalleryRequest, ((EditInstalmentUserDocInfoActivity) this.target).recommendationLetterCameraRequest);
                return;
            case 6:
                EditInstalmentUserDocInfoActivity._access$showPictureDialog((EditInstalmentUserDocInfoActivity) this.target, ((EditInstalmentUserDocInfoActivity) this.target).paySlipGalleryRequest, ((EditInstalmentUserDocInfoActivity) this.target).paySlipCameraRequest);
                return;
            case 7:
                EditInstalmentUserDocInfoActivity._access$showPictureDialog((EditInstalmentUserDocInfoActivity) this.target, ((EditInstalmentUserDocInfoActivity) this.target).policeRecommendationGalleryRequest, ((EditInstalmentUserDocInfoActivity) this.target).policeRecommendationCameraRequest);
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }

    public DocumentPictureListener(int i, Object target) {
        this.kind = i;
        this.target = target;
    }
}
