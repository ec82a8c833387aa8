package app.glide.integration;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import d.h.a.p.n.w;

public class SvgDrawableTranscoder implements d.h.a.p.p.h.e<d.i.a.g, PictureDrawable> {

  @Override
  public w<PictureDrawable> a(w<d.i.a.g> toTranscode, d.h.a.p.i options) {
    final d.i.a.g svg = toTranscode.get();
    Picture picture;

    // Desired size of the final Drawable. May be null if the width/height is not set.
    d.i.a.g.a viewBox = svg.a_4.o;
    d.i.a.g.o width = svg.a_4.r;
    d.i.a.g.o height = svg.a_4.s;

    // A percent width still reaches the second branch when a viewBox exists, because that branch
    // only checks for null.
    if (width != null && width.e != d.i.a.g.c1_2.percent &&
        height != null && height.e != d.i.a.g.c1_2.percent) {
      // Explicit non-percent dimensions specified. Construct a Picture with those dimensions.
      float w = width.a(svg.b_4);
      float h = svg.a_4.s.a(svg.b_4);
      // Math.ceil rounds up, so 99.2 becomes 100 and the picture is never smaller than the
      // computed size.
      picture = svg.d((int) Math.ceil(w), (int) Math.ceil(h), null);
    } else if (svg.a_4.r != null && viewBox != null) {
      // Width and viewport specified. Obey the width, and derive the height from the viewport.
      float w = svg.a_4.r.a(svg.b_4);
      // Example: w = 200, d_4 = 50 and c = 100 give h = 100.
      float h = w * viewBox.d_4 / viewBox.c;
      picture = svg.d((int) Math.ceil(w), (int) Math.ceil(h), null);
    } else if (svg.a_4.s != null && viewBox != null) {
      // Height and viewport specified. Obey the height, and derive the width from the viewport.
      float h = svg.a_4.s.a(svg.b_4);
      float w = h * viewBox.c / viewBox.d_4;
      picture = svg.d((int) Math.ceil(w), (int) Math.ceil(h), null);
    } else {
      // No usable size. A fixed 512x512 size is used.
      picture = svg.d(512, 512, null);
    }

    final PictureDrawable drawable = new PictureDrawable(picture);
    return new d.h.a.p.p.a<>(drawable);
  }
}
