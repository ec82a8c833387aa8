package app.glide.integration;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import android.graphics.RectF;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

  @Override
  public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
    final SVG svg = toTranscode.get();
    Picture picture;

    // Desired size of the final Drawable. The viewBox may be null, and a width or height that is
    // not set, or is a percentage, comes back as -1.
    RectF viewBox = svg.getDocumentViewBox();
    float width = svg.getDocumentWidth();
    float height = svg.getDocumentHeight();

    if (width != -1 &&
        height != -1) {
      // Explicit non-percent dimensions specified. Construct a Picture with those dimensions.
      float w = width;
      float h = height;
      // Math.ceil rounds up, so 99.2 becomes 100 and the picture is never smaller than the
      // computed size.
      picture = svg.renderToPicture((int) Math.ceil(w), (int) Math.ceil(h));
    } else if (width != -1 && viewBox != null) {
      // Width and viewport specified. Obey the width, and derive the height from the viewport.
      float w = width;
      // Example: w = 200, a viewBox 100 wide and 50 high gives h = 100.
      float h = w * viewBox.height() / viewBox.width();
      picture = svg.renderToPicture((int) Math.ceil(w), (int) Math.ceil(h));
    } else if (height != -1 && viewBox != null) {
      // Height and viewport specified. Obey the height, and derive the width from the viewport.
      float h = height;
      float w = h * viewBox.width() / viewBox.height();
      picture = svg.renderToPicture((int) Math.ceil(w), (int) Math.ceil(h));
    } else {
      // No usable size. A fixed 512x512 size is used.
      picture = svg.renderToPicture(512, 512);
    }

    final PictureDrawable drawable = new PictureDrawable(picture);
    return new SimpleResource<>(drawable);
  }
}
