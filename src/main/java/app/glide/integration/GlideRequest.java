package app.glide.integration;

import a1.a0.u;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import d.h.a.k;
import d.h.a.p.p.c.l;
import d.h.a.p.p.c.p;
import d.h.a.p.p.c.x;

import java.io.File;
import java.net.URL;

/**
 * Typed wrapper over d.h.a.j. Option methods cast the inherited result back to
 * GlideRequest<TranscodeType>, and that cast throws ClassCastException at run time if the result
 * is some other class.
 */
@SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
public class GlideRequest<TranscodeType> extends d.h.a.j<TranscodeType> implements Cloneable {
  public GlideRequest(
      d.h.a.e glide,
      k requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public d.h.a.j addListener(
      d.h.a.t.e listener) {
    // The value returned by super is dropped and this instance is returned instead.
    super.addListener(listener);
    return this;
  }

  @Override
  public d.h.a.t.a apply(d.h.a.t.a requestOptions) {
    // Both apply and apply_2 go through super.apply_2.
    return (GlideRequest<TranscodeType>) super.apply_2(requestOptions);
  }

  @Override
  public d.h.a.j apply_2(d.h.a.t.a requestOptions) {
    return (GlideRequest<TranscodeType>) super.apply_2(requestOptions);
  }

  @SuppressWarnings("unchecked")
  public d.h.a.t.a centerCrop() {
    return (GlideRequest<TranscodeType>) f(d.h.a.p.p.c.k.b, new d.h.a.p.p.c.g());
  }

  @SuppressWarnings("unchecked")
  public d.h.a.t.a centerInside() {
    d.h.a.t.a options = f(d.h.a.p.p.c.k.c, new d.h.a.p.p.c.h());
    // Unlike centerCrop and circleCrop, B is set to true on the returned options.
    options.B = true;
    return (GlideRequest<TranscodeType>) options;
  }

  @SuppressWarnings("unchecked")
  public d.h.a.t.a circleCrop() {
    return (GlideRequest<TranscodeType>) f(d.h.a.p.p.c.k.c, new d.h.a.p.p.c.i());
  }

  @Override
  public d.h.a.t.a decode(Class resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  public d.h.a.t.a disallowHardwareConfig() {
    // Stores Boolean.FALSE here, while dontAnimate stores Boolean.TRUE under its own key.
    return (GlideRequest<TranscodeType>) set(l.h_3, Boolean.FALSE);
  }

  @Override
  public d.h.a.t.a diskCacheStrategy(d.h.a.p.n.k strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  public d.h.a.t.a dontAnimate() {
    return (GlideRequest<TranscodeType>) set(d.h.a.p.p.g.i.b_4, Boolean.TRUE);
  }

  @Override
  public d.h.a.t.a dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public d.h.a.t.a downsample(d.h.a.p.p.c.k strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  public d.h.a.t.a encodeFormat(Bitmap.CompressFormat format) {
    d.h.a.p.h option = d.h.a.p.p.c.c.c_3;
    // A null format is rejected before the option is set.
    u.N(format, "Argument must not be null");
    return (GlideRequest<TranscodeType>) set(option, format);
  }

  public d.h.a.t.a encodeQuality(int quality) {
    // The quality is stored as given; no range check happens here.
    return (GlideRequest<TranscodeType>) set(d.h.a.p.p.c.c.b, quality);
  }

  @Override
  public d.h.a.t.a error(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @Override
  public d.h.a.t.a error(int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @Override
  public d.h.a.t.a fallback(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @Override
  public d.h.a.t.a fallback(int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @SuppressWarnings("unchecked")
  public d.h.a.t.a fitCenter() {
    // As in centerInside, B is set to true after f.
    d.h.a.t.a options = f(d.h.a.p.p.c.k.a, new p());
    options.B = true;
    return (GlideRequest<TranscodeType>) options;
  }

  public d.h.a.t.a format(d.h.a.p.b format) {
    u.N(format, "Argument must not be null");
    // The same format is stored under two keys so both stay in step. The null check runs before
    // either is set.
    return (GlideRequest<TranscodeType>) set(l.f_3, format).set(d.h.a.p.p.g.i.a, format);
  }

  public d.h.a.t.a frame(long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) set(x.d_4, frameTimeMicros);
  }

  public d.h.a.j listener(d.h.a.t.e listener) {
    // Differs from addListener only in setting J to null first.
    J = null;
    return (GlideRequest<TranscodeType>) addListener(listener);
  }

  @Override
  public d.h.a.j load(Uri uri) {
    // These load overloads store the model and set O to true without calling super.load. The
    // Integer, byte[], Bitmap and Drawable overloads call super instead.
    I = uri;
    O = true;
    return this;
  }

  @Override
  public d.h.a.j load(File file) {
    I = file;
    O = true;
    return this;
  }

  @Override
  public d.h.a.j load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @Override
  public d.h.a.j load(
      Object model) {
    I = model;
    O = true;
    return this;
  }

  @SuppressWarnings("deprecation")
  @Override
  @Deprecated
  public d.h.a.j load(URL url) {
    I = url;
    O = true;
    return this;
  }

  @Override
  public d.h.a.j load(String string) {
    I = string;
    O = true;
    return this;
  }

  @Override
  public d.h.a.j load(byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public d.h.a.j load(Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @Override
  public d.h.a.j load(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  // Same as error(int), but returns the narrower GlideRequest type.
  public GlideRequest<TranscodeType> errorResource(int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  public GlideRequest<TranscodeType> placeholderResource(int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  public d.h.a.t.a onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  public d.h.a.t.a optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  public d.h.a.t.a optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  public d.h.a.t.a optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) c(d.h.a.p.p.c.k.b, new d.h.a.p.p.c.i());
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  public d.h.a.t.a optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  public d.h.a.t.a optionalTransform(d.h.a.p.l transformation) {
    // The flag is false here and true in transform(...); that is the only difference between the
    // optional and required variants.
    return (GlideRequest<TranscodeType>) e(transformation, false);
  }

  public <Y> d.h.a.t.a optionalTransform(
      Class<Y> resourceClass, d.h.a.p.l<Y> transformation) {
    return (GlideRequest<TranscodeType>) g(resourceClass, transformation, false);
  }

  @Override
  @SuppressWarnings("unchecked")
  public d.h.a.t.a override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @SuppressWarnings("unchecked")
  public d.h.a.t.a override(int size) {
    // Square override: override(100) is the same as override(100, 100).
    return (GlideRequest<TranscodeType>) override(size, size);
  }

  @Override
  public d.h.a.t.a placeholder(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @Override
  public d.h.a.t.a placeholder(int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  public d.h.a.t.a priority(d.h.a.h priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @Override
  public d.h.a.t.a set(d.h.a.p.h option, Object value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @Override
  public d.h.a.t.a signature(d.h.a.p.f signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  @Override
  public d.h.a.t.a sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public d.h.a.t.a skipMemoryCache(boolean skip) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
  }

  @Override
  public d.h.a.t.a theme(Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  public d.h.a.t.a timeout(int timeoutMs) {
    return (GlideRequest<TranscodeType>) set(d.h.a.p.o.y.a.b_4, timeoutMs);
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public d.h.a.t.a transforms(d.h.a.p.l... transforms) {
    // All transforms are wrapped into one d.h.a.p.g and applied as a single required
    // transformation.
    return (GlideRequest<TranscodeType>) e(new d.h.a.p.g<>(transforms), true);
  }

  @SuppressWarnings("unchecked")
  @Override
  public d.h.a.t.a transform(
      d.h.a.p.l transformation) {
    return (GlideRequest<TranscodeType>) e(transformation, true);
  }

  @Override
  public d.h.a.t.a transform(
      d.h.a.p.l[] transformations) {
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  public <Y> d.h.a.t.a transform(
      Class<Y> resourceClass, d.h.a.p.l<Y> transformation) {
    return (GlideRequest<TranscodeType>) g(resourceClass, transformation, true);
  }

  public d.h.a.j transition(d.h.a.l transitionOptions) {
    // Null is rejected, and N is reset to false each time a transition is set.
    u.N(transitionOptions, "Argument must not be null");
    H = transitionOptions;
    N = false;
    return this;
  }

  @Override
  public d.h.a.t.a useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @Override
  public d.h.a.t.a useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  public d.h.a.j error(d.h.a.j errorBuilder) {
    // Stored as given; null is accepted.
    L = errorBuilder;
    return this;
  }

  @Override
  public d.h.a.j thumbnail(d.h.a.j thumbnailRequest) {
    K = thumbnailRequest;
    return this;
  }

  @SuppressWarnings("unchecked")
  @SafeVarargs
  public final d.h.a.j thumbnail(d.h.a.j... thumbnails) {
    d.h.a.j previous = null;
    // A null or empty array clears the thumbnail through thumbnail(null).
    if (thumbnails == null || thumbnails.length == 0) {
      previous = thumbnail((d.h.a.j) null);
    } else {
      // Chain from the last entry so each earlier thumbnail wraps the later ones.
      for (int i = thumbnails.length - 1; i >= 0; i--) {
        d.h.a.j current = thumbnails[i];
        // Null entries are skipped, so [a, null, c] chains as a.thumbnail(c).
        if (current == null) {
          continue;
        }
        if (previous == null) {
          previous = current;
        } else {
          // For [a, b, c] this builds a.thumbnail(b.thumbnail(c)).
          previous = current.thumbnail(previous);
        }
      }
      // If every entry was null, previous is still null and null is passed on.
      previous = thumbnail(previous);
    }
    return (GlideRequest<TranscodeType>) previous;
  }

  public d.h.a.j thumbnail(float sizeMultiplier) {
    // Both ends are inclusive: 0 and 1 are accepted, and 1.01 throws.
    if (sizeMultiplier < 0f || sizeMultiplier > 1f) {
      throw new IllegalArgumentException(
          "sizeMultiplier must be between 0 and 1");
    }
    M = sizeMultiplier;
    return this;
  }

  @Override
  public Object load_2(Uri uri) {
    I = uri;
    O = true;
    return this;
  }

  @Override
  public Object load_3(File file) {
    I = file;
    O = true;
    return this;
  }

  @Override
  public Object load_4(Object model) {
    I = model;
    O = true;
    return this;
  }

  @Override
  public Object load_5(String string) {
    I = string;
    O = true;
    return this;
  }

  @Override
  @Deprecated
  public Object load_6(URL url) {
    I = url;
    O = true;
    return this;
  }

  @Override
  public Object load_7(Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @Override
  public Object load_8(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @Override
  public Object load_9(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @Override
  public Object load_10(byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }
}
