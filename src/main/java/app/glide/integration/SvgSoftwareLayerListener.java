package app.glide.integration;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import d.h.a.p.n.r;

public class SvgSoftwareLayerListener implements d.h.a.t.e<PictureDrawable> {
  /**
   * Resets the view to no layer. The cast throws ClassCastException if target is not a d_2.
   */
  @Override
  public boolean a(r e, Object model, d.h.a.t.j.h<PictureDrawable> target, boolean isFirstResource) {
    ((ImageView) ((d.h.a.t.j.d_2) target).b)
            .setLayerType(View.LAYER_TYPE_NONE, null);
    return false;
  }

  /**
   * A software layer is needed because Canvas.drawPicture, which PictureDrawable uses, is
   * unsupported on hardware-accelerated canvases before API 23.
   */
  public boolean useSoftwareLayer(d.h.a.t.j.h<PictureDrawable> target) {
    ((ImageView) ((d.h.a.t.j.d_2) target).b)
        .setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    return false;
  }

  @Override
  public boolean onResourceReady(PictureDrawable resource, Object model,
                                 d.h.a.t.j.h<PictureDrawable> target,
                                 d.h.a.p.a dataSource, boolean isFirstResource) {
    return useSoftwareLayer(target);
  }
}
