/*
 * Switches the target ImageView to a software layer when a PictureDrawable is ready, and back to
 * no layer when a load fails.
 */
package app.glide.integration;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class SvgSoftwareLayerListener implements RequestListener<PictureDrawable> {
  /**
   * Assumes the target is an ImageViewTarget that wraps an ImageView; any other target throws
   * ClassCastException. Returning false lets Glide still show the error drawable.
   */
  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
    ((ImageView) ((ImageViewTarget<?>) target).getView())
            .setLayerType(View.LAYER_TYPE_NONE, null);
    return false;
  }

  /**
   * Returning false leaves Glide to set the drawable on the view.
   */
  public boolean useSoftwareLayer(Target<PictureDrawable> target) {
    ((ImageView) ((ImageViewTarget<?>) target).getView())
        .setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    return false;
  }

  @Override
  public boolean onResourceReady(PictureDrawable resource, Object model,
                                 Target<PictureDrawable> target,
                                 DataSource dataSource, boolean isFirstResource) {
    return useSoftwareLayer(target);
  }
}
